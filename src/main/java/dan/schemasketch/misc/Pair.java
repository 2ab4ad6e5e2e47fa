/*
 * Holds two values of possibly different types in public, mutable fields that the constructor
 * sets.
 */
package dan.schemasketch.misc;

/**
 * Two values held together; callers read and assign the fields directly.
 */
public class Pair<A, B> {

    public A first;
    public B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
