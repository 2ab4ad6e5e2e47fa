/*
 * Checks each options-menu command against its visible effect: toasts, the window title and the
 * contents of StructureManager. Colour and Eraser change what the next stroke does. Undo steps
 * back through adds, erases and Clear All, and Mode swaps which items the menu shows.
 */
package dan.schemasketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Menu;

import dan.schemasketch.diagram.Edge;
import dan.schemasketch.diagram.Junction;
import dan.schemasketch.diagram.Station;

import org.junit.Test;

/**
 * The options-menu jobs: Colour, Eraser, Undo, Clear All and Mode.
 */
public class MenuTest extends AppTest {

	@Test
	public void colourSetsPenForTitleAndNextEdge() {
		menu(COLOUR);
		// Item 1 of the colour list is Red, as the toast and title confirm.
		pick(1);

		assertEquals("Red", toast());
		assertEquals("SchemaSketch (IV11) - Draw (Pen: Red)", title());
		line(40, 200, 240, 200);
		// The pen colour goes to the first line segment of the next edge.
		assertEquals(Color.RED, StructureManager.getEdges().get(0).getLineSegments().get(0).getColour());
	}

	@Test
	public void eraserRemovesWhatItCrosses() {
		station(60, 100);
		station(240, 100);
		line(60, 100, 240, 100);
		menu(ERASER);
		// In Eraser mode the first item is retitled Pen, and choosing it again returns to drawing.
		assertEquals("Pen", optionsMenu().getItem(0).getTitle().toString());
		assertEquals("SchemaSketch (IV11) - Draw (Eraser)", title());

		// A vertical stroke across the middle crosses only the edge.
		line(150, 50, 150, 150);
		assertEquals("1 Object Erased", toast());
		assertTrue(StructureManager.getEdges().isEmpty());

		// A stroke through both stations erases two objects, and the message turns plural.
		line(20, 100, 280, 100);
		assertEquals("2 Objects Erased", toast());
		assertTrue(StructureManager.getStations().isEmpty());
	}

	@Test
	public void undoRevertsEraseClearAllAndAddsUntilNothingIsLeft() {
		Station a = station(60, 100);
		Station b = station(240, 100);
		junction(240, 250);
		Junction j = StructureManager.getJunctions().get(0);
		line(60, 100, 240, 100);
		menu(COLOUR);
		// Item 3 is blue, as the colour check below shows.
		pick(3);
		line(240, 100, 240, 250);
		menu(ERASER);
		line(150, 50, 150, 150);
		// After erasing edge ab, choosing the same item again leaves Eraser mode.
		menu(ERASER);

		menu(UNDO);
		assertEquals("Undo", toast());
		assertEquals(2, StructureManager.getEdges().size());

		menu(CLEAR);
		// Clear All followed by undo restores every object; the loop below confirms that joins are
		// rebuilt on both sides, not only the lists.
		press(AlertDialog.BUTTON_POSITIVE);
		menu(UNDO);
		assertEquals(2, StructureManager.getStations().size());
		assertEquals(1, StructureManager.getJunctions().size());
		assertEquals(2, StructureManager.getEdges().size());
		for (Edge e : StructureManager.getEdges()) {
			assertNotSame(e.getStartConn(), e.getEndConn());
			assertTrue(e.getStartConn().getEdges().contains(e) && e.getEndConn().getEdges().contains(e));
		}
		// b has two edges in no fixed order, and the one not shared with a is the edge to j.
		Edge bj = b.getEdges().get(0) == a.getEdges().get(0) ? b.getEdges().get(1) : b.getEdges().get(0);
		assertSame(j, bj.otherEnd(b));
		assertEquals(Color.BLUE, bj.getLineSegments().get(0).getColour());
		assertSame(b, a.getEdges().get(0).otherEnd(a));

		// Five more undos remove, in reverse order, edge bj, edge ab, the junction and the two
		// stations.
		for (int i = 0; i < 5; i++) {
			menu(UNDO);
		}
		assertTrue(StructureManager.getStations().isEmpty() && StructureManager.getEdges().isEmpty());
		// With the history empty, Undo only reports that it can't.
		menu(UNDO);
		assertEquals("Can't Undo!", toast());
	}

	@Test
	public void clearAllEmptiesOnYesOnly() {
		station(100, 100);
		menu(CLEAR);
		// The negative button of the Clear All dialog leaves everything in place.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, StructureManager.getStations().size());

		menu(CLEAR);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(StructureManager.getStations().isEmpty());
	}

	@Test
	public void modeSwitchesMenuAndTitle() {
		menu(MODE);
		// The menu is rebuilt after the switch, so its visibility reflects Move mode.
		Menu menu = optionsMenu();
		assertEquals("SchemaSketch (IV11) - Move (Grabber)", title());
		assertEquals("Mode: Draw", menu.getItem(MODE).getTitle().toString());
		// Move mode shows Optimise and Load/Save and hides the drawing tools.
		assertTrue(menu.getItem(OPTIMISE).isVisible() && menu.getItem(LOADSAVE).isVisible());
		assertFalse(menu.getItem(COLOUR).isVisible() || menu.getItem(CLEAR).isVisible());

		menu(MODE);
		menu = optionsMenu();
		// Back in Draw mode the pen is still gray, the starting colour.
		assertEquals("SchemaSketch (IV11) - Draw (Pen: Gray)", title());
		assertEquals("Mode: Move", menu.getItem(MODE).getTitle().toString());
		assertFalse(menu.getItem(OPTIMISE).isVisible() || menu.getItem(LOADSAVE).isVisible());
		assertTrue(menu.getItem(COLOUR).isVisible() && menu.getItem(CLEAR).isVisible());
	}
}
