/*
 * Pauses the MIDlet in a mission: it must save (mode 2) and hide, stay still after startApp, and
 * move again only after FIRE.
 */
import static org.junit.Assert.*;

import framework.MIDletTemplate;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import unnamed.*;

public class HiddenTest extends Harness {
  @Test
  public void pausedMidletFreezesTheMissionUntilFire() throws Exception {
    mission();
    MIDletAccess app = MIDletBridge.getMIDletAccess(MIDletTemplate.midlet);
    app.pauseApp();
    assertTrue(GameStateCanvas.hidden);
    assertEquals("paused saves", 2, GameSettings.mode);
    sleep(100);
    // Read after the pause, so it is a value the hidden game should no longer change.
    int y = GameState.player.position.y;
    app.startApp();
    sleep(300);
    assertEquals(y, GameState.player.position.y);
    keys(FIRE);
    until("FIRE", () -> !GameStateCanvas.hidden);
    until("moving", () -> GameState.player.position.y != y);
  }
}
