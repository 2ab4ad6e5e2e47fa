/*
 * Declares an empty abstract base type with no members or behaviour.
 */
package dan.schemasketch.misc;

public abstract class Pen {
}
