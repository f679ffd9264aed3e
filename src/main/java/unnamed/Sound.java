/*
 * Integer sine and cosine of whole degrees, scaled by 1024, read from a quarter-wave table that
 * the first call fills; the other quadrants mirror or negate it.
 */
package unnamed;

/**
 * The sine table, scaled by 1024. Building a Sound fills it.
 */
public final class Sound {

    private static int[] sine;

    public Sound() {
        if (sine == null) {
            sine = new int[91];
            for (int d = 0; d <= 90; d++)
                sine[d] = (int) (Math.sin(Math.toRadians(d)) * 1024 + 0.5);
        }
    }

    public static int sin(int deg) {
        if (sine == null)
            new Sound();
        deg %= 360;
        // Java's % keeps the sign, so -30 becomes 330, which returns -sine[30] = -512.
        if (deg < 0)
            deg += 360;
        if (deg <= 90)
            return sine[deg];
        if (deg <= 180)
            return sine[180 - deg];
        if (deg <= 270)
            return -sine[deg - 180];
        return -sine[360 - deg];
    }

    public static int cos(int deg) {
        return sin(deg + 90);
    }
}
