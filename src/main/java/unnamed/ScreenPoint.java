package unnamed;

/**
 * A point on the screen with its depth.
 */
public final class ScreenPoint {

    public int x, y, z;
}
