/*
 * Checks Move mode, where a stroke drags what it starts on: a station, a junction or a label. Edge
 * ends attached to a dragged object follow it, and undo moves them back. The optimiser is run from
 * the menu, and the main looper is polled until its finish toast arrives. The tests then check
 * grid placement, label overlap and the number of bend clusters.
 */
package dan.schemasketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import dan.schemasketch.diagram.Edge;
import dan.schemasketch.diagram.Junction;
import dan.schemasketch.diagram.SchemaObjectJoin;
import dan.schemasketch.diagram.Station;
import dan.schemasketch.enums.Position;
import dan.schemasketch.layout.Optimiser;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;

/**
 * The Move-mode jobs: dragging stations, junctions and labels, and the optimiser.
 */
public class MoveTest extends AppTest {

	@Test
	public void draggingStationOrJunctionMovesItsEdgeEndsAndUndoPutsItBack() {
		Station a = station(60, 100);
		junction(240, 100);
		Junction j = StructureManager.getJunctions().get(0);
		// The stroke ends on the junction's own centre, which may not be exactly x 240, so the
		// edge is joined to it.
		line(60, 100, j.getCenter().getX(), 100);
		Edge edge = StructureManager.getEdges().get(0);
		menu(MODE);

		// Starting on a's centre drags it 60 px down, and the edge start follows.
		line(60, 100, 60, 160);
		assertEquals(160f, a.getCenter().getY(), 0.01f);
		assertEquals(160f, edge.getStart().getY(), 0.01f);
		float jx = j.getCenter().getX(), jy = j.getCenter().getY();
		// Dragging the junction by (-40, +100) moves it and the edge end 100 px down.
		line(jx, jy, jx - 40, jy + 100);
		assertEquals(jy + 100, j.getCenter().getY(), 0f);
		assertEquals(jy + 100, edge.getEnd().getY(), 0f);

		// Two undos, one for each drag, put both objects back.
		menu(UNDO);
		menu(UNDO);
		assertEquals(100f, a.getCenter().getY(), 0.01f);
		assertEquals(100f, edge.getStart().getY(), 0.01f);
		assertEquals(jy, edge.getEnd().getY(), 0f);
	}

	@Test
	public void draggingLabelToOneSideMovesItThere() {
		Station a = station(100, 100);
		a.setLabelText("Bank");
		menu(MODE);

		// Starts below the station on its label, which is south by default, and ends to its right,
		// so the label moves to EAST.
		stroke(100, 120, 120, 110, 140, 100);
		assertEquals(Position.EAST, a.getLabel().getPosition());
	}

	@Test
	public void draggingStationFromUnderAnotherLabelLeavesThatLabelAlone() {
		Station a = station(100, 100);
		Station b = station(130, 100);
		a.setLabelText("Moorgate");
		menu(MODE);
		stroke(100, 120, 120, 110, 140, 100);

		// Begins at x 125, inside the area of a's east label and near b, yet it moves b to y 160.
		line(125, 100, 125, 160);
		assertEquals(160f, b.getCenter().getY(), 0.01f);
		// A later stroke from empty space has to leave a's label where it was put.
		line(100, 300, 100, 380);
		assertEquals(Position.EAST, a.getLabel().getPosition());
	}

	@Test
	public void optimiseLaysEveryStationAndJunctionOnTheGrid() throws InterruptedException {
		station(50, 70);
		station(170, 95);
		junction(110, 200);
		line(50, 70, 170, 95);
		line(170, 95, 110, 200);
		optimise();
		for (SchemaObjectJoin o : StructureManager.getStations()) {
			assertOnGrid(o);
		}
		assertOnGrid(StructureManager.getJunctions().get(0));
	}

	@Test
	public void optimiseFinishesWhenALineRunsStraightOnToAFreeEnd() throws InterruptedException {
		station(60, 90);
		station(150, 90);
		line(60, 90, 150, 90);
		// The second stroke carries the line straight past b to a free end at x 240; the test
		// passes if the optimiser finishes at all.
		line(150, 90, 240, 90);
		optimise();
	}

	@Test
	public void optimisedLabelsKeepClearOfEachOtherPastAnUnlabelledJunction() throws InterruptedException {
		// An unlabelled junction is drawn first, ahead of the labelled stations.
		junction(240, 300);
		Station a = station(90, 90);
		Station b = station(120, 90);
		a.setLabelText("Heathrow Terminals 2 and 3");
		b.setLabelText("Hatton Cross");
		optimise();

		// The label boxes, widened by 3 px on each side, must not overlap after optimising.
		assertFalse(Rect.intersects(a.getLabel().getBoundingBox(3), b.getLabel().getBoundingBox(3)));
	}

	@Test
	public void bendClustersGoOnPastAnEdgeWhoseEndsAreClustered() throws Exception {
		station(60, 100);
		station(150, 100);
		station(240, 100);
		line(60, 100, 150, 100);
		line(150, 100, 240, 100);
		station(60, 250);
		station(150, 340);
		line(60, 250, 150, 340);
		// findBendClusters is private and static, so it is reached by reflection and invoked with
		// a null target.
		Method find = Optimiser.class.getDeclaredMethod("findBendClusters", Handler.class);
		find.setAccessible(true);

		// Expects two clusters from the line of three stations and the separate diagonal edge.
		assertEquals(2, ((List<?>) find.invoke(null, new Handler(Looper.getMainLooper()))).size());
	}

	/** Runs the optimiser from the Move-mode menu and waits for its finish message. */
	private void optimise() throws InterruptedException {
		menu(MODE);
		menu(OPTIMISE);
		assertEquals("Optimising", shadowOf(dialog()).getTitle().toString());

		// Polls up to 600 times at 50 ms intervals, about 30 s, idling the looper so the posted
		// toast can appear. valueOf turns a missing toast into the text "null", so the loop keeps
		// waiting.
		for (int i = 0; i < 600 && !String.valueOf(toast()).startsWith("Optimiser finished in "); i++) {
			Thread.sleep(50);
			idle();
		}
		// The time may print in scientific notation, which is why E and minus are in the pattern.
		assertTrue(toast().matches("Optimiser finished in [0-9.E-]+s"));
	}

	private static void assertOnGrid(SchemaObjectJoin o) {
		// IEEEremainder gives the signed distance to the nearest multiple of 30: 59.99 gives
		// -0.01, which is within tolerance where % would give 29.99.
		assertEquals(0f, Math.IEEEremainder(o.getCenter().getX(), 30), 0.01f);
		assertEquals(0f, Math.IEEEremainder(o.getCenter().getY(), 30), 0.01f);
	}
}
