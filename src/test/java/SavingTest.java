/*
 * Saves during a mission with score 42, resets score and mode as a restart would, loads, and
 * checks that Continue starts level 1 again with the saved score.
 */
import static org.junit.Assert.*;

import MenuState.AirCombat;
import org.junit.Test;
import unnamed.*;

public class SavingTest extends Harness {
  @Test
  public void savedMissionIsContinuedWithItsScore() {
    mission();
    Resources.playerStats.score = 42;
    AirCombat.saveGame();
    keys(NO);
    at(Config.stateMenu);
    Resources.playerStats.score = GameSettings.mode = 0; // as after a restart
    SaveManager.load();
    // Mode 2 marks a saved game.
    assertEquals(2, GameSettings.mode);
    GameState old = GameScreen2.level;
    keys(DOWN, FIRE); // from Resume to Continue
    until("a new level", () -> GameScreen2.level != old);
    assertEquals(42, Resources.playerStats.score);
    assertEquals(1, Persistence.currentLevel);
  }
}
