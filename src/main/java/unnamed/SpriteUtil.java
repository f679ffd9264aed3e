package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers: image regions, pixel-buffer blits and the fade of a pixel buffer.
 */
public final class SpriteUtil {

    /** Holds a block whose rows are not packed (scan != w) so it can become an image. */
    private static int[] packed;

    /**
     * Draws the w x h region at (srcX, srcY) of img with its top-left at (dstX, dstY). A region
     * reaching past the image is cut to the image (exactly so only for transform 0).
     */
    public static void drawSprite(Graphics g, Image img, int srcX, int srcY, int w, int h, int dstX, int dstY, int transform) {
        if (img == null)
            return;
        if (srcX < 0) { w += srcX; dstX -= srcX; srcX = 0; }
        if (srcY < 0) { h += srcY; dstY -= srcY; srcY = 0; }
        if (srcX + w > img.getWidth()) w = img.getWidth() - srcX;
        if (srcY + h > img.getHeight()) h = img.getHeight() - srcY;
        if (w <= 0 || h <= 0)
            return;
        g.drawRegion(img, srcX, srcY, w, h, transform, dstX, dstY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws a block of pixels like Graphics.drawRGB, but through an image, so translate and clip
     * apply (MicroEmulator's drawRGB ignores them).
     */
    public static void blit(Graphics g, int[] px, int off, int scan, int x, int y, int w, int h, boolean alpha) {
        if (w <= 0 || h <= 0)
            return;
        int[] src = px;
        if (off != 0 || scan != w) {
            if (packed == null || packed.length < w * h)
                packed = new int[w * h];
            for (int row = 0; row < h; row++)
                System.arraycopy(px, off + row * scan, packed, row * w, w);
            src = packed;
        }
        g.drawImage(Image.createRGBImage(src, w, h, alpha), x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Scales the red, green and blue channels of every pixel by r/255, g/255 and b/255. The top
     * byte is kept.
     */
    public static void fillPixels(int[] px, int r, int g, int b) {
        if (r >= 255 && g >= 255 && b >= 255)
            return;
        // 0..255 becomes 0..256, so that a shift replaces the division.
        r += r >> 7;
        g += g >> 7;
        b += b >> 7;
        for (int i = px.length - 1; i >= 0; i--) {
            int p = px[i];
            px[i] = (p & 0xFF000000) | ((p >> 16 & 255) * r >> 8) << 16 | ((p >> 8 & 255) * g >> 8) << 8 | (p & 255) * b >> 8;
        }
    }
}
