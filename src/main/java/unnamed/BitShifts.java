package unnamed;

/**
 * Fixed-point shifts.
 */
public final class BitShifts {

    /** The shift of the fade alpha: 16 steps from clear to opaque. */
    public static int shift = 4;
}
