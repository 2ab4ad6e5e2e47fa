/*
 * Main screen for drawing and editing a sketch: it hosts one MyView, rebuilds the title and
 * options menu from that view's edit and eraser flags, and turns menu choices into view calls,
 * dialogs, file loads and saves, or an optimiser run. The optimiser runs on a background thread
 * and reports only through the handler, which runs on the UI thread and advances or closes the
 * progress dialog. The current file name is kept so the save box can offer it again.
 */
package dan.schemasketch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import dan.schemasketch.io.IO;
import dan.schemasketch.layout.Optimiser;

public class Main extends Activity {
	/**
	 * Created in onCreate; updateTitle and the menu callbacks read it, so they must not run before
	 * then.
	 */
	private MyView msv = null;
	private static final int ERASE = Menu.FIRST;
	private static final int UNDO = Menu.FIRST + 1;
	private static final int COLOUR = Menu.FIRST + 2;
	private static final int CLEAR = Menu.FIRST + 3;
	private static final int OPTIMISE = Menu.FIRST + 4;
	private static final int LOADSAVE = Menu.FIRST + 5;
	private static final int EDIT = Menu.FIRST + 6;
	/**
	 * Set on the optimiser thread just before optimisation, and read by the handler to report
	 * elapsed time.
	 */
	private long optimiserStart;
	private ProgressDialog progressDialog = null;
	/**
	 * Starts empty, is set by a successful load or by any save attempt, and is reset by Clear All.
	 */
	private String fileName = "";
	/**
	 * A single Toast is reused, so each showMsg replaces the text of the previous one.
	 */
	private Toast message;
	/**
	 * Built while the activity is constructed, so it binds to the UI thread's looper, and messages
	 * posted from the optimiser thread are handled where the dialog and view may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Message code -1 means done: redraw the view, close the dialog and report elapsed
			// time, for example 2300 ms becomes "2.3s".
			if (msg.what == -1) {
				msv.invalidate();
				progressDialog.dismiss();
				String lastOptimiserTime = milliToSeconds(System.currentTimeMillis() - optimiserStart);
				showMsg("Optimiser finished in " + lastOptimiserTime);
			} else if (msg.what == -2) {
				progressDialog.setProgress(progressDialog.getMax());
				handler.sendEmptyMessage(-1);
			} else {
				progressDialog.incrementProgressBy(msg.what);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The screen size goes into God's static fields, which start at 0, before MyView is built.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		God.X_RES = dm.widthPixels;
		God.Y_RES = dm.heightPixels;

		msv = new MyView(this);
		setContentView(msv);
		updateTitle();

		message = Toast.makeText(getApplicationContext(), "Default", Toast.LENGTH_SHORT);
	}

	public void showMsg(String msg) {
		message.setText(msg);
		message.show();
	}

	public void updateTitle() {
		String title = "SchemaSketch (" + God.VERSION + ")";
		// In edit mode the title names the eraser or grabber; in draw mode it names the eraser or
		// the pen's colour.
		if (msv.isEditMode()) {
			title += " - Move";

			if (msv.isEraser()) {
				title += " (Eraser)";
			} else {
				title += " (Grabber)";
			}
		} else {
			title += " - Draw";

			if (msv.isEraser()) {
				title += " (Eraser)";
			} else {
				title += " (Pen: " + msv.getPenColourString() + ")";
			}
		}

		setTitle(title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(0, ERASE, 0, "Eraser");
		menu.add(0, UNDO, 0, "Undo");
		menu.add(0, COLOUR, 0, "Colour");
		menu.add(0, CLEAR, 0, "Clear All");
		menu.add(0, OPTIMISE, 0, "Optimise");
		menu.add(0, LOADSAVE, 0, "Load/Save");
		menu.add(0, EDIT, 0, "Mode: Move");

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Item indices follow the order of the add calls in onCreateOptionsMenu: 0 Eraser, 2
		// Colour, 3 Clear All, 4 Optimise, 5 Load/Save, 6 Mode. While the eraser is on, item 0
		// names the tool it switches back to.
		if (msv.isEraser()) {
			if (msv.isEditMode()) {
				menu.getItem(0).setTitle("Grabber");
			} else {
				menu.getItem(0).setTitle("Pen");
			}
		} else {
			menu.getItem(0).setTitle("Eraser");
		}

		// Colour and Clear All show only in draw mode; Optimise and Load/Save show only in edit
		// mode.
		if (msv.isEditMode()) {
			menu.getItem(6).setTitle("Mode: Draw");
			menu.getItem(2).setVisible(false);
			menu.getItem(3).setVisible(false);
			menu.getItem(4).setVisible(true);
			menu.getItem(5).setVisible(true);
		} else {
			menu.getItem(6).setTitle("Mode: Move");
			menu.getItem(2).setVisible(true);
			menu.getItem(3).setVisible(true);
			menu.getItem(4).setVisible(false);
			menu.getItem(5).setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ERASE:
			msv.toggleEraser(true);
			return true;
		case CLEAR:
			new AlertDialog.Builder(this).setMessage("Are you sure you want to clear the screen?")
					.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							msv.clearAll();
							fileName = "";
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
			return true;
		case COLOUR:
			new AlertDialog.Builder(this).setTitle("Pick a colour")
					.setItems(God.colours, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							showMsg(God.colours[item]);
							msv.setPenColour(God.colours[item]);
						}
					}).show();
			return true;
		case OPTIMISE:
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("Optimising");
			progressDialog.setMessage("Please wait... This may take a while.");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The bar's maximum is the optimiser's estimated operation count, which the handler's
			// increments fill.
			progressDialog.setMax(Optimiser.calcOperations());
			progressDialog.show();

			Thread optimiserThread = new Thread() {
				@Override
				public void run() {
					try {
						optimiserStart = System.currentTimeMillis();
						Optimiser.optimise(handler);
						handler.sendEmptyMessage(-1);
					} catch (Exception e) {
					}
				}
			};
			optimiserThread.start();
			return true;
		case UNDO:
			if (msv.undo()) {
				showMsg("Undo");
			} else {
				showMsg("Can't Undo!");
			}

			return true;
		case LOADSAVE:
			AlertDialog.Builder option = new AlertDialog.Builder(Main.this);
			option.setMessage("What do you want to do?").setCancelable(false)
					.setPositiveButton("Load", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							AlertDialog.Builder fileChooser = new AlertDialog.Builder(Main.this);
							fileChooser.setTitle("Select file to load:");
							final String[] files = IO.getFileList(Main.this);

							// A null list means the file list could not be read, which is reported
							// apart from an empty list.
							if (files == null) {
								showMsg("Error reading file list.");
							} else if (files.length == 0) {
								showMsg("No files found.");
							} else {
								fileChooser.setItems(files, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int item) {
										boolean ok = IO.loadFile(files[item], Main.this);
										// fileName changes only if the load succeeds, so a failed
										// load keeps the old name for the next save.
										if (ok) {
											fileName = files[item].trim();
											msv.invalidate();
										}
									}
								}).show();
							}
						}
					});

			option.setNegativeButton("Save", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					AlertDialog.Builder alert = new AlertDialog.Builder(Main.this);
					final EditText input = new EditText(Main.this);
					input.setText(fileName);
					alert.setView(input);
					alert.setTitle("Save as:");
					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String filename = input.getText().toString().trim();
							// The trimmed text is stored even when blank, so a later save box
							// opens with it.
							fileName = filename;

							if (fileName.equals("")) {
								showMsg("File not saved: Blank filename");
							} else {
								IO.saveFile(filename, Main.this);
							}
						}
					});

					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});

					alert.show();
				}
			}).show();

			return true;
		case EDIT:
			// The eraser is toggled off before the mode changes whenever it is on.
			if (msv.isEraser()) {
				msv.toggleEraser(false);
			}

			msv.toggleEdit();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * For example, 1500 ms gives "1.5s".
	 */
	private String milliToSeconds(long milli) {
		// Dividing by a float keeps the fraction; integer division would turn 1500 ms into 1.
		float seconds = milli / 1000f;
		return seconds + "s";
	}
}
