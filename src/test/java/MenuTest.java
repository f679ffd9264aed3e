/*
 * NO on the new game question returns to the menu; choosing Difficulty steps it, updates the label
 * and saves it.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import unnamed.*;

public class MenuTest extends Harness {
  @Test
  public void newGameAsksAndNoReturnsDifficultyCyclesAndIsSaved() {
    menu();
    keys(FIRE); // New game, the first item shown
    asks(Texts.newGameQuestion);
    keys(NO);
    at(Config.stateMenu);
    int d = (GameSettings.difficulty + 1) % 3;
    keys(DOWN, FIRE);
    until("difficulty " + d, () -> GameSettings.difficulty == d);
    GameScreen menu = (GameScreen) GameStateCanvas.states.get(Config.stateMenu);
    assertTrue(menu.scene.cells[3].label.toString().endsWith(Texts.difficulties[d]));
    // Clearing it first shows that load brings back the saved value.
    GameSettings.difficulty = 0;
    SaveManager.load();
    assertEquals(d, GameSettings.difficulty);
  }
}
