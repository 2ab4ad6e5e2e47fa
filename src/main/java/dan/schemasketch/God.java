package dan.schemasketch;

import android.graphics.Color;

/**
 * Shared drawing and editing constants. X_RES and Y_RES are the only mutable fields and stay 0
 * until the activity fills them in.
 */
public abstract class God {
	public static final boolean SHOW_CRITERIA = false;
	public static final boolean SHOW_GRID = true;
	public static final boolean SHOW_HOTSPOTS = true;
	public static final int GRID_COLOUR = Color.rgb(216, 216, 216);
	public static final int BG_COLOUR = Color.WHITE;
	public static final int HOTSPOT_COLOUR = Color.BLACK;
	public static final int HOTSPOT_OPACITY = 50; // % opacity
	public static final int STATION_COLOUR = Color.BLACK;
	public static final float STATION_WIDTH = 3f;
	public static final float STATION_LENGTH = 20f;
	public static final int GRID_RESOLUTION = 30;
	public static final float MIN_STATION_STRAIGHTNESS = 0.5f;
	public static final float EDGE_WIDTH = 4f;
	public static final float ERASER_WIDTH = 3f;
	public static final float PEN_RESOLUTION = 5f; // When drawing the pen, the distance between points added (lower means more
												 // points are added)
	public static final float EDIT_RESOLUTION = 10f; // Resolution of points on paths when in edit mode
	public static final float MIN_RADIUS = 10f; // Minimum radius between two stations for them to be considered different
												// (otherwise they will be combined into the same station)
	public static final float SNAP_DISTANCE = 20f; // If an edge is within this distance of an existing edge, they should be
												  // connected (or aligned if parallel)
	public static final float STATION_SNAP_DISTANCE = 30f; // If an edge is within this distance of an existing station, they should
														  // be connected
	public static final float MIN_LENGTH = 10f; // Edges shorter than this will not be added (too short)
	public static final int REDRAW_MARGIN = 20; // Number of points above/below a line that should be redrawn when drawing
												// lines
	public static final float JUNCTION_RADIUS = 10f; // Radius of circle for a junction
	public static final float JUNCTION_GRAB_RADIUS = 15f; // Radius of circle for a junction that can be grabbed
	public static final float LABEL_GRAB_PADDING = 5f;
	public static final int UNDO_MAX = 25; // Maximum number of undos saved
	public static final float MIN_EDGE_STRAIGHTNESS = 0.9f; // Minimum straightness of an edge for it to be added.
	public static final float EDGE_MIN_LENGTH = 45f;
	public static final String VERSION = "IV11"; // Application version
	/**
	 * Offered in this order by the colour dialog. The chosen name string is what gets passed to
	 * the view as the pen colour.
	 */
	public static final String[] colours = { "Gray", "Red", "Green", "Blue", "Yellow" }; // Colours available for pen

	/**
	 * Set from the display metrics in Main.onCreate, so anything reading these before then sees 0.
	 */
	public static int X_RES = 0; // Resolution of screen
	public static int Y_RES = 0;

}
