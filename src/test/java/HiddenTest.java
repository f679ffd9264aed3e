import static org.junit.Assert.*;

import org.junit.Test;
import unnamed.*;

public class HiddenTest extends Harness {
  @Test
  public void hiddenFreezesTheMissionUntilFire() {
    mission();
    c.hideNotify();
    assertTrue(GameStateCanvas.hidden);
    sleep(100);
    int y = GameState.player.position.y;
    c.showNotify();
    sleep(300);
    assertEquals(y, GameState.player.position.y);
    keys(FIRE);
    until("FIRE", () -> !GameStateCanvas.hidden);
    until("moving", () -> GameState.player.position.y != y);
  }
}
