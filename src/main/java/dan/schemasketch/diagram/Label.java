package dan.schemasketch.diagram;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import dan.schemasketch.enums.Position;
import dan.schemasketch.misc.Point;

/**
 * 
 * For junctions and stations.
 *
 */
public class Label {

	/**
	 * Assumed text height. It centres the text vertically and sets the top of the bounding box.
	 */
	private static final float HEIGHT = 8f;	// Approximate text height

	// Text & draw guidelines
	private String text = "";
	private Position position = Position.SOUTH;
	private Point offset = new Point(0, 0);
	private int padding = 5;

	// Master SchemaObjectJoin
	private SchemaObjectJoin master;

	// Pen to draw text!
	private Paint pen;

	public Label(SchemaObjectJoin master) {

		// Label parent
		this.master = master;

		// Pen for anti-aliased text
		pen = new Paint();
		pen.setColor(Color.BLACK);
		pen.setAntiAlias(true);
		pen.setStyle(Paint.Style.STROKE);
		pen.setStrokeWidth(1);
	}

	/**
	 * Changes a label's position, ready to be redrawn!
	 */
	public void moveLabel(Position pos) {
		position = pos;
		rePosition();
	}

	// Recalculate the draw offset from the text width and position
	private void rePosition() {
		// The offset is relative to the parent's centre and is treated as the text's left end on
		// its baseline, as getBoundingBox assumes. Base values centre the text on the parent, and
		// each case then pushes it outward. Example with width 40 and padding 5: EAST gives (15,
		// 4), SOUTH gives (-20, 24).
		float width = pen.measureText(text);

		offset.setX(-width / 2);
		offset.setY(HEIGHT / 2);
		switch(position) {
			case EAST:
				offset.setX(offset.getX() + 10f + padding + width / 2);
				break;
			case WEST:
				offset.setX(offset.getX() - 10f - padding - width / 2);
				break;
			case NORTH:
				offset.setY(offset.getY() - 10f - padding * 2);
				break;
			case SOUTH:
				offset.setY(offset.getY() + 10f + padding * 2);
				break;
			case NORTH_EAST:
				offset.setX(offset.getX() + 10f + width / 2);
				offset.setY(offset.getY() - 10f - padding);
				break;
			case SOUTH_EAST:
				offset.setX(offset.getX() + 10f + width / 2);
				offset.setY(offset.getY() + 10f + padding);
				break;
			case SOUTH_WEST:
				offset.setX(offset.getX() - 10f - width / 2);
				offset.setY(offset.getY() + 10f + padding);
				break;
			case NORTH_WEST:
				offset.setX(offset.getX() - 10f - width / 2);
				offset.setY(offset.getY() - 10f - padding);
				break;
		}
	}

	/*
	 * As a function of position and radius.
	 */
	public Point getDrawPositionOffset() {
		// Returns the live Point that rePosition overwrites, not a copy.
		return offset;
	}
	
	/*
	 * As the text bounding box.
	 */
	public Rect getBoundingBox(float padding) {
		// This padding parameter shadows the field. The top edge subtracts HEIGHT because the
		// offset's y is the baseline.
		float width = pen.measureText(text);
		return new Rect(
				(int)(offset.getX() + master.getCenter().getX() - padding), 
				(int)(offset.getY() + master.getCenter().getY() - HEIGHT - padding),
				(int)(offset.getX() + width + master.getCenter().getX() + padding),
				(int)(offset.getY() + master.getCenter().getY() + padding)
		);
	}

	/*
	 * Boring getters...
	 */
	public String getText() {
		return text;
	}
	
	public Paint getPen() {
		return pen;
	}
	
	public SchemaObjectJoin getParent() {
		return master;
	}
	
	/**
	 * For drawing to the canvas.
	 */
	public Position getPosition() {
		return position;
	}
	
	/*
	 * Setting text, to automagically recalculate offset!
	 */
	public void setText(String text) { 
		// Text exactly equal to a compass abbreviation also moves the label there. Any other text
		// keeps the current position.
		this.text = text; 
		
		// Make sure to set the position to the changed text!
		if(text.equals("N"))
			position = Position.NORTH;
		else if(text.equals("NE"))
			position = Position.NORTH_EAST;
		else if(text.equals("E"))
			position = Position.EAST;
		else if(text.equals("SE"))
			position = Position.SOUTH_EAST;
		else if(text.equals("S"))
			position = Position.SOUTH;
		else if(text.equals("SW"))
			position = Position.SOUTH_WEST;
		else if(text.equals("W"))
			position = Position.WEST;
		else if(text.equals("NW"))
			position = Position.NORTH_WEST;
		
		// Adjust draw position offset
		rePosition();						}
}
