package dan.schemasketch.layout;

public abstract class LayoutVars {
	//this contains all of the variables used by the layout code, so they can be tweaked
	
	//the angular resolution for most edges
	public static final int ANGULAR_RESOLUTION = 45;
	
	//the preferred largest edge length
	public static final float TARGET_EDGE_LENGTH = 3;
	
	//number of characters to multiply circle radius by to get padding
	public static final float LABEL_PADDING = 3f;
	
	//the value to start the system's action
	public static final float COOLING_MAX = 6f;
	
	//the value that will finish the system's action
	public static final float COOLING_MIN = 3f;
	
	//number of iterations for the layout algorithm
	public static final float ITERATIONS = 10f;
	
	//weights of criteria
	public static float[] weights = new float[]{
		5.82e-05f,//angular resolution
		1.0f,//compactness
		0.5f,//edge intersections (also includes connecting edge intersections!)
		7.67e-07f,//colour angle resolution
		3.11e-06f,//deviation from avg. edge length
		0.5f//labels
	};
}
