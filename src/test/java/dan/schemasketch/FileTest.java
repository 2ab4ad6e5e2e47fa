/*
 * Checks saving and loading maps through the Move-mode Load/Save dialog, whose positive button
 * loads and negative button saves. Saved files go to a SchemaSketch folder on external storage.
 * Loading rebuilds stations, edges, labels and colours from the file picked in a list.
 */
package dan.schemasketch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Environment;

import dan.schemasketch.diagram.Edge;
import dan.schemasketch.diagram.Station;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The Load/Save jobs: maps kept as .ss files in SchemaSketch/ on external storage.
 */
public class FileTest extends AppTest {

	private void save(String name) {
		menu(LOADSAVE);
		// The negative button of the Load/Save choice leads to a name dialog, which type fills in
		// and confirms.
		press(AlertDialog.BUTTON_NEGATIVE);
		type(name);
	}

	@Test
	public void saveWritesNamedFileAndRefusesBlankName() throws Exception {
		station(100, 100);
		menu(MODE);
		File folder = new File(Environment.getExternalStorageDirectory(), "SchemaSketch");

		save("   ");
		assertEquals("File not saved: Blank filename", toast());
		String[] written = folder.list();
		// A blank name writes nothing, so the folder is either absent or empty.
		assertTrue(written == null || written.length == 0);

		save("metro");
		File file = new File(folder, "metro.ss");
		assertTrue(toast().startsWith("File saved: "));
		// The file text starts with a station record, from the single station drawn.
		assertTrue(Files.readString(file.toPath()).startsWith("s,"));
	}

	@Test
	public void loadBringsBackSavedMapWithLabelsJoinsColoursAndFreeEnds() {
		menu(MODE);
		menu(LOADSAVE);
		// With nothing saved yet, Load reports that no files were found and shows no list.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("No files found.", toast());
		// Returns to Draw mode, which the strokes below need.
		menu(MODE);

		Station a = station(60, 100);
		station(240, 100);
		// A loop from a back onto itself opens the Label dialog, which the next line fills in.
		stroke(60, 100, 80, 130, 50, 110, 60, 100);
		type("Bank");
		line(60, 100, 240, 100);
		menu(COLOUR);
		pick(1);
		// A second colour over the same pair of stations gives ab two segments; the next stroke
		// leaves b with a free end.
		line(240, 100, 60, 100);
		line(240, 100, 240, 250);
		menu(MODE);
		save("metro");
		// Clearing directly records no undo step, so the saved file is the only source for what
		// follows.
		StructureManager.clear();

		menu(LOADSAVE);
		press(AlertDialog.BUTTON_POSITIVE);
		// Item 0 picks the first listed file, here metro.ss.
		pick(0);
		assertEquals(2, StructureManager.getStations().size());
		Station a2 = StructureManager.getStations().get(0);
		Station b2 = StructureManager.getStations().get(1);
		assertEquals("Bank", a2.getLabel().getText());
		assertEquals(a.getCenter().getY(), a2.getCenter().getY(), 0f);
		assertEquals(2, StructureManager.getEdges().size());
		Edge ab = StructureManager.getEdges().get(0);
		assertSame(a2, ab.getStartConn());
		assertSame(b2, ab.getEndConn());
		assertTrue(a2.getEdges().contains(ab) && b2.getEdges().contains(ab));
		int[] colours = new int[2];
		for (int i = 0; i < 2; i++) {
			colours[i] = ab.getLineSegments().get(i).getColour();
		}
		// Segments keep their order: gray from the first stroke, then red from the second.
		assertArrayEquals(new int[] { Color.parseColor("gray"), Color.RED }, colours);
		Edge spur = StructureManager.getEdges().get(1);
		assertSame(b2, spur.getStartConn());
		assertTrue(spur.end_free());
		assertEquals(250f, spur.getEnd().getY(), 0f);
	}
}
