/*
 * Base menu screen drawn over a scrolling cloud backdrop with a centered frame image. tick scrolls
 * the clouds, slides two bottom buttons into view, toggles sprite and label flicker on a timer and
 * steps per-sprite button animations. paint draws the backdrop, frame, labels and scene, plus a
 * dimmed paused panel while the canvas is hidden. Images and the frame position are static and
 * loaded once. cellVisible, cellActive and animStates are indexed in parallel with scene.sprites.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends Canvas2 {

  public static int fontHeight = 10, textPadding = 10, textWidthLimit = 0;

  public ScreenFactory scene;

  public StringBuffer topText, bottomText, centerText;

  /**
   * One row of the paused panel: 146 pixels of black at alpha 0xAA, drawn once for each panel row.
   */
  public static int[] overlayPixels = new int[146];

  public boolean showClouds = true;

  public int buttonOffsetTop, buttonOffsetBottom;

  public boolean[] cellActive = null, cellVisible = null;
  public byte[] animStates = null;
  public boolean topFlicker = false, bottomFlicker = false;
  public boolean topVisible = true, bottomVisible = true;

  private boolean topShown = true, bottomShown = true;

  public static int flickerIntervalMs = 400;

  public int animIntervalMs = 100;

  public static long lastFlickerTime = 0;
  public long lastAnimTime = 0;

  public static int cloudY = 0, cloudX = 0, cloudOffsetY = 0, cloudOffsetX = 0;

  private int flickerPhase = 0;

  /**
   * Loaded once in the static initializer below and shared by every screen.
   */
  public static final Image mateImage, cloudsImage, buttonImage;
  public static final FontImage arrowDown, arrowUp, arrowLeft, arrowRight;

  // main mates locations
  public static final int mateX, mateY;
  public static final int mateWidth, mateHeight;

  // static initialization
  static {
    ResourceLoader loader = ResourceLoader.instance();

    mateImage = (Image) loader.get("MATE", Keys.DEFAULT);
    cloudsImage = (Image) loader.get("CLOUDS", Keys.DEFAULT);
    buttonImage = (Image) loader.get("BUTTON", Keys.DEFAULT);

    arrowDown = (FontImage) loader.get("ARROW_DOWN", Keys.DEFAULT);
    arrowUp = (FontImage) loader.get("ARROW_UP", Keys.DEFAULT);
    arrowLeft = (FontImage) loader.get("ARROW_LEFT", Keys.DEFAULT);
    arrowRight = (FontImage) loader.get("ARROW_RIGHT", Keys.DEFAULT);

    mateWidth = mateImage.getWidth();
    mateHeight = mateImage.getHeight();
    
    // Centers the frame on a 176 × 221 screen. Example: a frame 100 wide gives mateX 38.
    mateY = (221 - mateHeight) / 2;
    mateX = (176 - mateWidth) / 2;
  }

  public GameScreen(Byte id, GameStateCanvas canvas) {

    super(id, canvas);

    // The field is static but is recomputed by every constructor as 90% of the frame width.
    // Example: 150 gives 135.
    textWidthLimit = (mateImage.getWidth() * 90) / 100;

    // shaded overlay square
    for (int i = 0; i < overlayPixels.length; i++)
      overlayPixels[i] = (0xAA << 24);
  }

  /**
   * Starts both buttons below the screen edge, with the bottom button 1.5 times as far down.
   * Example: a button height of 20 gives −20 and −30. The selected sprite is then set to frame 1.
   */
  public boolean onLoad(Object arg) {

    buttonOffsetTop = -buttonImage.getHeight();
    buttonOffsetBottom = buttonOffsetTop * 3 / 2;

    try {
      Thread.sleep(200);
    } catch (Exception e) {
    }

    if (scene == null)
      return true;
    
    if (scene.selectedIndex > -1) {
      scene.sprites[scene.selectedIndex].frame = 1;
    }

    return true;
  }

  public final void refresh() {

    if (scene == null)
      return;

    setTexts();

    for (int i = 0; i < scene.sprites.length; i++) {
      scene.sprites[i].layout(0, 0, Font.current());
    }
  }

  public void setTexts() {

  }

  public void collectGarbage() {

    System.gc();
  }

  /**
   * animStates values: 1 loops the frames forward and wraps to 0; 2 plays forward and then
   * switches to 3; 3 plays backward and then switches back to 2, giving a ping-pong. Any other
   * value leaves the sprite alone.
   */
  public void animateButtons() {

    for (int i = 0; scene != null && animStates != null && i < animStates.length; i++) {

      switch (animStates[i]) {

        case 1: {
          scene.sprites[i].frame = (scene.sprites[i].frame < scene.sprites[i].anim.length - 1) ? ++scene.sprites[i].frame
              : 0;
        }
          break;

        case 2: {

          if (scene.sprites[i].frame < scene.sprites[i].anim.length - 1)
            scene.sprites[i].frame++;
          else
            animStates[i] = 3;
        }
          break;

        case 3: {
          if (scene.sprites[i].frame > 0) {
            scene.sprites[i].frame--;
          } else
            animStates[i] = 2;
        }
          break;
      }
    }
  }

  public void tick(int dT) {

    if (scene != null)
      scene.update(dT);

    // slide the buttons in

    for (int t = dT; t > 0 && buttonOffsetBottom < 0; t -= 75) {
      // Each started 75 ms of dT moves both buttons one pixel toward 0, clamped there. Example: dT
      // 160 gives three steps. The loop stops once the lower button arrives.
      buttonOffsetTop++;
      buttonOffsetBottom++;
      if (buttonOffsetTop > 0)
        buttonOffsetTop = 0;
      if (buttonOffsetBottom > 0)
        buttonOffsetBottom = 0;
    }

    // fixed clouds update

    for (int t = dT; t > 0; t -= 50) {
      // Cloud offsets are in 1/256-pixel units and wrap at the image size. Four steps of 80 add
      // 320, which is 1 pixel.
      cloudOffsetY += 80;
      cloudOffsetX += 80;

      cloudOffsetY %= cloudsImage.getHeight() << 8;
      cloudOffsetX %= cloudsImage.getWidth() << 8;

      cloudX = cloudOffsetX >> 8;
      cloudY = cloudOffsetY >> 8;
    }

    // dynamic flickering of selected sprites and button

    if (System.currentTimeMillis() - lastFlickerTime > flickerIntervalMs) {

      // flickerPhase alternates between 0 and −352. The value −352 is the same layout offset used
      // for hidden cells.
      flickerPhase = flickerPhase < 0 ? 0 : -352;

      for (int i = 0; scene != null && cellVisible != null && i < cellVisible.length; i++) {
        // Hidden cells always get −352. Active visible cells alternate between 0 and −352. All
        // other cells get 0.
        scene.sprites[i].layout(cellVisible[i] ? ((cellActive != null && cellActive[i]) ? flickerPhase : 0)
            : -352, 0, Font.current());
      }

      // With flicker on, a label toggles each interval and shows only while visible. With flicker
      // off, it simply follows visibility.
      topShown = topFlicker ? !topShown && topVisible : topVisible;
      bottomShown = bottomFlicker ? !bottomShown && bottomVisible : bottomVisible;

      lastFlickerTime = System.currentTimeMillis();
    }

    // button animation
    if (System.currentTimeMillis() - lastAnimTime > animIntervalMs) {
      animateButtons();
      lastAnimTime = System.currentTimeMillis();
    }
  }

  public void paint(Graphics g) {

    // Three copies are stacked vertically around cloudY, and the LEFT and RIGHT anchors place
    // copies on both sides of cloudX.
    if (showClouds) {
      g.drawImage(cloudsImage, cloudX, cloudY, Graphics.BOTTOM | Graphics.LEFT);
      g.drawImage(cloudsImage, cloudX, cloudY, Graphics.TOP | Graphics.LEFT);
      g.drawImage(cloudsImage, cloudX, cloudY + cloudsImage.getHeight(), Graphics.TOP | Graphics.LEFT);

      g.drawImage(cloudsImage, cloudX, cloudY, Graphics.BOTTOM | Graphics.RIGHT);
      g.drawImage(cloudsImage, cloudX, cloudY, Graphics.TOP | Graphics.RIGHT);
      g.drawImage(cloudsImage, cloudX, cloudY + cloudsImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
    }

    g.drawImage(mateImage, mateX, mateY, Graphics.TOP | Graphics.LEFT);

    if (topText != null && topShown) {

      int topTextWidth = Font.current().width(topText.length());

      // The button's bottom edge sits at 221 − offset, so a negative offset pushes it below the
      // screen. The text is centered inside the button.
      g.drawImage(buttonImage, 0, 221 - buttonOffsetTop,
          Graphics.BOTTOM | Graphics.LEFT);
      Font.current()
          .draw(
              g,
              (buttonImage.getWidth() - topTextWidth) / 2,
              (buttonImage.getHeight() - fontHeight) / 2 + (221 - buttonImage.getHeight())
                  - buttonOffsetTop, topText);
    }

    if (bottomText != null && bottomShown) {

      int bottomTextWidth = Font.current().width(bottomText.length());

      g.drawImage(buttonImage, 176, 221 - buttonOffsetBottom,
          Graphics.BOTTOM | Graphics.RIGHT);
      // Centers the text in a button that ends at x 176. Example: button 60 wide and text 30 wide
      // gives x 131 within 116–176.
      Font.current().draw(
          g,
          176 - bottomTextWidth - (buttonImage.getWidth() - bottomTextWidth) / 2,
          (buttonImage.getHeight() - fontHeight) / 2 + (221 - buttonImage.getHeight())
              - buttonOffsetBottom, bottomText);
    }

    if (centerText != null) {

      int smallTextWidth = Font.current().width(centerText.length());

      // Centers the text in a 107-pixel band starting at mateX, inside a 15-pixel row 5 pixels
      // below the frame top.
      Font.current()
          .draw(
              g,
              (107 - smallTextWidth) / 2 + mateX,
              (15 - fontHeight) / 2 + mateY + 5, centerText);
    }

    if (scene != null) {
      scene.draw(g);
    }
    
    // Blends 191 overlay rows from y 15 to 205, then draws a border, a black bar behind the hint,
    // and the title and hint centered on x 88.
    if (GameStateCanvas.hidden) {
      for (int y = 15; y < 206; y++)
        g.drawRGB(overlayPixels, 0, overlayPixels.length, 15, y, overlayPixels.length, 1, true);
      g.setColor(0x000000);
      g.drawRect(15, 15, 146, 191);
      g.fillRect(18, 199 - Font.current().height(1), 140, Font.current().height(1) + 4);
      Font.current().draw(g, ((88 - Font.current().width(Texts.hiddenTitle.length()) / 2)), 110 - Font.current().height(1)/2, Texts.hiddenTitle); 
      Font.current().draw(g, ((88 - Font.current().width(Texts.hiddenHint.length()) / 2)), 201 - Font.current().height(1), Texts.hiddenHint); 
    }
    g.setColor(0xFFFFFF);
  }

  public void onHide() {

  }

  /**
   * The '#' key increments the counter and saves it immediately.
   */
  public void onKeyPressed(int key) {
    // The '#' key bumps the counter and persists it at once.
    if (key == Canvas.KEY_POUND) {
      SaveManager.setCounter(++GameSettings.counter);
      SaveManager.flush();
    }
  }

  /**
   * Sets the selected sprite to frame 2, then passes the canvas key-state bitmask to the scene.
   */
  public final void pollKeys(int key) {

    if (scene == null)
      return;

    if (scene.selectedIndex > -1) {
      scene.sprites[scene.selectedIndex].frame = 2;
    }

    int keyStates = canvas.getKeyStates();

    if (scene != null) scene.handleKeys(keyStates);
  }
}
