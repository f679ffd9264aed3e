/*
 * Draws random ints from 0 to bound - 1 from one shared Random.
 */
package unnamed;

import java.util.Random;

public final class Rng {

    private static final Random random = new Random();

    /** 0 to bound - 1. */
    public static int nextInt(int bound) {
        return (random.nextInt() >>> 1) % bound;
    }
}
