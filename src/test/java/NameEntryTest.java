/*
 * Types ABM on the name grid and checks that the name, its length and level 1 are stored once the
 * mission starts.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import unnamed.*;

public class NameEntryTest extends Harness {
  @Test
  public void typedNameIsStoredAndTheFirstMissionStarts() {
    menu();
    GameSettings.stage = 1; // no tutorial question
    keys(FIRE);
    asks(Texts.newGameQuestion);
    keys(YES);
    at(Config.stateNameEntry);
    keys(FIRE, RIGHT, FIRE, DOWN, FIRE, YES); // A, B, a row down: M
    at(Config.stateMission);
    // The buffer may be longer, so only three characters are compared.
    assertEquals("ABM", GameSettings.playerName.toString().substring(0, 3));
    assertEquals(3, GameSettings.nameLength);
    assertEquals(1, Persistence.currentLevel);
    assertNotNull(GameScreen2.level);
  }
}
