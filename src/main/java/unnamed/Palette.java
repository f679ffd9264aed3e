package unnamed;

/**
 * The ground colours of Backdrop: two checker pairs.
 */
public final class Palette {

    public static final int[] colors = {0x3A7A2A, 0x2E6A24, 0x4A8A34, 0x3C7A2E};
}
