/*
 * Holds three values of possibly different types in public fields that the constructor sets and
 * callers may reassign.
 */
package dan.schemasketch.misc;

/**
 * Three values held together; callers read the fields directly.
 */
public class Triple<A, B, C> {

    public A first;
    public B second;
    public C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
