/*
 * Names the two ends of an edge, its start and its end, as enum constants.
 */
package dan.schemasketch.enums;

/**
 * Which end of an edge: its start point or its end point.
 */
public enum End {
    START, END
}
