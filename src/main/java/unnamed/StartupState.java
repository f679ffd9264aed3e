/*
 * Shows an error message in white on black, one line of text per newline-separated piece, and
 * hands over to the main menu on any key.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The error state (id -1): shows the message it is entered with; a key leads to the main menu.
 */
public final class StartupState extends GameState {

    private String message = "";

    public StartupState(Byte id, GameStateCanvas canvas) {
        super(id, canvas);
    }

    public boolean enter(Object arg) {
        // A null argument keeps the message shown before.
        if (arg != null)
            message = arg.toString();
        return true;
    }

    public void render(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, 176, 221);
        g.setColor(0xFFFFFF);
        int y = 20;
        // For "a\nb" this draws "a" at y 20 and "b" at y 35, then stops when start reaches 4.
        for (int start = 0, end; start <= message.length(); start = end + 1, y += 15) {
            end = message.indexOf('\n', start);
            if (end < 0)
                end = message.length();
            g.drawString(message.substring(start, end), 4, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void onKeyPressed(int keyCode) {
        canvas.setStateById(Config.stateMenu);
    }
}
