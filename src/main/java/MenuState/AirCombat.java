/*
 * Application entry class. It reads semicolon-separated code, number and price lists and a link
 * string from the application properties. It registers every game state and starts on the splash
 * state. Pausing and destroying both go through saveGame, which records whether a non-tutorial
 * level was loaded so that the saved settings reflect it. initScreens is called from the
 * superclass constructor, so it runs before this class's field initializers and constructor body.
 */
package MenuState;

import engine.Renderer;

import framework.MIDletTemplate;

import javax.microedition.lcdui.Image;

import unnamed.Config;
import unnamed.GameScreen2;
import unnamed.GameSettings;
import unnamed.GameStateCanvas;
import unnamed.Hud2;
import unnamed.Keys;
import unnamed.MainMenuState;
import unnamed.MenuScreen;
import unnamed.MissionFlow;
import unnamed.NameInputState;
import unnamed.Persistence;
import unnamed.SaveManager;
import unnamed.SoundManager;

public class AirCombat extends MIDletTemplate {
  public static String[] codeString;
  public static String[] numberString;
  public static String[] priceString;
  public static String wapString = "null"; 
  public static boolean isOperatorLogo = true;
  public Image[] splashImages;
  
  // czy zakoñczono inicjalizacjê
  public static boolean initializationComplete = false; 
  
  public Renderer renderer = null;

  /**
   * Makes two passes. The first counts separators plus one to size the array. The second copies
   * each piece between separators, and the text after the last separator fills the final slot.
   * Example "a;b;": separators at 1 and 3 give count 3, and the result is "a", "b", "". An empty
   * input gives one empty string. Advancing off by 1 assumes the separator is one character long.
   */
  private static String[] splitList(String str) 
  {
    //Split a string in to substrings at each separator
      String separator = ";";
      // Starting at minus the separator length makes the first search begin at index 0.
      int nextIndex = -separator.length();
      int count = 0;

      // Count the number of occurrences of the substring
      do
      {
          nextIndex = str.indexOf(separator, nextIndex + separator.length());
          ++count;
      }
      while(nextIndex >= 0);
      String[] substr = new String[count];
      int len = str.length();
      int off = 0;
      nextIndex = 0;
      count = 0;

      // Split substrings
      while ((nextIndex = str.indexOf(separator, off)) != -1) 
      {
          substr[count] = str.substring(off, nextIndex);
          off = nextIndex + 1;
          ++count;
      }
      // Get the last substring
      if (nextIndex == -1)
          substr[count] = str.substring(off, len);

      return substr;
  }
 
  /**
   * This body runs only after the superclass constructor has already called initScreens. The
   * property arrays are therefore still unset while the states are being registered. A missing
   * property leaves its array null.
   */
  public AirCombat() {
	  try {
		  if (getAppProperty("Code-String") != null)
			  codeString = splitList(getAppProperty("Code-String"));
		  if (getAppProperty("Number-String") != null)
			  numberString = splitList(getAppProperty("Number-String"));
		  if (getAppProperty("Price-String") != null)
			  priceString = splitList(getAppProperty("Price-String"));
		  wapString = getAppProperty("Wap-String");
	  } catch (Exception ex) {
		  System.out.println("Blad ladowania properties");
	  }
  }

  /**
   * Tries three splash images first. If any of them fails to load, it falls back to two images and
   * clears isOperatorLogo. If the fallback also fails, the array keeps whatever entries were
   * loaded before the failure.
   */
  public void initScreens() {
    // ekrany z logo
    try {
      splashImages = new Image[3]; 
      splashImages[0] = Image.createImage("/logo.png");
      splashImages[1] = Image.createImage("/op.png"); 
      splashImages[2] = Image.createImage("/splash2.jpg");
    } catch (Exception ex) {
    	System.out.print("blad ladowania op logo probuje z dwoma");
    	isOperatorLogo = false;
    	splashImages = new Image[2]; 	
    	// moze wgral sie nie operatorski splash
    	try {    	  
    		splashImages[0] = Image.createImage("/logo.png"); 	        	
    		splashImages[1] = Image.createImage("/splash2.jpg");
    	} catch (Exception ex1) {
    		System.out.print("blad podczas ladowania splashscreen images");
    	}
    }

        
    int[] colors = {0x000000, 0xFFFFFF, 0x000000 };
    int[] delays = { 2000, 2000, 2000};

    // Saved data is loaded before any state is registered or shown.
    SaveManager.load();
    GameStateCanvas.registerState(new MenuScreen(Config.stateMenu, canvas));
    GameStateCanvas.registerState(new MainMenuState(Config.stateQuestion, canvas));
    GameStateCanvas.registerState(new NameInputState(Config.stateNameEntry, canvas));
    GameStateCanvas.registerState(new GameScreen2(Config.stateMission, canvas));
    // The next and retry ids each get their own MissionFlow instance.
    GameStateCanvas.registerState(new MissionFlow(Config.stateNext, canvas));
    GameStateCanvas.registerState(new MissionFlow(Config.stateRetry, canvas));
    // The splash state is registered last and made current, so the app starts on it.
    GameStateCanvas.registerState(new Keys(Config.splashState, canvas, splashImages, colors, delays, Config.splashTarget, true));
    canvas.setStateById(Config.splashState);
  }
  
  /**
   * If a non-tutorial level is loaded, this sets mode 2, copies the current level and stage,
   * flushes, and then has the level save its own progress. In every other case it sets mode 0 and
   * flushes.
   */
  public static void saveGame() {
		if (GameScreen2.level != null && !GameScreen2.tutorialMode) {
			GameSettings.mode = 2;
			GameSettings.savedLevel = Persistence.currentLevel;
			GameSettings.savedStage = Persistence.currentStage;
			SaveManager.flush();
			
			GameScreen2.level.saveProgress();		
		} else {
			GameSettings.mode = 0;
			SaveManager.flush();
		}
  }
  
  public final void onDestroy() {
	  saveGame();
  }
  
  /**
   * Saves before the base class hides the canvas, then stops all sounds.
   */
  public void pauseApp()  {
	  saveGame();
	  super.pauseApp();
	  SoundManager.stopAll();

	  
  }
  
  public void startApp() {
	  super.startApp();	  
	  Hud2.update();
	  
  }
  
}
