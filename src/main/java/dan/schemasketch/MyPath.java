/*
 * Android Path that also records each vertex passed to moveTo and lineTo as a Point, so the stroke
 * can be measured. Endpoint measures (bounding box, direct length) and whole-stroke measures
 * (actual length, centroid, mean radius) are computed from this list, and straightness combines
 * the two lengths.
 */
package dan.schemasketch;

import android.graphics.Path;
import android.graphics.Rect;

import dan.schemasketch.functionality.Functions;
import dan.schemasketch.misc.Point;

import java.util.ArrayList;

public class MyPath extends Path {
	private ArrayList<Point> points = new ArrayList<Point>();

	public Point getFirstCoord() {
		return (points.size() > 0) ? points.get(0) : null;
	}

	public Point getLastCoord() {
		return (points.size() > 0) ? points.get(points.size() - 1) : null;
	}

	public ArrayList<Point> getPoints() {
		// Returns the live list, so changes made by callers affect this path's measures.
		return points;
	}

	public Rect getBoundingBox() {
		// Needs at least one recorded point; with none, first and last are null. The box spans
		// only the two endpoints, truncated to int.
		Point first = getFirstCoord();
		Point last = getLastCoord();
		int left = (int) Functions.min(first.getX(), last.getX());
		int top = (int) Functions.min(first.getY(), last.getY());
		int right = (int) Functions.max(first.getX(), last.getX());
		int bottom = (int) Functions.max(first.getY(), last.getY());

		return new Rect(left, top, right, bottom);
	}

	public float getDirectLength() {
		Point first = getFirstCoord();
		Point last = getLastCoord();
		return Functions.dist(first, last);
	}

	public float getActualLength() {
		// Sums the segment lengths, for example (0,0), (3,4), (3,10) gives 5 + 6 = 11, while the
		// direct length is about 10.44.
		if (points.size() >= 2) {
			float total = 0;
			for (int i = 1; i < points.size(); i++) {
				total += Functions.dist(points.get(i), points.get(i - 1));
			}

			return total;
		} else {
			return 0;
		}
	}

	public float getStraightness() {
		return Functions.calculateStraightness(getDirectLength(), getActualLength());
	}

	public float avgX() {
		float avg = 0;
		for (Point p : points) {
			avg += p.getX();
		}

		// With no points this is 0 / 0 in float, which gives NaN.
		return avg / points.size();
	}

	public float avgY() {
		float avg = 0;
		for (Point p : points) {
			avg += p.getY();
		}

		return avg / points.size();
	}

	/**
	 * Mean distance of the recorded points from their centroid.
	 */
	public float calcAvgR() {
		float sum = 0;
		Point center = new Point(avgX(), avgY());
		for (Point p2 : points) {
			sum += Functions.dist(center, p2);
		}

		return sum / points.size();
	}

	@Override
	public void moveTo(float x, float y) {
		super.moveTo(x, y);
		addPoint(x, y);
	}

	@Override
	public void lineTo(float x, float y) {
		super.lineTo(x, y);
		addPoint(x, y);
	}

	private void addPoint(float x, float y) {
		points.add(new Point(x, y));
	}
}
