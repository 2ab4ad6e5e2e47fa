/*
 * Attaches every edge end within the junction's average radius to its centre and records each
 * edge's previous end point and which end moved, so the caller can undo. It then runs
 * StructureManager.checkAndRemoveParallels on the shared diagram.
 */
package dan.schemasketch.functionality;

import dan.schemasketch.StructureManager;
import dan.schemasketch.diagram.Edge;
import dan.schemasketch.diagram.Junction;
import dan.schemasketch.enums.End;
import dan.schemasketch.misc.Point;
import dan.schemasketch.misc.Triple;

import java.util.ArrayList;

public abstract class JunctionFunctions {

    public static ArrayList<Triple<Edge, Point, End>> snapTo(Junction j) {
        ArrayList<Triple<Edge, Point, End>> lineMoves = new ArrayList<>();
        for (Edge e : StructureManager.getEdges()) {
            Point start = e.getStart(), end = e.getEnd();
            // Because of the else-if, at most one end of each edge moves, and the start wins when
            // both ends are in range; the old point is captured before move is called.
            if (Functions.dist(j.getCenter(), start) <= j.getAvgR()) {
                lineMoves.add(new Triple<>(e, e.getStart(), End.START));
                e.move(j.getCenter(), e.getEnd());
                StructureManager.join(e, End.START, j);
            } else if (Functions.dist(j.getCenter(), end) <= j.getAvgR()) {
                lineMoves.add(new Triple<>(e, e.getEnd(), End.END));
                e.move(e.getStart(), j.getCenter());
                StructureManager.join(e, End.END, j);
            }
        }
        StructureManager.checkAndRemoveParallels();
        return lineMoves;
    }
}
