/*
 * Checks the lower-level rules directly, with no touch events. These are the Recogniser's
 * classification of hand-built paths, segment intersection, closest-point and snapping geometry,
 * and parallel-edge lookup. They also cover label offsets and boxes, rounding to a multiple and
 * the undo depth. Stations are built and registered through StructureManager.add, and edges are
 * joined by hand where a test needs it.
 */
package dan.schemasketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import dan.schemasketch.diagram.Edge;
import dan.schemasketch.diagram.Label;
import dan.schemasketch.diagram.SchemaObjectJoin;
import dan.schemasketch.diagram.Station;
import dan.schemasketch.enums.EventType;
import dan.schemasketch.enums.ObjectType;
import dan.schemasketch.enums.Position;
import dan.schemasketch.functionality.EdgeFunctions;
import dan.schemasketch.functionality.Functions;
import dan.schemasketch.layout.Criteria;
import dan.schemasketch.misc.Event;
import dan.schemasketch.misc.Pair;
import dan.schemasketch.misc.Point;
import dan.schemasketch.misc.UndoStack;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The rules the jobs rest on: recognition thresholds, geometry, snapping, parallels, label
 * placement, grid rounding and the undo limit.
 */
public class RulesTest extends AppTest {

	private static ObjectType recognise(SchemaObjectJoin start, SchemaObjectJoin end, float... xy) {
		// Builds a MyPath as a polyline through the x, y pairs; start and end are the objects the
		// stroke began and ended on, or null for open canvas.
		MyPath path = new MyPath();
		path.moveTo(xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			path.lineTo(xy[i], xy[i + 1]);
		}
		return Recogniser.recogniseThis(path, new Pair<SchemaObjectJoin, SchemaObjectJoin>(start, end));
	}

	private static Station addStation(float x, float y) {
		// A station from a vertical 20 px tick centred on (x, y), with blank strings and its label
		// at SOUTH.
		Station s = new Station("", "", Position.SOUTH, x, y - 10, x, y + 10);
		StructureManager.add(s);
		return s;
	}

	@Test
	public void recogniserThresholds() {
		// A straight stroke of 46 px is an edge and one of 45 px is a station, so the cut lies
		// between the two lengths.
		assertEquals(ObjectType.EDGE, recognise(null, null, 0, 0, 46, 0));
		assertEquals(ObjectType.STATION, recognise(null, null, 0, 0, 45, 0));
		// A 20 px stroke with a bend still counts as a station.
		assertEquals(ObjectType.STATION, recognise(null, null, 0, 0, 10, 10, 20, 0));
		// A 60 px stroke bending 20 px off its chord is rejected on open canvas.
		assertEquals(ObjectType.UNRECOGNISED, recognise(null, null, 0, 0, 30, 20, 60, 0));
		// At 10 px a stroke is too short to be anything.
		assertEquals(ObjectType.UNRECOGNISED, recognise(null, null, 0, 0, 10, 0));
		// The radius-15 near-circle is a junction, while the same shape at radius 8 is too small.
		assertEquals(ObjectType.JUNCTION, recognise(null, null, circle(0, 0, 15)));
		assertEquals(ObjectType.UNRECOGNISED, recognise(null, null, circle(0, 0, 8)));
		Station a = addStation(0, 0), b = addStation(60, 0);
		// The same bent stroke becomes an edge when it runs between two stations.
		assertEquals(ObjectType.EDGE, recognise(a, b, 0, 0, 30, 20, 60, 0));
	}

	@Test
	public void segmentIntersection() {
		// The arguments are the two ends of one segment, then the two ends of the other. Crossing
		// diagonals, a T touch and collinear overlap all count as intersecting.
		assertTrue(Functions.edgeIntersect(0, 0, 10, 10, 0, 10, 10, 0));
		assertTrue(Functions.edgeIntersect(0, 0, 10, 0, 5, 0, 5, 10));
		assertTrue(Functions.edgeIntersect(0, 0, 10, 0, 5, 0, 15, 0));
		// Parallel segments, collinear segments with a gap, and a near miss 1 px short do not
		// intersect.
		assertFalse(Functions.edgeIntersect(0, 0, 10, 0, 0, 5, 10, 5));
		assertFalse(Functions.edgeIntersect(0, 0, 10, 0, 11, 0, 20, 0));
		assertFalse(Functions.edgeIntersect(0, 0, 10, 0, 5, 1, 5, 10));
	}

	@Test
	public void closestPointOnEdgeClampsToEndsAndTruncates() {
		Point a = new Point(0, 0), b = new Point(100, 0);
		// Beyond either end, the end Point object itself is returned.
		assertSame(a, Functions.getClosestPointOnEdge(a, b, new Point(-10, 5)));
		assertSame(b, Functions.getClosestPointOnEdge(a, b, new Point(110, 5)));
		// (40.7, 30) projects onto the x axis at 40.7 but comes back as 40, so the fraction is
		// dropped.
		Point inside = Functions.getClosestPointOnEdge(a, b, new Point(40.7f, 30));
		assertEquals(40f, inside.getX(), 0f);
		assertEquals(0f, inside.getY(), 0f);
	}

	@Test
	public void edgeEndsSnapToStationsWithinTwentyPixels() {
		Station s = addStation(100, 100);
		Edge near = new Edge(new Point(120, 100), new Point(300, 100));
		// The start at (120, 100) lies 20 px from the station centre and snaps to it, moving to x
		// 100 and joining the station's edge list.
		EdgeFunctions.snapTo(near);
		assertSame(s, near.getStartConn());
		assertEquals(100f, near.getStart().getX(), 0f);
		assertTrue(s.getEdges().contains(near));

		// The end at (100, 120.5) is just over 20 px away, so neither end snaps.
		Edge far = new Edge(new Point(300, 100), new Point(100, 120.5f));
		EdgeFunctions.snapTo(far);
		assertTrue(far.start_free() && far.end_free());
	}

	@Test
	public void parallelEdgeSharesBothJoinsEitherWay() {
		Station a = addStation(0, 0), b = addStation(100, 0), c = addStation(0, 100);
		Edge ab = new Edge(a, null, b, null, new ArrayList<>());
		a.addEdge(ab);
		b.addEdge(ab);
		Edge ba = new Edge(b, null, a, null, new ArrayList<>());
		a.addEdge(ba);
		b.addEdge(ba);
		// ba runs the other way between the same stations and finds ab as its parallel.
		assertSame(ab, EdgeFunctions.getParallelEdge(ba));

		Edge ac = new Edge(a, null, c, null, new ArrayList<>());
		a.addEdge(ac);
		c.addEdge(ac);
		// ac shares only a, and an edge with no joins at all has no parallel.
		assertNull(EdgeFunctions.getParallelEdge(ac));
		assertNull(EdgeFunctions.getParallelEdge(new Edge(new Point(0, 0), new Point(100, 0))));
	}

	@Test
	public void labelPlacementAroundItsStation() {
		Label label = addStation(100, 100).getLabel();
		label.setText("Bank");
		// The text width under the label's own paint, used in the expected offsets below.
		float w = label.getPen().measureText("Bank");

		label.moveLabel(Position.EAST);
		assertEquals(15f, label.getDrawPositionOffset().getX(), 0.001f);
		assertEquals(4f, label.getDrawPositionOffset().getY(), 0.001f);
		// The EAST offset is (15, 4) from the centre, and the padding of 5 on each side gives a
		// left of 110 and a right of 120 + w.
		assertEquals(new Rect(110, 91, (int) (120 + w), 109), label.getBoundingBox(5));
		label.moveLabel(Position.WEST);
		// WEST puts the right edge of the text 15 px left of the centre.
		assertEquals(-w - 15, label.getDrawPositionOffset().getX(), 0.001f);
		label.moveLabel(Position.NORTH);
		// NORTH centres the text horizontally and puts it 16 px up.
		assertEquals(-w / 2, label.getDrawPositionOffset().getX(), 0.001f);
		assertEquals(-16f, label.getDrawPositionOffset().getY(), 0.001f);
		label.moveLabel(Position.SOUTH_WEST);
		// SOUTH_WEST is offset by -w - 10 in x and 19 px down.
		assertEquals(-w - 10, label.getDrawPositionOffset().getX(), 0.001f);
		assertEquals(19f, label.getDrawPositionOffset().getY(), 0.001f);

		// The label stands at NORTH_EAST after the text NE is set, and changing the text back to
		// Bank does not move it.
		label.setText("NE");
		assertEquals(Position.NORTH_EAST, label.getPosition());
		label.setText("Bank");
		assertEquals(Position.NORTH_EAST, label.getPosition());
	}

	@Test
	public void closestRoundsToNearestMultiple() {
		// Rounds to the nearest multiple of 45: 50 gives 45, 70 gives 90 and 22 gives 0, while the
		// exact half 22.5 rounds up to 45.
		assertEquals(45f, Criteria.closest(50, 45), 0f);
		assertEquals(90f, Criteria.closest(70, 45), 0f);
		assertEquals(0f, Criteria.closest(22, 45), 0f);
		assertEquals(45f, Criteria.closest(22.5f, 45), 0f);
	}

	@Test
	public void undoStackKeepsOnlyTheLast25Steps() {
		Event last = null;
		for (int i = 0; i < 30; i++) {
			last = new Event(EventType.ADD, null);
			UndoStack.push(last);
		}
		// After thirty pushes the last event is on top, and pop returns a list whose first item is
		// that event.
		assertSame(last, UndoStack.pop().get(0));
		int left = 0;
		while (UndoStack.pop() != null) {
			left++;
		}
		// Only 25 steps are kept: the one popped plus the 24 counted here.
		assertEquals(24, left);
	}
}
