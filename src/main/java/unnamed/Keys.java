package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The splash state: shows each image centred on its colour for its delay, then requests the
 * target state. Also holds the flags of ResourceLoader.get.
 */
public final class Keys extends GameState {

    /** Loaded once and kept. */
    public static final int DEFAULT = 0;
    /** Loaded for one use, not kept. */
    public static final int UNCACHED = 1;

    private final Image[] images;
    private final int[] colors, delays;
    private final Byte target;
    private final boolean skippable;
    private int index, shownMillis;

    public Keys(Byte id, GameStateCanvas canvas, Image[] images, int[] colors, int[] delays, Byte target, boolean skippable) {
        super(id, canvas);
        this.images = images;
        this.colors = colors;
        this.delays = delays;
        this.target = target;
        this.skippable = skippable;
    }

    public boolean enter(Object arg) {
        index = 0;
        shownMillis = 0;
        return true;
    }

    public void update(int frameDeltaMs) {
        shownMillis += frameDeltaMs;
        if (shownMillis > delays[index])
            next();
    }

    private void next() {
        shownMillis = 0;
        if (++index >= images.length) {
            index = images.length - 1;
            canvas.setStateById(target);
        }
    }

    public void render(Graphics g) {
        g.setColor(colors[index]);
        g.fillRect(0, 0, 176, 221);
        if (images[index] != null)
            g.drawImage(images[index], 88, 110, Graphics.VCENTER | Graphics.HCENTER);
    }

    public void onKeyPressed(int keyCode) {
        if (skippable)
            next();
    }
}
