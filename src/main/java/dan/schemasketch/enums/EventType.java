/*
 * Names the four kinds of diagram change: add, delete, move and split.
 */
package dan.schemasketch.enums;

public enum EventType {
    ADD, DELETE, MOVE, SPLIT
}
