package unnamed;

public final class Rotation {

    /** Turns p about pivot by deg; heading 0 points to -y and 90 to +x. */
    public static void rotate(Point p, Point pivot, int deg) {
        project(p, pivot, deg, p);
    }

    /** Writes p turned about origin by deg into out. */
    public static void project(Point p, Point origin, int deg, Point out) {
        long dx = p.x - origin.x;
        long dy = p.y - origin.y;
        long c = Sound.cos(deg), s = Sound.sin(deg);
        out.x = origin.x + (int) ((dx * c - dy * s) >> 10);
        out.y = origin.y + (int) ((dx * s + dy * c) >> 10);
    }

    /** The number of pixels a line from a to b steps through. */
    public static int segmentLength(ScreenPoint a, ScreenPoint b) {
        int dx = Math.abs(b.x - a.x), dy = Math.abs(b.y - a.y);
        return dx > dy ? dx : dy;
    }
}
