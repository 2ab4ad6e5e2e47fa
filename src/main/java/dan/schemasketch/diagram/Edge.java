package dan.schemasketch.diagram;

import android.graphics.Canvas;
import android.graphics.Paint;

import dan.schemasketch.God;
import dan.schemasketch.MyPath;
import dan.schemasketch.functionality.EdgeFunctions;
import dan.schemasketch.misc.Point;
import dan.schemasketch.misc.Vector;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A drawn line between two points. Each end is either free or connected to a join, and
 * lineSegments holds at most one segment per colour.
 */
public class Edge extends SchemaObject {
		
	// Internal representation
	private ArrayList<LineSegment> lineSegments = new ArrayList<LineSegment>();
	private SchemaObjectJoin start_conn = null, end_conn = null;
	
	// Either from connected nodes, or individual points
	private Point start, end;

	/*
	 * Construct path-draw to edge
	 */
	public Edge(MyPath p) {
		// Save start & end
		start = new Point(p.getFirstCoord().getX(), p.getFirstCoord().getY());
		// Snapping and ordering run only after both points are set.
		end = new Point(p.getLastCoord().getX(), p.getLastCoord().getY());
		
		// Check validity
		setupFunctions();
	}
	
	/*
	 * Construction for e.g. Undo
	 */
	public Edge(SchemaObjectJoin start, Point startP, SchemaObjectJoin end, Point endP, ArrayList<LineSegment> lineSegments) {
		// A connected end takes the join's centre and ignores the passed point. The segment list
		// is stored as given, not copied.
		this.start_conn = start;
		this.end_conn = end;
		if(start_conn == null)
			this.start = startP;
		else // i.e. take the start point from the connected join
			this.start = start_conn.getCenter();
		if(end_conn == null)
			this.end = endP;
		else // ditto
			this.end = end_conn.getCenter();
		this.lineSegments = lineSegments;
	}
	
	/**
	 * No snapping or ordering runs here, and both ends start free.
	 */
	public Edge(Point start, Point end) {
		this.start = start;
		this.end = end;
	}
	
	/**
	 * Run the relevant {@link EdgeFunctions checks} against the {@link Edge} and update accordingly 
	 */
	@Override
	public void setupFunctions() {
		EdgeFunctions.snapTo(this);
		EdgeFunctions.checkEdgeOrder(this);
	}
	
	/**
	 * Colours are unique per edge. A segment whose colour is already present is rejected with
	 * false, which is how merged parallel edges drop shared colours.
	 */
	public boolean addLineSegment(LineSegment ls) {
		// Check for duplicate
		for(LineSegment existing : lineSegments)
			if(existing.getColour() == ls.getColour()) return false; // duplicate; do not add!
		// Else add
		return lineSegments.add(ls);
	}
	
	public boolean removeLineSegment(LineSegment ls) {
		return lineSegments.remove(ls);
	}
	
	public boolean start_free() { return start_conn == null; }
	public boolean end_free() { return end_conn == null; }
	
	/**
	 * Connections and end points are swapped together, so each point still matches its join.
	 */
	public void switchDirection() {
		// Make connection switch
		SchemaObjectJoin temp = start_conn;
		start_conn = end_conn;
		end_conn = temp;
		
		// Make end point switch (by moving edge!)
		Point oldStart = start;
		move(end, oldStart);
	}
	
	@Override
	public Paint getPen() {
		Paint pen = new Paint();
		pen.setAntiAlias(true);
		pen.setStyle(Paint.Style.STROKE);
		pen.setStrokeWidth(God.EDGE_WIDTH);
		return pen;
	}
	
	public Point getStart() { return start; }
	public Point getEnd() { return end; }

	public SchemaObjectJoin getStartConn() { return start_conn; }
	public SchemaObjectJoin getEndConn() { return end_conn; }
	
	public ArrayList<LineSegment> getLineSegments() {
		return lineSegments;
	}

	public void setStartConn(SchemaObjectJoin j)  { start_conn = j; }
	public void setEndConn(SchemaObjectJoin j)  { end_conn = j; }
	
	public void setLineSegments(ArrayList<LineSegment> lineSegments) {
		this.lineSegments = lineSegments;
	}
	

	public void move(Point newStart, Point newEnd) {
		start = newStart;
		end = newEnd;
	}
	
	// Draw edge in many colours using simple offsets
	@Override
	public void draw(Canvas c) {
		// Draw each constituent line segment
		Paint pen = getPen();
		// Sorting by colour keeps each colour in the same slot across redraws. Offsets are reset
		// and recomputed on every draw. For example, three segments give middle 1 and offsets -4,
		// 0, 4, while two give -2 and 2. A single segment stays at zero.
		Collections.sort(lineSegments);
		for(LineSegment ls : lineSegments) ls.reset();
		if(lineSegments.size() > 1) {
			float middle = (float)((lineSegments.size()-1) / 2.0);
			for(LineSegment ls : lineSegments) {
				float offset = (lineSegments.indexOf(ls) - middle) * God.EDGE_WIDTH;
				shift(ls, offset);
			}
		}
		for(LineSegment ls : lineSegments) {
			// Init pen colour
			pen.setColor(ls.getColour());
			// Draw
			c.drawLine(start.getX() + ls.get_x_off(), start.getY() + ls.get_y_off(), end.getX() + ls.get_x_off(), end.getY() + ls.get_y_off(), pen);
		}
	}
	
	// Shift line segment by offset * (perpendicular unit vector)
	private void shift(LineSegment ls, float offset) {
		// (-j, i) is the unit vector rotated 90 degrees. For example, an edge along +x gives unit
		// (1, 0), so an offset of 4 moves the segment by (0, 4).
		Vector v = (new Vector(start, end).getUnitVector());
		ls.set_x_off(-v.j * offset); ls.set_y_off(offset * v.i);
	}
	
	// Given one of the edge's connecting joins 'soj', return the other!
	public SchemaObjectJoin otherEnd(SchemaObjectJoin soj) {
		// Returns start_conn whenever soj is not the start, including when soj is neither end.
		return start_conn == soj ? end_conn : start_conn;
	}

	@Override
	public String toString() {
		// Make line segment colour string
		String segments = "";
		for(int i=0; i<lineSegments.size(); i++) {
			// Colour + comma (if applicable)
			segments += lineSegments.get(i).getColour(); 
			if(i != lineSegments.size() - 1) segments += ",";
		}
		
		// Return formatted string
		String start_id = (start_conn == null ? "null;" + start.getX() + ";" + start.getY() : start_conn.getID()),
			   end_id =   (end_conn   == null ? "null;" + end.getX()   + ";" + end.getY()   : end_conn.getID());
		// Format is "e,start,end,colours". A free end is written as "null;x;y" with semicolons so
		// it stays one comma field. The colours fill all remaining fields.
		return "e," + start_id + "," + end_id + "," + segments;
	}
	
}
