/*
 * Models a junction as a circle centred on (cx, cy) that edges attach to. The path-draw
 * constructor takes the centre and average radius from the stroke, then runs
 * JunctionFunctions.snapTo to fill lineMoves. The restoring constructor sets id, centre and label
 * directly. move keeps attached edge ends on the centre.
 */
package dan.schemasketch.diagram;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import dan.schemasketch.God;
import dan.schemasketch.MyPath;
import dan.schemasketch.enums.End;
import dan.schemasketch.enums.Position;
import dan.schemasketch.functionality.JunctionFunctions;
import dan.schemasketch.misc.Point;
import dan.schemasketch.misc.Triple;

import java.util.ArrayList;

public class Junction extends SchemaObjectJoin {
	
	// Internal structure
	private ArrayList<Edge> edges = new ArrayList<Edge>();
	
	// Stroke position offset -- other edges snap to this
	private float cx, cy, avgR;
	
	private Label label;
	
	// Our neighbourhood structure for line drawing
	private ArrayList<Triple<Edge, Point, End>> lineMoves;
	
	/*
	 * Construct from path-draw
	 */
	public Junction(MyPath p) {
		// Save
		this.cx = p.avgX();
		this.cy = p.avgY();
		// avgR is only stored and exposed through getAvgR; drawing uses the fixed
		// God.JUNCTION_RADIUS instead.
		this.avgR = p.calcAvgR();
		
		// Check validity
		setupFunctions();
		
		// Label
		label = new Label(this);
	}
	
	/*
	 * Construction for e.g. Undo
	 */
	public Junction(String id, String labelText, Position labelPos, float cx, float cy) {
		// Skips setupFunctions, so lineMoves stays null and avgR stays 0 unless setupFunctions is
		// called later.
		this.saveID = id;
		this.cx = cx;
		this.cy = cy;
		label = new Label(this);
		label.setText(labelText);
		label.moveLabel(labelPos);
	}
	
	@Override
	public void setupFunctions() {
		// Calculate distances
		lineMoves = JunctionFunctions.snapTo(this);
	}
	
	@Override
	public void move(Point p) {
		cx = p.getX();
		cy = p.getY();
		for(Edge e : edges) {
			// The else-if means an edge joined here at both ends only has its start moved; each
			// moved end receives the same Point instance p.
			if(e.getStartConn() == this)
				e.move(p, e.getEnd());
			else if(e.getEndConn() == this)
				e.move(e.getStart(), p);
		}
	}
	
	@Override
	public Paint getPen() {
		Paint pen = new Paint();
		pen.setAntiAlias(true);
		pen.setColor(Color.WHITE);
		pen.setStyle(Paint.Style.FILL);
		return pen;
	}
	public Paint getStrokePen() {
		Paint pen = new Paint();
		pen.setAntiAlias(true);
		pen.setColor(Color.BLACK);
		pen.setStyle(Paint.Style.STROKE);
		pen.setStrokeWidth(4);
		return pen;
	}
	
	@Override
	public boolean addEdge(Edge e) {
		// Returns false for an edge already listed, so repeated join calls don't add it twice.
		return edges.contains(e) ? false : edges.add(e);
	}

	@Override
	public void draw(Canvas c) {
		// The white fill is drawn first so the black outline stays visible on top of it.
		c.drawCircle(cx, cy, getRadius(), getPen());
		c.drawCircle(cx, cy, getRadius(), getStrokePen());
	}
	
	@Override
	public ArrayList<Edge> getEdges() { return edges; }
	
	public float getCx() { return cx; }
	public float getCy() { return cy; }
	
	public float getRadius() { return God.JUNCTION_RADIUS; }
	
	@Override
	public Point getCenter() {
		// Casts truncate toward zero, so a centre at (12.7, 3.2) reports (12, 3).
		return new Point((int)cx, (int)cy);
	}
	
	public float getAvgR() { return avgR; }
	
	public ArrayList<Triple<Edge, Point, End>> getLineMoves() { return lineMoves; }

	@Override
	public Label getLabel() { return label; }
	
	@Override
	public void setLabelText(String newText) {
		label.setText(newText);
	}
	
	@Override
	public String toString() {
		// Produces j,id,text,position,cx,cy, where id comes from the identity-based getID rather
		// than saveID.
		return "j,"+ getID() + "," +
				label.getText() + "," + label.getPosition() + "," +
				cx + "," + cy;
	}
	
}
