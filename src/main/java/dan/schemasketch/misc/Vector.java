/*
 * Two-dimensional vector with components i and j, anchored at a start point.
 */
package dan.schemasketch.misc;

public class Vector {
    
    public Point start;
    public float i, j;

    public Vector(Point s, float i, float j) {
        this.start = s;
        this.i = i;
        this.j = j;
    }
    /**
     * Components are end minus start, e.g. (1,2) to (4,6) gives i=3, j=4, length 5.
     */
    public Vector(Point s, Point e) {
        this.start = s;
        this.i = e.getX() - s.getX();
        this.j = e.getY() - s.getY();
    }
    
    public float dot(Vector v) {
        return this.i * v.i + this.j * v.j;
    }
    
    public Vector getUnitVector() {
        return new Vector(start, i / this.getLen(), j / this.getLen());
    }
    
    public float getLen() {
        return (float) Math.sqrt(Math.pow(i, 2)+Math.pow(j, 2));
    }
    
}
