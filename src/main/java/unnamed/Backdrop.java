package unnamed;

import engine.Renderer;

/**
 * The camera of the 3D view and its projection tables, and the flat chequered ground ("mode 7"
 * floor) and sky drawn behind everything else.
 */
public final class Backdrop {

    public int originX, originY, originZ, cosAngle, sinAngle, nearClip, farClip;

    public int[] perspective, scaleTable, offsetTable;

    public byte[] intensityTable;

    /** True during the enemy-phase flash: the sky is drawn white. */
    public boolean flash;

    /** Copied from flash in render: sprites are drawn as dark silhouettes. */
    public boolean darkened;

    /** Sprite tints, ARGB with the strength in the top byte: 0 none, 1 the red hit flash. */
    public static int[] palette;

    /** A sprite's colour index to its palette index. */
    public byte[] colorMap;

    private int width, height, horizon, fog, grey, focal;

    private int[] colors;

    public Backdrop() {
    }

    /**
     * Builds the tables. fog is the haze at the far plane in 1/128ths, fogGrey * 2 its grey level,
     * horizon the horizon's height above the bottom row, far and near the clip depths in grid
     * units and focal the focal length << 8.
     */
    public void create(int w, int h, int fog, int fogGrey, int horizon, int far, int[] colors, int focal, int near) {
        width = w;
        height = h;
        this.horizon = horizon;
        this.fog = fog < 0 ? 0 : fog > 128 ? 128 : fog;
        grey = fogGrey * 2 < 0 ? 0 : fogGrey * 2 > 255 ? 255 : fogGrey * 2;
        this.colors = colors;
        this.focal = focal;
        farClip = far;
        nearClip = near;
        perspective = new int[far + 1];
        scaleTable = new int[far + 1];
        intensityTable = new byte[far + 1];
        for (int d = 0; d <= far; d++) {
            int dd = d < 1 ? 1 : d;
            perspective[d] = focal / dd;
            scaleTable[d] = (focal << 4) / dd;
            intensityTable[d] = (byte) (d * 127 / far);
        }
        offsetTable = new int[w / 2];
        for (int i = 0; i < offsetTable.length; i++)
            offsetTable[i] = horizon;
        palette = new int[] {0, 0x80FF2020};
        colorMap = new byte[] {0, 1};
    }

    /**
     * Places the camera at (x, y), lift above altitude, looking along angle (degrees). A roll
     * tilts the horizon of the projection (the ground itself is drawn level).
     */
    public void draw(int x, int y, int lift, int altitude, int roll, int angle) {
        originX = x;
        originY = y;
        originZ = altitude + lift;
        cosAngle = Sound.cos(angle);
        sinAngle = Sound.sin(angle);
        int tilt = roll == 0 ? 0 : Sound.sin(roll);
        for (int i = 0; i < offsetTable.length; i++)
            offsetTable[i] = horizon + ((2 * i - (width >> 1)) * tilt >> 10);
    }

    /** Draws the sky and the ground into the column band z of the renderer. */
    public void render(Renderer r, int z) throws Exception {
        darkened = flash;
        int cols = r.columns;
        int[] px = r.pixels;
        byte[] depth = r.depthBuffer;
        int horizonY = height - horizon;
        if (horizonY < 0)
            horizonY = 0;
        if (horizonY > r.height)
            horizonY = r.height;
        int haze = grey << 16 | grey << 8 | grey;

        // Sky: blue at the top fading to the haze at the horizon, white during the flash.
        for (int y = 0; y < horizonY; y++) {
            int c = flash ? 0xFFFFFF : blend(0x4060C0, haze, y * 128 / horizonY);
            for (int i = y * cols, end = i + cols; i < end; i++)
                px[i] = c;
        }

        int camZ = originZ < 1 ? 1 : originZ;
        int farW = farClip << 11;
        int left = z * cols - (width >> 1);
        int cos = cosAngle, sin = sinAngle;
        int c0 = 0, c1 = 0, c2 = 0, c3 = 0;
        int lastFog = -1;
        for (int y = horizonY; y < r.height; y++) {
            // Depth of the row's centre in world units; ground at depth d lies camZ*focal/4096/d
            // rows below the horizon.
            int dist = (int) ((long) camZ * focal / (2 * (y - horizonY) + 1));
            if (dist > farW)
                dist = farW;
            int t = dist / 2048 * fog / farClip;
            if (t != lastFog) {
                lastFog = t;
                c0 = blend(colors[0], haze, t);
                c1 = blend(colors[1], haze, t);
                c2 = blend(colors[2], haze, t);
                c3 = blend(colors[3], haze, t);
            }
            // World units per column sideways, then the world position of the band's first
            // column and the step, both in 1/256 world units (wrapping keeps the low bits right).
            int side = (int) ((long) dist * 256 / focal);
            int rx = left * side;
            int wx = (originX << 8) + ((rx * cos + dist * sin) >> 2);
            int wy = (originY << 8) + ((rx * sin - dist * cos) >> 2);
            int sx = side * cos >> 2;
            int sy = side * sin >> 2;
            int row = y * cols;
            for (int i = row, end = row + cols; i < end; i++) {
                // Squares of 16384 world units, in pairs of colours alternating every 65536.
                int k = (wx ^ wy) >> 22 & 1 | (wx ^ wy) >> 23 & 2;
                px[i] = k == 0 ? c0 : k == 1 ? c1 : k == 2 ? c2 : c3;
                wx += sx;
                wy += sy;
            }
            byte d = intensityTable[dist >> 11];
            for (int i = row, end = row + cols; i < end; i++)
                depth[i] = d;
        }
    }

    /** Mixes c toward to by t/128. */
    private static int blend(int c, int to, int t) {
        int r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
        r += ((to >> 16 & 255) - r) * t >> 7;
        g += ((to >> 8 & 255) - g) * t >> 7;
        b += ((to & 255) - b) * t >> 7;
        return r << 16 | g << 8 | b;
    }
}
