package dan.schemasketch.functionality;

import android.graphics.Rect;

import dan.schemasketch.God;
import dan.schemasketch.MyPath;
import dan.schemasketch.StructureManager;
import dan.schemasketch.diagram.Edge;
import dan.schemasketch.diagram.Junction;
import dan.schemasketch.diagram.SchemaObject;
import dan.schemasketch.diagram.Station;
import dan.schemasketch.enums.EventType;
import dan.schemasketch.misc.Event;
import dan.schemasketch.misc.Point;
import dan.schemasketch.misc.UndoStack;
import dan.schemasketch.misc.Vector;

import java.util.ArrayList;
import java.util.List;

public abstract class Functions {

    public static float min(float x1, float x2) {
        return (x1 > x2 ? x2 : x1);
    }

    public static float max(float x1, float x2) {
        return (x1 > x2 ? x1 : x2);
    }

    /**
     * Scales by 10^dp before rounding. For example, round(3.14159f, 2) scales to 314.159, rounds
     * to 314, and returns 3.14.
     */
    public static float round(float val, int dp) {
        return (float) (Math.round(val * Math.pow(10, dp)) / Math.pow(10, dp));
    }

    public static float dist(Point p1, Point p2) {
        float dx, dy;
        dx = p1.getX() - p2.getX();
        dy = p1.getY() - p2.getY();
        return (float) (Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)));
    }

    /**
     * Function to calculate the straightness.
     *
     * @param deltapxy    Euclidean distance from (x1,y1) to (x2,y2), already calculated.
     * @param actualLength Actual length of edge.
     * @return Ratio of the straight-line distance to the actual length
     */
    public static float calculateStraightness(float deltapxy, float actualLength) {
        // Gives 1 for a perfectly straight edge and less as it bends. A zero actualLength gives
        // infinity, or NaN when both are zero.
        return deltapxy / actualLength;
    }

    /**
     * Method that rotate a point set (1st parameter) by d degrees around a center
     * (2nd parameter) using a rotation matrix.
     * <p>
     * Edits the point parameter these changes - PASS IN COPY FOR PREVIEW.
     *
     * @param p Point to rotate
     * @param c Center of rotation
     * @param d Degress of rotation
     */
    public static void rotatePoint(Point p, Point c, float d) {
        //following a typical rotation using rotation matrix, we subtract a center point first.
        if (c != null) {
            // With a null center the rotation is about the origin.
            p.setX(p.getX() - c.getX());
            p.setY(p.getY() - c.getY());
        }

        //changes point so we can just feed it straight in - remember radians.
        float f = (float) Math.toRadians(d);
        // Both results are computed before either coordinate is written back, since each needs the
        // original x and y. Results are rounded to whole numbers; for example, (10,0) rotated 90
        // degrees about the origin becomes (0,10).
        int new_px = (int) Math.round(p.getX() * Math.cos(f) - p.getY() * Math.sin(f));
        int new_py = (int) Math.round(p.getX() * Math.sin(f) + p.getY() * Math.cos(f));

        //previous was centered around zero - move back to position.
        if (c != null) {
            p.setX(new_px + c.getX());
            p.setY(new_py + c.getY());
        } else {
            p.setX(new_px);
            p.setY(new_py);
        }
    }

    /**
     * Method that removes any edges, junctions and stations that intersect with new edge.
     *
     * @param p Path of user trying to create new edge
     * @return Number of objects removed
     */
    public static int removeIntersects(MyPath p) {
        ArrayList<Point> pathPoints = p.getPoints();
        ArrayList<SchemaObject> removeList = new ArrayList<>();
        // A path of fewer than two points has no segment, so it returns 0 and pushes nothing onto
        // the undo stack.
        if (pathPoints.size() >= 2) {
            //if path doesn't exist (user just started to touch) then list does not exist
            for (int i = 1; i < pathPoints.size(); i++) {
                //for each point check for intersects for each new line segment created!
                Point one = pathPoints.get(i);
                Point two = pathPoints.get(i - 1);
                //iterate through all edges in memory and see if their intersects
                for (Edge e : StructureManager.getEdges()) {
                    if (edgeIntersect(one.getX(), one.getY(), two.getX(), two.getY(),
                            e.getStart().getX(), e.getStart().getY(), e.getEnd().getX(),
                            e.getEnd().getY())) {
                        // An object crossed by several path segments is listed once, so it gets
                        // one DELETE event and one removal.
                        if (!removeList.contains(e)) {
                            removeList.add(e);
                        }
                    }
                }
                //iterate through all junctions in memory and see if their intersects
                for (Junction j : StructureManager.getJunctions()) {
                    // Width 3 and margin 0 mean a junction is hit when its centre is under 11.5
                    // units from the segment.
                    if (edgeCircleIntersect(one, two, God.ERASER_WIDTH, j.getCenter(), 0.0f)) {
                        if (!removeList.contains(j)) {
                            removeList.add(j);
                        }
                    }
                }
                //iterate through all stations in memory and see if their intersects
                for (Station s : StructureManager.getStations()) {
                    // Stations are tested as short line segments between their start and end
                    // points.
                    if (edgeIntersect(one.getX(), one.getY(), two.getX(), two.getY(),
                            s.getStart().getX(), s.getStart().getY(), s.getEnd().getX(),
                            s.getEnd().getY())) {
                        if (!removeList.contains(s)) {
                            removeList.add(s);
                        }
                    }
                }
            }
            // All deletions go onto the undo stack as one batch, which is pushed even when nothing
            // was hit.
            List<Event> events = new ArrayList<Event>();
            for (SchemaObject so : removeList) {
                events.add(new Event(EventType.DELETE, so));
                StructureManager.remove(so);
            }
            UndoStack.push(events);
            return removeList.size();
        }
        return 0;
    }

    /**
     * Function that finds and returns the closest point on an edge, given end points.
     *
     * @param a     First end point
     * @param b     Second end point
     * @param point Point that we want to find on the edge
     * @return closest Point on edge to the giving point
     */
    public static Point getClosestPointOnEdge(Point a, Point b, Point point) {
        Point closest;
        //Vector from start to end
        Vector seg_v = new Vector(a, b.getX() - a.getX(), b.getY() - a.getY());
        //Vector from start to point
        Vector ac_v = new Vector(a, point.getX() - a.getX(), point.getY() - a.getY());
        //Scalar of point projected on the start to end vector.
        float proj_v_l = ac_v.dot(seg_v.getUnitVector());
        // Projections before a or beyond b clamp to that end. In those cases the returned point is
        // a or b itself, not a new point.
        if (proj_v_l < 0) closest = a;
        else {
            if (proj_v_l > seg_v.getLen()) closest = b;
            else {
                Vector seg_v_u = seg_v.getUnitVector();
                Vector proj_v = new Vector(a, seg_v_u.i * proj_v_l, seg_v_u.j * proj_v_l);
                // Interior results are truncated toward zero to whole coordinates.
                closest = new Point((int) (a.getX() + proj_v.i), (int) (a.getY() + proj_v.j));
            }
        }
        return closest;
    }

    /**
     * Function that works out and returns position of the center of two points.
     *
     * @param p1 First point
     * @param p2 Second point
     * @return Midpoint between p1 and p2
     */
    public static Point calcMid(Point p1, Point p2) {
        // dx and dy are p2 minus p1, so adding half of each to p1 gives the midpoint. For example,
        // (0,0) and (4,6) give (2,3).
        float dx = (p1.getX() - p2.getX())*-1, dy = (p1.getY() - p2.getY())*-1;
        return new Point(p1.getX() + (dx / 2), p1.getY() + (dy / 2));
    }

    /**
     * Function to see if an edge intersects with a circle with a given width.
     * <p>
     * Find the closest point on the edge to the circle and calculate distance to edge - if, less
     * half the edge width, it is within the circle radius plus margin then true return.
     *
     * @param a     Edge end point
     * @param b     Edge end point
     * @param width Current width of edge
     * @param c     Point of circle center
     * @param r     Extra margin added to the circle radius
     * @return true if they intersect, false otherwise.
     */
    public static boolean edgeCircleIntersect(Point a, Point b, float width, Point c, float r) {
        Point closest = getClosestPointOnEdge(a, b, c);
        // Distance is measured from the edge's outer boundary to a fixed radius of 10 plus r. For
        // example, with width 4 and r 0 it hits when the centre is under 12 away.
        return dist(closest, c) - width/2 < 10.0f + r;
    }

    /**
     * Function to get the angle between two vectors.
     *
     * @param v1 Vector 1
     * @param v2 Vector 2
     * @return Angle between the vectors (in degrees), or 0 if either is null
     */
    public static float getAngle(Vector v1, Vector v2) {
        // Expects unit vectors; acos of their dot product gives 0 to 180 degrees.
        return v1!=null && v2!=null? (float) (Math.acos(v1.dot(v2)) * (180 / Math.PI)) : 0;
    }

    /**
     * Function to return true if given rectangle intersects with the Edge e
     * 
     * @return True if intersects, false otherwise
     */
    public static boolean rectIntersect(Rect r, Edge e) {
        // A rectangle reaching within one unit of the X_RES by Y_RES bounds counts as
        // intersecting, whatever the edge.
        if (r.left < 1 || r.right > God.X_RES-1 || r.top < 1 || r.bottom > God.Y_RES-1) return true;
        // Each side is pushed out by half the edge's segment count; for example, 3 segments widen
        // the box by 1.5 on every side.
        float offset = (float) e.getLineSegments().size()/2;
        Edge top = new Edge(new Point(r.left-offset, r.top-offset), new Point(r.right+offset, r.top-offset));
        Edge left = new Edge(new Point(r.left-offset, r.top-offset), new Point(r.left-offset, r.bottom+offset));
        Edge right = new Edge(new Point(r.right+offset, r.top-offset), new Point(r.right+offset, r.bottom+offset));
        Edge bottom = new Edge(new Point(r.left-offset, r.bottom+offset), new Point(r.right+offset, r.bottom+offset));
        // Only the four sides are tested, so an edge lying wholly inside the rectangle returns
        // false.
        if (intersect(top,e)) return true;
        if (intersect(left,e)) return true;
        if (intersect(right,e)) return true;
        if (intersect(bottom,e)) return true;
        return false;
    }

    /**
     * Function to return true if the two given rectangles intersect
     * 
     * @return True if intersects, false otherwise
     */
    public static boolean rectIntersect(Rect r1, Rect r2) {
        return Rect.intersects(r1, r2);
    }


    public static boolean intersect(Edge e1, Edge e2) {
        return edgeIntersect(e1.getStart().getX(), e1.getStart().getY(), e1.getEnd().getX(),
                e1.getEnd().getY(), e2.getStart().getX(), e2.getStart().getY(),
                e2.getEnd().getX(), e2.getEnd().getY());
    }

    /**
     * Method that sees if two line segments intersect.
     *
     * @return true if intersect, false otherwise.
     */
    public static boolean edgeIntersect(float X1, float Y1, float X2, float Y2, float X3, float Y3,
                                        float X4, float Y4) {

        int C1 = relativeCCW(X1, Y1, X2, Y2, X3, Y3);
        int C2 = relativeCCW(X1, Y1, X2, Y2, X4, Y4);
        // Each segment's endpoints must lie on opposite sides of, or on, the other's line. A zero
        // product counts touching or collinear overlap as an intersection.
        if ((C1 * C2) <= 0) {
            int C3 = relativeCCW(X3, Y3, X4, Y4, X1, Y1);
            int C4 = relativeCCW(X3, Y3, X4, Y4, X2, Y2);
            if ((C3 * C4) <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method for edgeIntersects method
     *
     * @return -1, 0 or 1 depending on which side of the segment the point lies
     */
    private static int relativeCCW(float X1, float Y1, float X2, float Y2, float PX, float PY) {
        X2 -= X1;
        Y2 -= Y1;
        PX -= X1;
        PY -= Y1;
        // The sign of the cross product gives the side. For a point on the line, dot products give
        // -1 before the start, 1 beyond the end and 0 within the segment.
        float ccw = PX * Y2 - PY * X2;
        if (ccw == 0.0) {
            ccw = PX * X2 + PY * Y2;
            if (ccw > 0.0) {
                PX -= X2;
                PY -= Y2;
                ccw = PX * X2 + PY * Y2;
                if (ccw < 0.0) {
                    ccw = 0.0f;
                }
            }
        }
        return (ccw < 0.0) ? -1 : ((ccw > 0.0) ? 1 : 0);
    }

    /**
     * Function to check whether two edges are parallel, i.e. that they are
     * going in the same direction.
     *
     * @param e1 First edge to compare angle
     * @param e2 Second edge to compare angle
     * @return True if parallel, false otherwise.
     */
    public static boolean parallel(Edge e1, Edge e2) {
        Vector v1 = new Vector(e1.getStart(), e1.getEnd()).getUnitVector();
        Vector v2 = new Vector(e2.getStart(), e2.getEnd()).getUnitVector();
        // Rounding to whole degrees first means edges within half a degree of the same or opposite
        // direction count as parallel.
        float angle = Math.abs(Math.round(getAngle(v1, v2)));
        return angle == 0 || angle == 180;
    }
}
