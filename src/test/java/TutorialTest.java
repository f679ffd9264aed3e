/*
 * Accepts the tutorial, then checks that it starts unpaused at step 0, pauses itself on the first
 * panel with the player held still, and that a key resumes it at step 1.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import unnamed.*;

public class TutorialTest extends Harness {
  @Test
  public void tutorialPausesAfterItsStepAndAKeyGoesOn() {
    menu();
    keys(FIRE);
    asks(Texts.newGameQuestion);
    keys(YES);
    asks(Texts.tutorialQuestion);
    keys(YES);
    at(Config.stateMission);
    assertTrue(GameScreen2.tutorialMode && !GameScreen2.paused);
    assertEquals(0, GameScreen2.pauseOverlay.step);
    until("the first panel", () -> GameScreen2.paused);
    int y = GameState.player.position.y;
    sleep(300);
    assertEquals(y, GameState.player.position.y);
    keys('0');
    until("play on", () -> !GameScreen2.paused);
    assertEquals(1, GameScreen2.pauseOverlay.step);
  }
}
