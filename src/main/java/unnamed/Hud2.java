package unnamed;

/**
 * Keeps the music in step with the Sound setting.
 */
public final class Hud2 {

    public static void playSound() {
        SoundManager.play();
    }

    public static void stopSound() {
        SoundManager.stopAll();
    }

    /** Starts or stops the music as the Sound setting says. */
    public static void update() {
        if (GameSettings.volume > 0)
            playSound();
        else
            stopSound();
    }

    /** Stops the music once the Sound setting is off. */
    public static void refresh() {
        if (GameSettings.volume == 0)
            stopSound();
    }
}
