package unnamed;

/**
 * A sequence of key codes; equal to another with the same keys, so it can key a Hashtable.
 */
public final class CheatCode {

    private final int[] keys;

    public CheatCode(int[] keys) {
        this.keys = keys;
    }

    public int length() {
        return keys.length;
    }

    public void set(int index, int keyCode) {
        keys[index] = keyCode;
    }

    /** Drops the oldest key and frees the last slot. */
    public void shift() {
        System.arraycopy(keys, 1, keys, 0, keys.length - 1);
        keys[keys.length - 1] = 0;
    }

    public void fill(int keyCode) {
        for (int i = 0; i < keys.length; i++)
            keys[i] = keyCode;
    }

    public boolean equals(Object o) {
        if (!(o instanceof CheatCode) || ((CheatCode) o).keys.length != keys.length)
            return false;
        for (int i = 0; i < keys.length; i++)
            if (keys[i] != ((CheatCode) o).keys[i])
                return false;
        return true;
    }

    public int hashCode() {
        int h = 0;
        for (int i = 0; i < keys.length; i++)
            h = h * 31 + keys[i];
        return h;
    }
}
