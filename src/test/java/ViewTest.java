import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import org.junit.Test;
import unnamed.*;

public class ViewTest extends Harness {
  static int[] frame(GameState s) {
    Image img = Image.createImage(176, 221);
    s.render(img.getGraphics());
    int[] px = new int[176 * 221];
    img.getRGB(px, 0, 176, 0, 0, 176, 221);
    return px;
  }

  /** The share of blue (or green) pixels in rows y0..y1 between the HUD's panels. */
  static double share(int[] px, int y0, int y1, boolean green) {
    int n = 0;
    for (int y = y0; y < y1; y++)
      for (int x = 52; x < 124; x++) {
        int p = px[y * 176 + x], r = p >> 16 & 255, g = p >> 8 & 255, b = p & 255;
        n += (green ? g > r && g > b : b > r && b > g) ? 1 : 0;
      }
    return n / (72.0 * (y1 - y0));
  }

  /** How many ground rows of b are (nine tenths) the row of a moved sideways: a slide, no turn. */
  static int slid(int[] a, int[] b) {
    int n = 0;
    for (int y = 100 * 176; y < 170 * 176; y += 176)
      for (int s = -88, bad = 0; s <= 88; s++, bad = 0) {
        for (int x = Math.max(0, -s); x < Math.min(176, 176 - s); x++)
          bad += b[y + x] != a[y + x + s] ? 10 : 0;
        if (bad <= 176 - Math.abs(s)) {
          n++;
          break;
        }
      }
    return n;
  }

  @Test
  public void viewShowsSkyAndGroundThatTurnWithThePlayer() {
    mission();
    GameState s = (GameState) GameStateCanvas.states.get(Config.stateMission);
    int[][] f = new int[2][];
    frozen(() -> {
      s.update(0); // places the camera; in no time nothing moves
      f[0] = frame(s);
      GameState.player.angle += 30;
      s.update(0);
      f[1] = frame(s);
      GameState.player.angle -= 30;
    });
    for (int[] px : f)
      assertTrue(share(px, 55, 80, false) > .9 && share(px, 100, 170, true) > .9);
    assertTrue("ground rows slid, not turned: " + slid(f[0], f[1]), slid(f[0], f[1]) < 35);
    int angle = GameState.player.angle;
    hold(RIGHT, 500); // at 90 degrees a second
    assertTrue("turned by " + (GameState.player.angle - angle), GameState.player.angle - angle >= 35);
  }
}
