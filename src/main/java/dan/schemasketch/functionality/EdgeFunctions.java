/*
 * Static helpers that read and change one edge against the junctions, stations and edges held in
 * StructureManager, so results depend on that shared state at the time of the call. Snapping moves
 * free ends onto nearby join centres and registers the joins through StructureManager.join. The
 * direction and parallel checks then walk those joins through each join's list of edges. The angle
 * helper measures an edge against the horizontal.
 */
package dan.schemasketch.functionality;

import dan.schemasketch.StructureManager;
import dan.schemasketch.diagram.Edge;
import dan.schemasketch.diagram.Junction;
import dan.schemasketch.diagram.SchemaObjectJoin;
import dan.schemasketch.diagram.Station;
import dan.schemasketch.enums.End;
import dan.schemasketch.misc.Pair;
import dan.schemasketch.misc.Point;
import dan.schemasketch.misc.Vector;

public abstract class EdgeFunctions {

    public static void snapTo(Edge edge) {
        Pair<SchemaObjectJoin, End> start_join = new Pair<>(null, null);
        Point startSnap = null;
        // 20 is the snapping radius; each hit shrinks it to that hit's distance, and because the
        // test is <=, ties go to the later candidate, so a station beats a junction at equal
        // distance. Example: a start at (0,0) first takes a junction at (12,5), distance 13, then
        // a station at (3,4), distance 5.
        float startBestSnap = 20.0f;
        Pair<SchemaObjectJoin, End> end_join = new Pair<>(null, null);
        Point endSnap = null;
        float endBestSnap = 20.0f;

        for (Junction j : StructureManager.getJunctions()) {
            // Ends that are already joined are never snapped.
            if (edge.start_free() && Functions.dist(edge.getStart(), j.getCenter()) <= startBestSnap) {
                startSnap = j.getCenter();
                startBestSnap = Functions.dist(edge.getStart(), startSnap);
                start_join.first = j;
                start_join.second = null;
            }

            if (edge.end_free() && Functions.dist(edge.getEnd(), j.getCenter()) <= endBestSnap) {
                endSnap = j.getCenter();
                endBestSnap = Functions.dist(edge.getEnd(), endSnap);
                end_join.first = j;
                end_join.second = null;
            }
        }

        for (Station s : StructureManager.getStations()) {
            if (edge.start_free() && Functions.dist(edge.getStart(), s.getCenter()) <= startBestSnap) {
                startSnap = s.getCenter();
                startBestSnap = Functions.dist(edge.getStart(), startSnap);
                start_join.first = s;
                start_join.second = null;
            }

            if (edge.end_free() && Functions.dist(edge.getEnd(), s.getCenter()) <= endBestSnap) {
                endSnap = s.getCenter();
                endBestSnap = Functions.dist(edge.getEnd(), endSnap);
                end_join.first = s;
                end_join.second = null;
            }
        }

        // The start is applied first, so the end move keeps the already-updated start; each end is
        // moved onto the centre before it is joined.
        if (startSnap != null) {
            edge.move(startSnap, edge.getEnd());
            StructureManager.join(edge, End.START, start_join.first);
        }
        if (endSnap != null) {
            edge.move(edge.getStart(), endSnap);
            StructureManager.join(edge, End.END, end_join.first);
        }
    }

    /**
     * Function that checks that the edge runs in the same direction as a neighbouring
     * edge sharing one of its connections.
     * <p>
     * If the edge does not, it just swaps its ends over.
     */
    public static void checkEdgeOrder(Edge edge) {
        if (edge.getStartConn() != null || edge.getEndConn() != null) {
            // e becomes the first other edge listed at the start join, or at the end join if the
            // start join gives none.
            Edge e = null;
            SchemaObjectJoin start = edge.getStartConn();
            if (start != null) {
                for (Edge e2 : start.getEdges()) {
                    if (e2 != edge) {
                        e = e2;
                        break;
                    }
                }
            }
            if (e == null) {
                SchemaObjectJoin end = edge.getEndConn();
                if (end != null) {
                    for (Edge e2 : end.getEdges()) {
                        if (e2 != edge) {
                            e = e2;
                            break;
                        }
                    }
                }
            }
            if (e != null) {
                // A neighbour sharing this edge's start, or sharing its end, points the opposite
                // way along the chain, so this edge is reversed. Example: A->B next to A->C
                // becomes B->A. Two null connections also compare equal here.
                if (edge.getStartConn() == e.getStartConn() || edge.getEndConn() == e.getEndConn()) {
                    edge.switchDirection();
                }
            }
        }
    }

    /**
     * Function that returns the parallel Edge to this if it exists, or null if it does not.
     *
     * @return Parallel Edge or null
     */
    public static Edge getParallelEdge(Edge e) {
        // A free end has no join to search, so only an edge with both ends joined can have a
        // parallel.
        if (e.start_free() || e.end_free())
            return null;

        Edge parallel = null;
        SchemaObjectJoin j1 = e.getStartConn();
        SchemaObjectJoin j2 = e.getEndConn();
        // An edge found in both joins' lists, other than e itself, links the same two joins in
        // either direction; the first match in the start join's order is returned.
        outer:
        for (Edge e1 : j1.getEdges()) {
            for (Edge l2 : j2.getEdges()) {
                if (l2 == e1 && e1 != e) {
                    parallel = e1;
                    break outer;
                }
            }
        }
        return parallel;
    }

    /**
     * Function to get the angle of the vector in the 2D plane (x-y, straight lines only)
     *
     * @param e Edge in question
     * @return Angle to horizontal (in degrees)
     */
    public static float getAngle(Edge e) {
        // Both vectors have unit length, so the dot product is the cosine; acos gives 0 to 180
        // degrees with no sign. Example: (0,0) to (0,5) gives 90.
        Vector v = new Vector(e.getStart(), e.getEnd()).getUnitVector();
        Vector horizontal = new Vector(v.start, 1, 0);
        return (float) (Math.acos(v.dot(horizontal)) * (180 / Math.PI));
    }
}
