/*
 * Checks how single strokes are classified and joined. Short straight ticks make stations, long
 * strokes make edges snapped to stations at either end, and round strokes make junctions. A
 * station drawn across or beside an edge splits it or claims its end. Each test draws through the
 * AppTest helpers, reads the resulting objects straight from StructureManager, and where needed
 * undoes the last step from the menu.
 */
package dan.schemasketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import dan.schemasketch.diagram.Edge;
import dan.schemasketch.diagram.Junction;
import dan.schemasketch.diagram.Station;

import org.junit.Test;

/**
 * The drawing jobs: each stroke becomes a station, an edge, a junction, a split or a label edit.
 */
public class DrawingTest extends AppTest {

	@Test
	public void shortStraightStrokeBecomesStation() {
		// A 20 px vertical stroke, whose centre lands at y 100, the midpoint of 90 and 110.
		line(100, 90, 100, 110);

		assertEquals(1, StructureManager.getStations().size());
		assertEquals(100f, StructureManager.getStations().get(0).getCenter().getY(), 0.01f);
		assertTrue(StructureManager.getEdges().isEmpty());
	}

	@Test
	public void longStrokeBetweenStationsBecomesJoinedEdgeAndEmptyEndStaysFree() {
		// Stations centred at x 60 and 240 are what the next stroke's ends snap to.
		Station a = station(60, 100);
		Station b = station(240, 100);
		line(60, 100, 240, 100);
		// This spur starts on b but ends in empty space, so its end stays free and keeps the drawn
		// y of 250.
		line(240, 100, 240, 250);

		// Edges are read by list index, so the order in which they were added matters.
		Edge ab = StructureManager.getEdges().get(0);
		assertSame(a, ab.getStartConn());
		assertSame(b, ab.getEndConn());
		assertTrue(a.getEdges().contains(ab) && b.getEdges().contains(ab));
		Edge spur = StructureManager.getEdges().get(1);
		assertSame(b, spur.getStartConn());
		assertTrue(spur.end_free());
		assertEquals(250f, spur.getEnd().getY(), 0f);
	}

	@Test
	public void parallelStrokeAddsColourToSameEdgeOnce() {
		station(60, 100);
		station(240, 100);
		line(60, 100, 240, 100);
		menu(COLOUR);
		// Item 1 of the colour list is red, as MenuTest shows.
		pick(1);
		// Drawn in reverse between the same stations, it still counts as parallel, so it adds a
		// second line segment to the existing edge instead of making a new edge.
		line(240, 100, 60, 100);

		assertEquals(1, StructureManager.getEdges().size());
		Edge edge = StructureManager.getEdges().get(0);
		assertEquals(2, edge.getLineSegments().size());

		// A third stroke with the pen still red is rejected with a toast and changes nothing.
		line(60, 100, 240, 100);
		assertEquals("Existing parallel of same colour", toast());
		assertEquals(1, StructureManager.getEdges().size());
		assertEquals(2, edge.getLineSegments().size());
	}

	@Test
	public void roundStrokeBecomesJunctionAndNearbyEdgeEndSnapsToIt() {
		// Ends at x 195, within reach of the junction drawn next at 200, so the junction claims
		// the edge's free end.
		line(60, 100, 195, 100);
		junction(200, 100);

		assertEquals(1, StructureManager.getJunctions().size());
		Junction j = StructureManager.getJunctions().get(0);
		Edge edge = StructureManager.getEdges().get(0);
		assertSame(j, edge.getEndConn());
		// The end point is moved exactly onto the junction centre, not only linked to it.
		assertEquals(j.getCenter().getX(), edge.getEnd().getX(), 0f);
		assertEquals(j.getCenter().getY(), edge.getEnd().getY(), 0f);
	}

	@Test
	public void stationBesideFreeEdgeEndTakesItAndUndoPutsItBack() {
		line(60, 100, 200, 100);
		// Centred at (195, 115), the station sits 5 px left of and 15 px below the edge end at
		// (200, 100); it takes that end and pulls it to x 195.
		Station s = station(195, 115);
		Edge edge = StructureManager.getEdges().get(0);
		assertSame(s, edge.getEndConn());
		assertEquals(195f, edge.getEnd().getX(), 0.01f);

		// Undo restores both the free state and the original x of 200.
		menu(UNDO);
		assertTrue(edge.end_free());
		assertEquals(200f, edge.getEnd().getX(), 0.01f);
	}

	@Test
	public void stationAcrossEdgeSplitsItAndUndoRejoins() {
		Station a = station(60, 100);
		Station b = station(240, 100);
		line(60, 100, 240, 100);
		// Drawn across the middle of the edge, the station cuts it in two at x 150: a to s, then s
		// to b.
		Station s = station(150, 100);

		assertEquals(2, StructureManager.getEdges().size());
		Edge first = StructureManager.getEdges().get(0), second = StructureManager.getEdges().get(1);
		assertSame(a, first.getStartConn());
		assertSame(s, first.getEndConn());
		assertSame(s, second.getStartConn());
		assertSame(b, second.getEndConn());

		// One undo removes the station and rejoins the halves into one edge that ends at x 240
		// again.
		menu(UNDO);
		assertEquals(1, StructureManager.getEdges().size());
		assertEquals(2, StructureManager.getStations().size());
		Edge edge = StructureManager.getEdges().get(0);
		assertSame(a, edge.getStartConn());
		assertSame(b, edge.getEndConn());
		assertEquals(240f, edge.getEnd().getX(), 0.01f);
	}

	@Test
	public void longZigzagIsNotRecognised() {
		// Six points alternating between y 200 and 230 make a long stroke that is neither straight
		// nor round.
		stroke(20, 200, 40, 230, 60, 200, 80, 230, 100, 200, 120, 230);

		assertEquals("Not Recognised", toast());
		assertTrue(StructureManager.getStations().isEmpty());
		assertTrue(StructureManager.getEdges().isEmpty());
		assertTrue(StructureManager.getJunctions().isEmpty());
	}

	@Test
	public void strokeFromStationBackToItEditsLabel() {
		Station a = station(100, 100);
		// Starts and ends on the station at (100, 100) by way of a loop, which opens the Label
		// dialog.
		stroke(100, 100, 120, 130, 90, 110, 100, 100);

		assertEquals("Label", shadowOf(dialog()).getTitle().toString());
		// The padding spaces are trimmed before the text is stored.
		type("  Bank  ");
		assertEquals("Bank", a.getLabel().getText());

		stroke(100, 100, 120, 130, 90, 110, 100, 100);
		((EditText) shadowOf(dialog()).getView()).setText("Moorgate");
		// Cancel leaves the old label in place and adds no station.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Bank", a.getLabel().getText());
		assertEquals(1, StructureManager.getStations().size());
	}
}
