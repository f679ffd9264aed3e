import static org.junit.Assert.*;

import framework.MIDletTemplate;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import unnamed.*;

/** Boots the MIDlet headless (a JVM per test class) and presses keys as the emulator does. */
public abstract class Harness {
  static final int YES = -6, NO = -7, FIRE = -5, DOWN = -2, RIGHT = -4;
  static GameStateCanvas c;

  @BeforeClass
  public static void boot() {
    Headless.main(new String[] {"--appclassloader", "system", "MenuState.AirCombat"});
    c = GameStateCanvas.instance;
  }

  static void sleep(int ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
    }
  }

  static void until(String what, BooleanSupplier cond) {
    for (long end = System.currentTimeMillis() + 30000; !cond.getAsBoolean(); sleep(20))
      if (System.currentTimeMillis() > end)
        fail("timed out waiting for " + what);
  }

  /** Waits until the state is on and has drawn. */
  static void at(Byte state) {
    until("state " + state, () -> state.equals(c.getCurrentStateId()));
    long f = c.frameCount;
    until("a frame", () -> c.frameCount > f + 1);
  }

  static void hold(int key, int ms) {
    DisplayAccess d = MIDletBridge.getMIDletAccess(MIDletTemplate.midlet).getDisplayAccess();
    d.keyPressed(key);
    sleep(ms);
    d.keyReleased(key);
    sleep(150);
  }

  static void keys(int... codes) {
    for (int k : codes)
      hold(k, 80);
  }

  /** Skips the splash with a key the menu ignores. */
  static void menu() {
    for (int i = 0; i < 6 && !Config.stateMenu.equals(c.getCurrentStateId()); i++)
      keys('0');
    at(Config.stateMenu);
  }

  /** Waits for the yes/no question with this label. */
  static void asks(StringBuffer label) {
    at(Config.stateQuestion);
    assertSame(label, ((GameScreen) GameStateCanvas.states.get(Config.stateQuestion)).scene.cells[0].label);
  }

  /** New game, yes, the default name: the first mission. */
  static void mission() {
    menu();
    GameSettings.stage = 1;
    keys(FIRE);
    asks(Texts.newGameQuestion);
    keys(YES);
    at(Config.stateNameEntry);
    keys(YES);
    at(Config.stateMission);
    until("fade-in", () -> GameScreen2.fadeLevel == 255);
  }

  /** Runs r while the game loop stands still. */
  static void frozen(Runnable r) {
    c.setPaused(true);
    sleep(200);
    r.run();
    c.setPaused(false);
  }
}
