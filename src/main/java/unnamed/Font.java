package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The text font of the screens: the phone's own small bold font, drawn with a fixed advance per
 * character so that width() is exact.
 */
public final class Font {

    /** The widest advance allowed: 24 characters ("Play the tutorial first?") within 176 pixels. */
    private static final int MAX_ADVANCE = 176 / 24;

    private static Font shared;

    private final javax.microedition.lcdui.Font face;
    private final int advance, lineHeight;

    private Font() {
        face = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL,
                javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_SMALL);
        advance = Math.min(face.charWidth('W'), MAX_ADVANCE);
        lineHeight = face.getHeight();
        GameScreen.fontHeight = lineHeight;
    }

    public static Font current() {
        if (shared == null)
            shared = new Font();
        return shared;
    }

    public int width(int charCount) {
        return charCount * advance;
    }

    public int height(int lines) {
        return lines * lineHeight;
    }

    /** Draws text in white, its top-left corner at x, y; the Graphics' font and colour are restored. */
    public void draw(Graphics g, int x, int y, StringBuffer text) {
        javax.microedition.lcdui.Font oldFace = g.getFont();
        int oldColor = g.getColor();

        g.setFont(face);
        g.setColor(0xFFFFFF);
        // Each character is centred in its own advance cell.
        x += advance / 2;
        for (int i = 0; i < text.length(); i++, x += advance) {
            char c = text.charAt(i);
            if (c != ' ')
                g.drawChar(c, x, y, Graphics.TOP | Graphics.HCENTER);
        }

        g.setFont(oldFace);
        g.setColor(oldColor);
    }
}
