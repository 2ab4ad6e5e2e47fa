/*
 * Defines eight compass directions, each built with a float weighting of 1.0 that getWeighting
 * returns.
 */
package dan.schemasketch.enums;

public enum Position {

    EAST(1.0f), WEST(1.0f), NORTH(1.0f), SOUTH(1.0f), NORTH_EAST(1.0f),
    SOUTH_EAST(1.0f), SOUTH_WEST(1.0f), NORTH_WEST(1.0f);
    private final float weighting;

    Position(float weighting) {
        this.weighting = weighting;
    }

    public float getWeighting() {
        return weighting;
    }

    /**
     * Maps an exact upper-case constant name to its direction and returns null for any other text;
     * a null argument throws NullPointerException from equals.
     */
    public static Position parsePosition(String pos) {
        return pos.equals("EAST") ? EAST : (pos.equals("WEST") ? WEST : (pos.equals("NORTH") ? NORTH : (pos.equals("SOUTH") ? SOUTH : (pos.equals("NORTH_EAST") ? NORTH_EAST : (pos.equals("SOUTH_EAST") ? SOUTH_EAST : (pos.equals("SOUTH_WEST") ? SOUTH_WEST :
                (pos.equals("NORTH_WEST") ? NORTH_WEST : null)
        )
        )))));
    }
}
