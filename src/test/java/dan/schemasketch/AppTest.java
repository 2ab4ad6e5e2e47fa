/*
 * Base class for the Robolectric app tests. Before each test it empties the static
 * StructureManager and UndoStack, starts Main, and takes its MyView as the first child of the
 * content frame. Subclasses then feed synthetic touch strokes into that view through stroke, line,
 * station and junction. They work the options menu and dialogs through menu, press, pick and type.
 * press and pick idle the main looper so that work queued by a click runs before the test asserts,
 * and optionsMenu rebuilds the menu to read its titles and visibility.
 */
package dan.schemasketch;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import dan.schemasketch.diagram.Station;
import dan.schemasketch.functionality.Functions;
import dan.schemasketch.misc.Point;
import dan.schemasketch.misc.UndoStack;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts Main and drives its MyView and menu as a user does. StructureManager and UndoStack are
 * static and outlive a test, so they are emptied first with their own calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	// Offsets from Menu.FIRST of the options-menu items, in Main's order.
	protected static final int ERASER = 0, UNDO = 1, COLOUR = 2, CLEAR = 3, OPTIMISE = 4,
			LOADSAVE = 5, MODE = 6;

	/**
	 * Both are set afresh in startMain before every test; view is the MyView that receives every
	 * stroke.
	 */
	protected Main main;
	protected MyView view;

	@Before
	public void startMain() {
		// The structure lists and undo history are static, so a previous test's objects would
		// otherwise still be present.
		StructureManager.clear();
		// Pops until null comes back, which empties the history; the body is empty because pop
		// itself discards the step.
		while (UndoStack.pop() != null) {
		}
		main = Robolectric.buildActivity(Main.class).setup().get();
		// Main's content is taken to be a MyView placed as the only child of android.R.id.content;
		// the cast fails if Main sets anything else there.
		view = (MyView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A finger stroke: DOWN at the first x, y pair, a MOVE at each of the rest, UP at the last. */
	protected void stroke(float... xy) {
		// At least one x, y pair is needed; a single pair sends DOWN and UP at the same spot with
		// no MOVE.
		touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		}
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	private void touch(int action, float x, float y) {
		// Down time, event time and meta state are all zero; only the action and position vary
		// between events.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A straight stroke with MOVEs about 10 px apart. */
	protected void line(float x1, float y1, float x2, float y2) {
		// The step count is the length over 10, rounded up: (100, 90) to (100, 110) is 20 px,
		// giving 2 steps and y values 90, 100, 110. The two points must differ, because steps is
		// the divisor below.
		int steps = (int) Math.ceil(Functions.dist(new Point(x1, y1), new Point(x2, y2)) / 10);
		float[] xy = new float[2 * (steps + 1)];
		for (int i = 0; i <= steps; i++) {
			// Point i lies i/steps of the way along, so the first point is exactly the start and
			// the last exactly the end.
			xy[2 * i] = x1 + (x2 - x1) * i / steps;
			xy[2 * i + 1] = y1 + (y2 - y1) * i / steps;
		}
		stroke(xy);
	}

	/** A 20 px vertical tick centred on (x, y), which the app takes for a station. */
	protected Station station(float x, float y) {
		line(x, y - 10, x, y + 10);
		// The new station is read back as the last in StructureManager's list, which holds only if
		// the stroke was recognised and appended.
		return StructureManager.getStations().get(StructureManager.getStations().size() - 1);
	}

	/** Fifteen sixteenths of a circle of radius r around (x, y), as x, y pairs. */
	protected static float[] circle(float x, float y, float r) {
		// Sixteen points at steps of pi/8 cover angles 0 to 15pi/8, leaving a one-step gap so the
		// stroke does not close; at r = 15 the gap is about 30 sin(pi/16), or 5.9 px.
		float[] xy = new float[32];
		for (int i = 0; i < 16; i++) {
			xy[2 * i] = x + r * (float) Math.cos(i * Math.PI / 8);
			xy[2 * i + 1] = y + r * (float) Math.sin(i * Math.PI / 8);
		}
		return xy;
	}

	/** A nearly closed circle of radius 15 around (x, y), which the app takes for a junction. */
	protected void junction(float x, float y) {
		stroke(circle(x, y, 15));
	}

	protected void menu(int item) {
		// Item ids are Menu.FIRST plus the offsets above, so this clicks as if the user chose that
		// entry.
		shadowOf(main).clickMenuItem(Menu.FIRST + item);
	}

	/** The options menu as Main builds and prepares it for the current mode. */
	protected Menu optionsMenu() {
		// A fresh RoboMenu is built on each call, so onPrepareOptionsMenu sets titles and
		// visibility from Main's current mode.
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		return menu;
	}

	protected AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the latest dialog and lets its handler run. */
	protected void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	protected void pick(int item) {
		// Clicks list entry item of the latest dialog, such as a colour in the Colour list or a
		// file in the Load list.
		shadowOf(dialog()).clickOnItem(item);
		idle();
	}

	/** Types into the latest dialog's text field and presses its Ok button. */
	protected void type(String text) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	protected void idle() {
		// Runs everything queued on the main looper, including work posted by click handlers or by
		// background threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String toast() {
		// Gives the text of the most recent toast, which stays the same until another appears, so
		// a check has to follow the action that shows it.
		return ShadowToast.getTextOfLatestToast();
	}

	protected String title() {
		return main.getTitle().toString();
	}
}
