package framework;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameStateCanvas;
import unnamed.StartupState;

public abstract class MIDletTemplate extends MIDlet {

  public static MIDletTemplate midlet;

  public static GameStateCanvas canvas;

  public Display display;

  /**
   * The static midlet and canvas are set before initScreens(), so subclasses can use them. The
   * startup state is registered before the splash states.
   */
  public MIDletTemplate() {

    MIDletTemplate.midlet = this;
   
    display = Display.getDisplay(this);

    canvas = new GameStateCanvas();

    pushInitialState();

    initScreens();

    display.setCurrent(canvas);
    canvas.repaint();
  }

  private static void pushInitialState() {
    GameStateCanvas.registerState(new StartupState(new Byte((byte) -1), canvas));
  }

  public abstract void initScreens();

  public void onDestroy() {

  }

  public void startApp() {
    canvas.start();
  }

  /**
   * Paused as when the canvas is hidden: the state freezes, and shows its paused panel once the
   * app is started again.
   */
  public void pauseApp() {
    canvas.hideNotify();
  }

  /**
   * Stops the canvas first, then runs the subclass onDestroy() hook, then tells the platform the
   * app is done.
   */
  public final void destroyApp(boolean unconditional) {
    canvas.stop();
    onDestroy();
    notifyDestroyed();
  }

  // STATIC UTILITY WRAPPERS
  // for convenience & readable code only

  public static final void vibrate(int intensity) {
    midlet.display.vibrate(intensity);
  }

  /**
   * Failures are only logged. No error reaches the caller.
   */
  public void openUrl(String s) {
	  try
	  {
		  midlet.platformRequest(s);
	  }
	  catch (Exception ex)
	  {
		  ex.printStackTrace();
		  System.out.println("Blad w open url " + s);
	  }
  }

}
