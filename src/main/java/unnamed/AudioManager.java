package unnamed;

import MenuState.ScoreContainer;

/**
 * Records a pilot's name with a score as a ScoreContainer in the record store.
 */
public final class AudioManager {

    public static final AudioManager player = new AudioManager();

    public void play(StringBuffer name, int score) {
        ScoreContainer record = new ScoreContainer();
        for (int i = 0; i < record.playerName.length() && i < name.length(); i++)
            record.playerName.setCharAt(i, name.charAt(i));
        record.score = score;
        SaveManager.store(record);
    }
}
