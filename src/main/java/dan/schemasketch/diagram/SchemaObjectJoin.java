/*
 * Base for the joins that edges attach to. It gives them a shared hotspot pen and two identifiers:
 * a per-object hash ID, and the saveID set by the restoring constructors.
 */
package dan.schemasketch.diagram;

import android.graphics.Paint;

import dan.schemasketch.God;
import dan.schemasketch.misc.Point;

import java.util.ArrayList;

public abstract class SchemaObjectJoin extends SchemaObject {

	protected String saveID = "";

	public Paint getHotspotPen() {
		Paint pen = new Paint();
		pen.setColor(God.HOTSPOT_COLOUR);
		pen.setAlpha(God.HOTSPOT_OPACITY);
		pen.setAntiAlias(true);
		pen.setStyle(Paint.Style.FILL);
		return pen;
	}

	public abstract ArrayList<Edge> getEdges();

	public abstract boolean addEdge(Edge e);

	public abstract void move(Point p);

	public abstract Point getCenter();

	public abstract Label getLabel();

	public abstract void setLabelText(String newText);

	/**
	 * The object's identity hash code, as a string.
	 */
	public String getID() {
		// SchemaObject doesn't override hashCode, so this is the identity hash, which differs
		// between runs.
		return super.hashCode()+"";
	}
	
	/**
	 * For (useful) comparisons in file-saving.
	 */
	public String getSaveID() {
		return saveID;
	}

}
