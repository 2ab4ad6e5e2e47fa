/*
 * Places a station by finding the edge nearest its centre. Within God.STATION_SNAP_DISTANCE, the
 * station is turned across that edge, and then either a nearby free end of the edge joins it, or
 * the edge is cut in two at the station and the new second half is added to StructureManager.
 * Otherwise only the station's length is reset. snapTo returns the edge ends it moved, for undo,
 * and the split pair; both are null when nothing snaps.
 */
package dan.schemasketch.functionality;

import dan.schemasketch.God;
import dan.schemasketch.StructureManager;
import dan.schemasketch.diagram.Edge;
import dan.schemasketch.diagram.LineSegment;
import dan.schemasketch.diagram.SchemaObjectJoin;
import dan.schemasketch.diagram.Station;
import dan.schemasketch.enums.End;
import dan.schemasketch.misc.Pair;
import dan.schemasketch.misc.Point;
import dan.schemasketch.misc.Triple;
import dan.schemasketch.misc.Vector;

import java.util.ArrayList;

public abstract class StationFunctions {

    public static Pair<ArrayList<Triple<Edge, Point, End>>, Pair<Edge, Edge>> snapTo(Station s) {
        Point closest = null;
        float closest_dist = Float.MAX_VALUE;
        Edge snapped_to = null;
        Point midPoint = s.getCenter();
        for (Edge e : StructureManager.getEdges()) {
            Point closest_tmp = Functions.getClosestPointOnEdge(e.getStart(), e.getEnd(), midPoint);
            float closest_dist_tmp = Functions.dist(closest_tmp, midPoint);

            // A null closest lets the first edge win, and <= gives ties to the later edge. With no
            // edges, closest_dist stays at Float.MAX_VALUE and the else branch runs.
            if (closest == null || closest_dist_tmp <= closest_dist) {
                closest = closest_tmp;
                closest_dist = closest_dist_tmp;
                snapped_to = e;
            }
        }
        if (closest_dist < God.STATION_SNAP_DISTANCE) {
            // performSnap may attach a free end of snapped_to, so its ends are kept for undo.
            Point snapped_start = snapped_to.getStart(), snapped_end = snapped_to.getEnd();
            Pair<Edge, Edge> split = performSnap(s, snapped_to, closest);
            ArrayList<Triple<Edge, Point, End>> lineMoves = new ArrayList<>();
            // Without a split, any edge end within 10 units of the centre is moved onto it and
            // joined, ends of other edges included, and the parallel check runs afterwards.
            if (split == null) {
                for (Edge e : StructureManager.getEdges()) {
                    Point start = e.getStart(), end = e.getEnd();
                    if (Functions.dist(s.getCenter(), start) <= 10.0f) {
                        lineMoves.add(new Triple<>(e, e == snapped_to ? snapped_start : e.getStart(), End.START));
                        e.move(s.getCenter(), e.getEnd());
                        StructureManager.join(e, End.START, s);
                    } else if (Functions.dist(s.getCenter(), end) <= 10.0f) {
                        lineMoves.add(new Triple<>(e, e == snapped_to ? snapped_end : e.getEnd(), End.END));
                        e.move(e.getStart(), s.getCenter());
                        StructureManager.join(e, End.END, s);
                    }
                }
                StructureManager.checkAndRemoveParallels();
            }
            // After a split lineMoves is empty, because ends are only gathered when nothing was
            // split.
            return new Pair<>(lineMoves, split);
        } else {
            // Too far from every edge: the station stays on its own line and only its length is
            // reset around its centre.
            setLength(s);
            return new Pair<>(null, null);
        }
    }

    public static Pair<Edge, Edge> performSnap(Station s, Edge snapped_to, Point closest) {
        Point start = s.getStart(), end = s.getEnd();
        Vector v = new Vector(snapped_to.getStart(), snapped_to.getEnd()).getUnitVector();
        float half_len = God.STATION_LENGTH / 2;
        // (-v.j, v.i) is the edge direction turned 90 degrees, so the station lies across the edge
        // with its centre at closest. Example: an edge along +x gives v=(1,0), so the start goes
        // half a station length along +y from closest and the end the same distance along -y.
        start.setX(closest.getX() + (-v.j * half_len));
        start.setY(closest.getY() + (v.i * half_len));
        end.setX(closest.getX() - (-v.j * half_len));
        end.setY(closest.getY() - (v.i * half_len));
        //check if edge intersects with end of current edge -> would make larger edge not small spur
        if (snapped_to.start_free() && Functions.dist(snapped_to.getStart(), s.getCenter()) <= 10.0f) {
            snapped_to.move(s.getCenter(), snapped_to.getEnd());
            snapped_to.setStartConn(s);
            s.addEdge(snapped_to);
            return null;
        } else if (snapped_to.end_free() && Functions.dist(snapped_to.getEnd(), s.getCenter()) <= 10.0f) {
            snapped_to.move(snapped_to.getStart(), s.getCenter());
            snapped_to.setEndConn(s);
            s.addEdge(snapped_to);
            return null;
        } else {
            // The old end join and end point are saved before snapped_to is cut short, because the
            // new second edge takes them over.
            Pair<SchemaObjectJoin, Point> end_info = new Pair<>(snapped_to.getEndConn(), snapped_to.getEnd());
            // The old end join drops snapped_to from its list, since only the new edge e will
            // reach it.
            if (!snapped_to.end_free()) snapped_to.getEndConn().getEdges().remove(snapped_to);
            s.addEdge(snapped_to);
            snapped_to.move(snapped_to.getStart(), s.getCenter());
            snapped_to.setEndConn(s);
            Edge e = new Edge(s.getCenter(), end_info.second);
            // e gets one new line segment per segment of snapped_to, with the same colours, so
            // both halves carry the same lines.
            for (LineSegment ls : snapped_to.getLineSegments()) {
                e.addLineSegment(new LineSegment(ls.getColour()));
            }
            e.setStartConn(s);
            s.addEdge(e);
            // If the original end was free, e's end stays free too.
            if (end_info.first != null) {
                e.setEndConn(end_info.first);
                end_info.first.addEdge(e);
            }
            StructureManager.add(e);
            // First comes the shortened original, which now ends at the station; second comes the
            // new edge, which runs from the station to the original end.
            return new Pair<>(snapped_to, e);
        }
    }

    public static void setLength(Station s) {
        Point start = s.getStart(), end = s.getEnd(), mid = s.getCenter();
        // The unit direction between the current ends keeps the station on its line, and only its
        // length becomes STATION_LENGTH around the old centre.
        Vector v = new Vector(start, end).getUnitVector();
        float half_len = God.STATION_LENGTH / 2;
        start.setX(mid.getX()+(v.i*half_len));
        start.setY(mid.getY()+(v.j*half_len));
        end.setX(mid.getX()-(v.i*half_len));
        end.setY(mid.getY()-(v.j*half_len));
    }
}
