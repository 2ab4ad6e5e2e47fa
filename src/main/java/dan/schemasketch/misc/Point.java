/*
 * A mutable two-float coordinate with getters and setters; the object is held by reference, so
 * setting x or y through one holder changes it for every holder.
 */
package dan.schemasketch.misc;

/**
 * A mutable point on the drawing plane, in pixels.
 */
public class Point {

    private float x, y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
