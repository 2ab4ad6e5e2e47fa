package dan.schemasketch.diagram;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base of every object StructureManager stores. Pens are built fresh on each getPen call.
 */
public abstract class SchemaObject {
	
	// Exposing the ability for each node to execute the nearest snapping algorithm
	public abstract void setupFunctions();
	
	// Standard pen to emulate how it will look like on the final map!
	public abstract Paint getPen();
	
	// Draw onto canvas
	public abstract void draw(Canvas c);
	
}
