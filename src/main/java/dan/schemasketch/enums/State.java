/*
 * Three states: readable and writable, readable but not writable, or error.
 */
package dan.schemasketch.enums;

public enum State {
    READ_WRITE, READ_NOWRITE, ERROR
}
