/*
 * The game boots into the splash, which reaches the menu with no key pressed.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import unnamed.*;

public class StartTest extends Harness {
  @Test
  public void splashHandsOverToTheMainMenuByItself() {
    assertEquals(Config.splashState, c.getCurrentStateId());
    at(Config.stateMenu);
  }
}
