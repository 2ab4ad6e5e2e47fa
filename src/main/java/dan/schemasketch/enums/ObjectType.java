/*
 * Names the kinds of diagram object: edge, junction, station, or unrecognised.
 */
package dan.schemasketch.enums;

public enum ObjectType {
    EDGE, JUNCTION, STATION, UNRECOGNISED
}
