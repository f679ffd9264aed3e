package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the tune resource in a loop through javax.microedition.media; a failure to play is
 * ignored.
 */
public final class SoundManager {

    private static Player tune;

    public static void play() {
        if (tune != null)
            return;
        try {
            tune = Manager.createPlayer(SoundManager.class.getResourceAsStream("/tune.mid"), "audio/midi");
            tune.setLoopCount(-1);
            tune.start();
        } catch (Exception e) {
            stopAll();
        }
    }

    public static void stopAll() {
        if (tune != null) {
            tune.close();
            tune = null;
        }
    }
}
