package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Bridges the canvas calls of GameState to the hooks of the screens.
 */
public class Canvas2 extends GameState {

    private boolean keysDue;

    public Canvas2(Byte id, GameStateCanvas canvas) {
        super(id, canvas);
    }

    /** FIRE is still held from the state before, so its release is not this state's. */
    private boolean staleFire;

    public final boolean enter(Object arg) {
        staleFire = (canvas.getKeyStates() & GameCanvas.FIRE_PRESSED) != 0;
        return onLoad(arg);
    }

    public final void exit() {
        onHide();
    }

    /**
     * The canvas skips this while it is hidden. The keys are read after the frame's update (see
     * update), so that a key set between two frames, like '*', is not cleared before it is used.
     */
    public final void tick() {
        keysDue = true;
    }

    public final void update(int frameDeltaMs) {
        tick(frameDeltaMs);
        if (keysDue)
            readKeys();
        keysDue = false;
    }

    public final void render(Graphics g) {
        paint(g);
    }

    public final void onKeyReleased(int keyCode) {
        if (staleFire)
            staleFire = false;
        else
            pollKeys(keyCode);
    }

    public boolean onLoad(Object arg) {
        return true;
    }

    public void onHide() {
    }

    public void readKeys() {
    }

    public void tick(int dT) {
    }

    public void paint(Graphics g) {
    }

    public void pollKeys(int key) {
    }
}
