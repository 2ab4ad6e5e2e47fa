/*
 * Models a station as a short line from start to end, with its midpoint as the centre where edges
 * attach. The path-draw constructor takes the stroke's first and last coordinates and runs
 * StationFunctions.snapTo, which returns both lineMoves and the split edge pair. move re-places
 * the line around a new centre and drags attached edge ends there.
 */
package dan.schemasketch.diagram;

import android.graphics.Canvas;
import android.graphics.Paint;

import dan.schemasketch.God;
import dan.schemasketch.MyPath;
import dan.schemasketch.enums.End;
import dan.schemasketch.enums.Position;
import dan.schemasketch.functionality.Functions;
import dan.schemasketch.functionality.StationFunctions;
import dan.schemasketch.misc.Pair;
import dan.schemasketch.misc.Point;
import dan.schemasketch.misc.Triple;
import dan.schemasketch.misc.Vector;

import java.util.ArrayList;

public class Station extends SchemaObjectJoin {

	// Internal structure
	private ArrayList<Edge> edges = new ArrayList<Edge>();
	/**
	 * Edge pair from the last snapTo result; null until setupFunctions runs.
	 */
	private Pair<Edge, Edge> split = null;

	// Our internal structure
	private Point start, end;

	// The label to set the record straight!
	private Label label;

	// Our neighbourhood structure for line drawing
	private ArrayList<Triple<Edge, Point, End>> lineMoves;

	/*
	 * Construct from path-draw
	 */
	public Station(MyPath p) {
		// Save start & end
		start = new Point(p.getFirstCoord().getX(), p.getFirstCoord().getY());
		end = new Point(p.getLastCoord().getX(), p.getLastCoord().getY());

		// Check validity
		setupFunctions();

		// Start off the label pos
		label = new Label(this);
	}

	/*
	 * Construction for e.g. Undo
	 */
	public Station(String id, String labelText, Position labelPos, float sx, float sy, float ex, float ey) {
		// Skips setupFunctions, so lineMoves and split stay null unless it is called later.
		this.saveID = id;
		start = new Point(sx, sy);
		end = new Point(ex, ey);
		label = new Label(this);
		label.setText(labelText);
		label.moveLabel(labelPos);
	}

	@Override
	public void setupFunctions() {
		Pair<ArrayList<Triple<Edge, Point, End>>, Pair<Edge, Edge>> p = StationFunctions.snapTo(this);
		lineMoves = p.first;
		split = p.second;
	}

	@Override
	public void move(Point p) {
		// Translate onto centre
		if(!edges.isEmpty()) {
			// With edges, the line is rebuilt perpendicular to the first edge, STATION_LENGTH long
			// and centred on p. (-j, i) is the unit normal, so an edge along +x gives start (px,
			// py+half) and end (px, py-half).
			Edge alignTo = edges.get(0);
			Vector v = (new Vector(alignTo.getStart(), alignTo.getEnd()).getUnitVector());
			float half_len = God.STATION_LENGTH / 2;
			start.setX(p.getX() + -v.j * half_len); start.setY(p.getY() + v.i * half_len);
			end.setX(p.getX() - -v.j * half_len); end.setY(p.getY() - v.i * half_len);
		}
		else {
			// Without edges, length and direction are kept, but start lands at p plus half the old
			// start-to-end offset, so the ends trade sides: start (0,0), end (10,0) and p (5,5)
			// give start (10,5), end (0,5).
			float half_dx = (end.getX() - start.getX()) / 2, half_dy = (end.getY() - start.getY()) / 2;
			start.setX(p.getX() + half_dx);
			start.setY(p.getY() + half_dy);
			end.setX(p.getX() - half_dx);
			end.setY(p.getY() - half_dy);
		}

		// Adjust edges
		for(Edge e : edges) {
			// An edge joined here at both ends only has its start moved; moved ends share the
			// Point p.
			if(e.getStartConn() == this)
				e.move(p, e.getEnd());
			else if(e.getEndConn() == this)
				e.move(e.getStart(), p);
		}		
	}

	@Override
	public boolean addEdge(Edge e) {
		return edges.contains(e) ? false : edges.add(e);
	}

	@Override
	public Point getCenter() {
		// Recomputed from start and end on each call, so it follows move.
		return Functions.calcMid(start, end);
	}

	@Override
	public ArrayList<Edge> getEdges() {
		return edges;
	}

	public Point getStart() { return start; }
	public Point getEnd() { return end; }

	public ArrayList<Triple<Edge, Point, End>> getLineMoves() { return lineMoves; }

	public Pair<Edge, Edge> getSplit() { return split; }

	@Override
	public Label getLabel() { return label; }

	@Override
	public void setLabelText(String newText) {
		label.setText(newText);
	}

	@Override
	public Paint getPen() {
		Paint pen = new Paint();
		pen.setColor(God.STATION_COLOUR);	// black as line
		pen.setAntiAlias(true);
		pen.setStyle(Paint.Style.STROKE);
		pen.setStrokeWidth(God.STATION_WIDTH);
		return pen;
	}

	@Override
	public void draw(Canvas c) {
		c.drawLine(start.getX(), start.getY(), end.getX(), end.getY(), getPen());
	}
	
	@Override
	public String toString() {
		// Produces s,id,text,position,sx,sy,ex,ey using the identity-based getID.
		return "s,"+ getID() + "," +
				label.getText() + "," + label.getPosition() + "," +
				start.getX() + "," + start.getY() + "," + end.getX() + "," + end.getY();
	}

}
