/*
 * Holds one coloured line of an edge plus its perpendicular drawing offset, which Edge.draw resets
 * and recomputes on every draw.
 */
package dan.schemasketch.diagram;

/*
 * Isolated line segment (as appearing in an edge)
 */
public class LineSegment implements Comparable<LineSegment> {

	private float x_off = 0f, y_off = 0f;
	private int colour;
	
	public LineSegment(int colour) { this.colour = colour; }
	
	public void reset() { x_off = 0f; y_off = 0f; }
	
	@Override
	public int compareTo(LineSegment another) {
		// Sorts ascending by colour; equal colours compare as -1, and Edge.addLineSegment keeps
		// colours distinct within one edge.
		return colour <= another.colour ? -1 : 1;
	}
	
	public int getColour() { return colour; }
	
	// Line-drawing offsets
	public float get_x_off() { return x_off; }
	public float get_y_off() { return y_off; }
	public void set_x_off(float x_off) { this.x_off = x_off; }
	public void set_y_off(float y_off) { this.y_off = y_off; }
	
}
