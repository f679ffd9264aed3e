/*
 * Rain overlay of 300 drops, each drawn as a short line from (x, y) to (x + dx, y + dy) blended
 * into the renderer's pixel buffer. update moves every drop at most once per 20 ms. A drop that
 * leaves to the left or past the bottom gets a new random position inside 176 × 221. render draws
 * the same lines for every strip pass, whatever z is.
 */
package unnamed;

import engine.Renderer;

import java.util.Random;

public final class RainEffect implements Drawable {

  // last time frame
  public long lastFrameTime = 0;
  
  // array of x positions
  public int[] xs;

  // array of y positions
  public int[] ys;

  // dx
  public int dx;

  // dy
  public int dy;

  // rand
  public Random rand = new Random();

  public RainEffect() {
    
    xs = new int[300];
    ys = new int[300];

    fillRandom(xs, 176);
    fillRandom(ys, 221);

    dx = -5;
    dy = 10;
  }

  public final void render(Renderer r, int z) throws Exception {
    
    for (int i = 0; i < 300; i++)
      drawLine(r, xs[i], ys[i], xs[i] + dx, ys[i] + dy, 0x999999);
  }

  public final void update() {
    
    // check for delay
    if (System.currentTimeMillis() - lastFrameTime > 20) {
      
      for (int i = 0; i < 300; i++) {
        xs[i] += dx;
        ys[i] += dy;

        // Respawn rule: take the absolute value of a random int, then take it modulo the screen
        // size.
        if (xs[i] < 0 || ys[i] > 221) {
          xs[i] = rand.nextInt();

          if (xs[i] < 0)
            xs[i] *= -1;

          xs[i] %= 176;
          ys[i] = rand.nextInt();

          if (ys[i] < 0)
            ys[i] *= -1;

          ys[i] %= 221;
        }
      }
      
      lastFrameTime = System.currentTimeMillis();
    }
    
  }

  /**
   * Makes each value non-negative and then reduces it modulo max, which gives 0 to max − 1.
   */
  private void fillRandom(int[] values, int max) {

    for (int i = 0; i < values.length; i++) {
      values[i] = rand.nextInt();
      if (values[i] < 0)
        values[i] *= -1;
      values[i] %= max;
    }
  }

  /**
   * Incremental line stepper that plots exactly max(|dx|, |dy|) points and excludes the endpoint.
   * Offsets outside the pixel array are skipped.
   */
  private static void drawLine(Renderer r, int x0, int y0, int x1, int y1, int color) {

    int xe = 0, ye = 0;

    int dx = x1 - x0;
    int dy = y1 - y0;

    int dx_sym = (dx >= 0) ? 1 : -1;
    int dy_sym = (dy >= 0) ? 1 : -1;

    dx = Math.abs(dx);
    dy = Math.abs(dy);

    if (dx >= dy) {
      if (dx == 0)
        return; // if dx = dy = 0
      int p1 = (dy - dx) << 1, p2 = dy << 1, p3 = (dy - dx) << 1;

      for (int i = 0; i < dx; i++) {
        int offset;
        if ((offset = (x0 + xe) + ((y0 + ye) * r.columns)) >= 0 && offset < r.pixels.length) {
          // Clears the alpha byte, then averages each color channel with the drop color. Adding
          // the XOR of the low bits makes every channel sum even, so nothing spills into the
          // channel below when shifting, and the result rounds up. Example: 0x999999 over black
          // gives 0x4D4D4D.
          r.pixels[offset] &= 0x00ffffff;          
          r.pixels[offset] = ( color + r.pixels[offset]
              + ((color ^ r.pixels[offset]) & 0x00010101) ) >> 1;
        }

        if (p1 > 0) {
          p1 += p3;
          xe += dx_sym;
          ye += dy_sym;
        } else {
          p1 += p2;
          xe += dx_sym;
        }
      }
    } else {
      // Steep case: xe now counts steps along y on every iteration, while ye moves along x only
      // when the error term exceeds 0.
      int p1 = (dx - dy) << 1, p2 = dx << 1, p3 = (dx - dy) << 1;

      for (int i = 0; i < dy; i++) {
        int offset;
        
        if ((offset = (x0 + ye) + ((y0 + xe) * r.columns)) >= 0 && offset < r.pixels.length) {
          r.pixels[offset] &= 0x00ffffff;
          r.pixels[offset] = ( color + r.pixels[offset] 
              + ((color ^ r.pixels[offset]) & 0x00010101) ) >> 1;
        }

        if (p1 > 0) {
          p1 += p3;
          ye += dx_sym;
        } else {
          p1 += p2;
        }
        xe += dy_sym;
      }
    }

  }

}
