package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The tutorial: each step of Config.tutorialSteps waits until the player has pressed what it asks
 * (keyMask bits) and has flown a while, then pauses the game and shows its text on a panel; a key
 * goes on to the next step. The last text closes the tutorial.
 */
public final class PauseOverlay {

    /** Milliseconds of play before a step's text shows. */
    private static final int STEP_MILLIS = 1500;

    public int step;

    private final Object[] steps;
    private int playedMillis;
    private boolean keyDown;
    private StringBuffer text = new StringBuffer();

    public PauseOverlay(GameScreen2 screen, Object[] steps, GameStateCanvas canvas) {
        this.steps = steps;
    }

    public void tick(int dt, Missile player) {
        if (GameScreen2.paused || step * 2 + 2 >= steps.length)
            return;
        int mask = ((Integer) steps[step * 2]).intValue();
        if (mask == 0 || (player.keyMask & mask) != 0)
            playedMillis += dt;
        if (playedMillis > STEP_MILLIS)
            GameScreen2.pauseAll();
    }

    /** Shows the text of the current step. */
    public void pauseAll() {
        if (!GameScreen2.paused)
            GameScreen2.enterPause();
    }

    public void onLoad(Object data) {
        text.setLength(0);
        text.append((String) steps[step * 2 + 1]);
        keyDown = false;
        playedMillis = 0;
    }

    public void onKeyPressed(int key) {
        keyDown = true;
    }

    /** A key let go after it was pressed on the panel goes on to the next step. */
    public void pollKeys(int key) {
        if (keyDown) {
            if (step * 2 + 2 < steps.length)
                step++;
            GameScreen2.exitPause();
        }
    }

    /** Shows the closing text. */
    public void startEnding() {
        step = steps.length / 2 - 1;
        GameScreen2.enterPause();
    }

    public void paint(Graphics g) {
        Font font = Font.current();
        g.setColor(0x000000);
        g.fillRect(10, 70, 156, 60);
        g.setColor(0xFFFFFF);
        g.drawRect(10, 70, 155, 59);
        font.draw(g, 88 - font.width(text.length()) / 2, 90 - font.height(1) / 2, text);
        font.draw(g, 88 - font.width(Texts.hiddenHint.length()) / 2, 125 - font.height(1), Texts.hiddenHint);
    }
}
