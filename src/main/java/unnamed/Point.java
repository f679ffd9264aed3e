package unnamed;

/**
 * A point or vector on the ground plane, in world units.
 */
public final class Point {

    public int x, y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void copyFrom(Point p) {
        x = p.x;
        y = p.y;
    }

    public void scale(int f) {
        x *= f;
        y *= f;
    }

    public void subtract(Point p) {
        x -= p.x;
        y -= p.y;
    }

    /** Rounds to the nearest vector of length 1 along each axis that carries the direction. */
    public void normalize() {
        int len = (int) Math.sqrt((double) x * x + (double) y * y);
        if (len != 0) {
            x = (x * 2 + (x < 0 ? -len : len)) / (2 * len);
            y = (y * 2 + (y < 0 ? -len : len)) / (2 * len);
        }
    }
}
