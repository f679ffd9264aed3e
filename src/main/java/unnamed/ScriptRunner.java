package unnamed;

/**
 * The mission rule of a mode 1 level: it is won once every enemy is shot down. The tutorial
 * ends there instead, with its closing text.
 */
public final class ScriptRunner {

    public ScriptRunner(GameScreen2 screen) {
    }

    public void tick(int dt) {
        if (GameScreen2.level.mode == 1 && GameScreen2.allEnemiesCleared()) {
            if (GameScreen2.tutorialMode)
                GameScreen2.startEnding();
            else
                GameScreen2.startBonus();
        }
    }
}
