package unnamed;

/**
 * The cheat codes: 0 0 0 turns cheat mode on or off; then 3 3 3 gives five missiles, 9 9 9 mends
 * the craft and 3 9 3 fills the shield. They use no key that steers or fires (7 is GAME_C).
 */
public final class CheatListener {

    private static CheatListener listener;

    /** Registers the codes with the canvas, once, and goes back to the menu. */
    public static void activate() {
        GameStateCanvas canvas = GameStateCanvas.instance;
        if (listener == null) {
            listener = new CheatListener();
            canvas.initCheats(new CheatCode(new int[] {'0', '0', '0'}), listener);
            canvas.addCheat(new CheatCode(new int[] {'3', '3', '3'}), 1);
            canvas.addCheat(new CheatCode(new int[] {'9', '9', '9'}), 2);
            canvas.addCheat(new CheatCode(new int[] {'3', '9', '3'}), 3);
        }
        canvas.setStateById(Config.stateMenu);
    }

    public void onCheat(int id) {
        Missile player = GameState.player;
        switch (id) {
            case 1:
                player.missileCount = 5;
                break;
            case 2:
                player.health = 3;
                player.damage = 0;
                break;
            case 3:
                player.gauges[4] = 50;
                break;
        }
    }
}
