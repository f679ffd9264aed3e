package unnamed;

import engine.Renderer;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A small animated picture read from a .ei resource (short frame count, short width, short
 * height, then the ARGB pixels of each frame; alpha 0 is transparent). It is its own animator.
 */
final class Mesh {

    public int[][] frames;

    public int width, height;

    /** This mesh: the Hud reaches the animation through this field. */
    public Mesh animator;

    private Image[] images;

    private int frame, first, last, delay = 1, ticks;

    public Mesh(DataInputStream in, boolean images) throws IOException {
        int count = in.readShort();
        width = in.readShort();
        height = in.readShort();
        frames = new int[count][width * height];
        for (int f = 0; f < count; f++)
            for (int i = 0; i < frames[f].length; i++)
                frames[f][i] = in.readInt();
        in.close();
        if (images) {
            this.images = new Image[count];
            for (int f = 0; f < count; f++)
                this.images[f] = Image.createRGBImage(frames[f], width, height, true);
        }
        last = count - 1;
        animator = this;
    }

    /** Cycles through frames first..last, each shown for delay steps. */
    public void setRange(int first, int last, int delay) {
        if (last >= frames.length)
            last = frames.length - 1;
        this.first = first;
        this.last = last;
        this.delay = delay < 1 ? 1 : delay;
        if (frame < first || frame > last) {
            frame = first;
            ticks = 0;
        }
    }

    public void animate() {
        if (++ticks >= delay) {
            ticks = 0;
            if (++frame > last || frame < first)
                frame = first;
        }
    }

    /** Draws the current frame with its top-left at (x, y). */
    public void draw(Graphics g, int x, int y, boolean advance) {
        if (images != null)
            g.drawImage(images[frame], x, y, Graphics.TOP | Graphics.LEFT);
        if (advance)
            animate();
    }

    /** Draws frame 0 unscaled with (x, y) the centre of its bottom edge. */
    public void drawAt(Renderer r, int z, int x, int y) {
        blit(r, z, frames[0], x, y, width, height, (byte) 0, 0, 0);
    }

    /** Draws the current frame unscaled with (x, y) the centre of its bottom edge. */
    public void drawAtAlt(Renderer r, int z, int x, int y) {
        blit(r, z, frames[frame], x, y, width, height, (byte) 0, 0, 0);
    }

    /**
     * Draws frame 0 scaled to w x h with (x, y) the centre of its bottom edge. Transform bit 2
     * mirrors it; alpha >> 8 (0..255) is how far each pixel is tinted toward colorMask.
     */
    public void drawScaled(Renderer r, int z, int x, int y, int w, int h, byte transform, int colorMask, int alpha) {
        blit(r, z, frames[0], x, y, w, h, transform, colorMask, alpha);
    }

    /** As drawScaled, with the current frame. */
    public void drawScaledAlt(Renderer r, int z, int x, int y, int w, int h, byte transform, int colorMask, int alpha) {
        blit(r, z, frames[frame], x, y, w, h, transform, colorMask, alpha);
    }

    private void blit(Renderer r, int z, int[] src, int x, int y, int w, int h, int transform, int colorMask, int alpha) {
        if (w <= 0 || h <= 0)
            return;
        int left = x - z * r.columns - (w >> 1);
        int top = y - h;
        int x0 = left < 0 ? 0 : left;
        int x1 = left + w > r.columns ? r.columns : left + w;
        int y0 = top < 0 ? 0 : top;
        int y1 = top + h > r.height ? r.height : top + h;
        if (x0 >= x1 || y0 >= y1)
            return;
        // Source steps in 16.16 fixed point.
        int stepX = (width << 16) / w;
        int stepY = (height << 16) / h;
        boolean mirror = (transform & 2) != 0;
        int a = (alpha >> 8) & 255;
        a += a >> 7;
        int mr = colorMask >> 16 & 255, mg = colorMask >> 8 & 255, mb = colorMask & 255;
        int[] px = r.pixels;
        for (int dy = y0; dy < y1; dy++) {
            int srcRow = ((dy - top) * stepY >> 16) * width;
            int sx = (x0 - left) * stepX;
            for (int i = dy * r.columns + x0, end = dy * r.columns + x1; i < end; i++, sx += stepX) {
                int col = sx >> 16;
                int p = src[srcRow + (mirror ? width - 1 - col : col)];
                if ((p >>> 24) == 0)
                    continue;
                if (a != 0) {
                    int cr = p >> 16 & 255, cg = p >> 8 & 255, cb = p & 255;
                    p = cr + ((mr - cr) * a >> 8) << 16 | cg + ((mg - cg) * a >> 8) << 8 | cb + ((mb - cb) * a >> 8);
                }
                px[i] = p & 0xFFFFFF;
            }
        }
    }
}
