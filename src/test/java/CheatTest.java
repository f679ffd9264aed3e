/*
 * Enables cheats from the menu, then checks in a mission that only a matching code acts.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import unnamed.*;

public class CheatTest extends Harness {
  @Test
  public void cheatCodeWorksAfterTheToggleAndAWrongOneDoesNothing() {
    menu();
    keys(DOWN, DOWN, DOWN, FIRE); // Cheats
    asks(Texts.cheatsQuestion);
    keys(YES);
    at(Config.stateMenu);
    mission();
    int missiles = GameState.player.missileCount;
    // Only the last three keys count: after 9 9 3, two more 3s make 3 3 3.
    keys('0', '0', '0', '9', '9', '3');
    assertEquals(missiles, GameState.player.missileCount);
    assertEquals(0, GameState.player.gauges[4]);
    keys('3', '3'); // after that 3: the code 3 3 3
    assertEquals(5, GameState.player.missileCount);
  }
}
