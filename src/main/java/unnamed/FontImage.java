package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A cell font: an optional background tile ("TLO") under text drawn with Font.current().
 */
public final class FontImage {

    private final Image tile;

    /** padding is kept for the callers' sake: the phone font needs no space around its glyphs. */
    public FontImage(Image tile, int padding) {
        this.tile = tile;
    }

    /** Draws the tile and the text, both centred in the w x h box at x, y. */
    public void draw(Graphics g, int x, int y, int w, int h, StringBuffer text) {
        if (tile != null)
            g.drawImage(tile, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);

        Font font = Font.current();
        font.draw(g, x + (w - font.width(text.length())) / 2, y + (h - font.height(1)) / 2, text);
    }
}
