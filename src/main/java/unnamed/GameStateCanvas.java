/*
 * Runs a MIDlet game loop on its own thread, switching between registered GameState objects keyed
 * by Byte id and driving their tick, update and render each frame. A requested state is stored as
 * pending and applied at the start of the next loop pass, with optional colour fades when a state
 * is left or entered. Key presses feed a sliding buffer that is matched against registered cheat
 * sequences before being passed on to the current state. Hiding the canvas suspends ticking and
 * key handling until FIRE is pressed.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameStateCanvas extends GameCanvas implements Runnable
{
	public static boolean initialized = false;

	public static boolean hidden = false;
	public static boolean fireHeld = false;
	public long elapsedMillis;
	public long frameCount;
	private Thread gameThread;
	/**
	 * Set by stop; the run loop checks it once per pass and then sets finished.
	 */
	private boolean stopRequested;
	private boolean finished;
	private boolean paused;
	/**
	 * -1 means "no reference time yet", so the next pass only records the clock and draws nothing,
	 * which keeps a long gap such as a pause or state load out of frameDelta.
	 */
	private long lastFrameTime;
	private int frameDelta;
	public static Hashtable states;
	private GameState currentState;
	private GameState pendingState;
	private Object pendingArg;
	public Graphics graphics;
	private Thread runThread;
	/**
	 * One 40x40 ARGB tile, allocated on first fade and reused; drawPixelTiles stamps it 5x6 times
	 * to cover a 200x240 area.
	 */
	private int[] pixels = null;
	public static volatile String debugMessage;
	public static volatile String hudText;

	public boolean cheatToggled;
	private Hashtable cheatCodes;
	private CheatListener cheatListener;
	private CheatCode keyBuffer;
	private int keyCount;

	public static GameStateCanvas instance;
	
	public GameStateCanvas()
	{
		super(false);
		instance = this;
		setFullScreenMode(true);
		states = new Hashtable();
		cheatCodes = new Hashtable();
		cheatToggled = false;
		
	}
	
	public final void start()
	{
		stopRequested = false;
		paused = false;
		// A new thread is created only when none exists yet or the previous run loop has ended, so
		// repeated calls never start two loops.
		if (finished || gameThread == null)
		{
			gameThread = new Thread(this);
			gameThread.start();
		}
	}
	
	public final void stop()
	{
		stopRequested = true;
		// Called from the loop thread itself, waiting would block forever, so it only sets the
		// flag and returns.
		if (!Thread.currentThread().equals(runThread))
		{
			while (finished == false)
			{
				sleep(50);
			}
		}
	}

	public static void registerState(GameState state)
	{
		if (!states.containsKey(state.id))
		{
			states.put(state.id, state);
		}
	}

	public final void setState(Byte stateId, Object arg)
	{
		if (!states.containsKey(stateId))
		{
			setState(new Byte((byte) -1), "Error: There's no such\nstate as " + stateId + ".");
			return;
		}
		
		pendingState = (GameState) states.get(stateId);
		pendingArg = arg;
		
		// Only the first state is entered straight away; after that the run loop applies the
		// pending request, so a state is never swapped in the middle of its own frame.
		if (currentState == null)
		{
			activateState(pendingState, arg);
		}
	}

	public final void setStateById(Byte id)
	{
		setState(id, null);
	}
	public final void run()
	{
		int transitionTimeLeft = -1;
		runThread = Thread.currentThread();
		finished = false;
		graphics = getGraphics();
		hidden = false;
		try
		{
			while (!stopRequested)
			{
				if(debugMessage!=null){
					graphics.setColor(0xff0000);
					graphics.drawString("nf1: " +debugMessage, 10, 10, 0);
				}

				if (pendingState != null)
				{if(debugMessage!=null){
					graphics.setColor(0xff0000);
					graphics.drawString("req1: " +debugMessage, 10, 10, 0);
				}
					// Flag bit 2 plays a blocking fade-out on the leaving state before the switch.
					if ((currentState.flags & 2) != 0)
					{
						runTransition(currentState.fillColor);
					}
					// enter may itself request another state, for example an error state; this
					// keeps activating until no request is left.
					while (true)
					{

						activateState(pendingState, pendingArg);
						if (pendingState == null)
						{

							break;
						}
					}
					// Flag bit 1 starts a fade-in over the new state, counted down over the
					// following frames.
					if ((currentState.flags & 1) != 0)
					{
						transitionTimeLeft = GameState.TRANSITION_MILLIS;
						fillPixels(currentState.fillColor);
					}
				}
				if (!paused)
				{if(debugMessage!=null){
					graphics.setColor(0xff0000);
					graphics.drawString("np1: " +debugMessage, 10, 10, 0);
				}

					long curTime = System.currentTimeMillis();
					if (lastFrameTime == -1)
					{
						lastFrameTime = curTime;
						continue;
					}

					frameDelta = (int) (curTime - lastFrameTime);
					elapsedMillis += frameDelta;
					lastFrameTime = curTime;
					// While hidden the state is not ticked but is still updated and drawn;
					// pressing FIRE unhides and restarts the sound when volume is above zero.
					if(hidden){
						int keyStates = getKeyStates();
						 if ((keyStates & FIRE_PRESSED) != 0)
						    {
						        hidden = false;
						        if(GameSettings.volume>0){
						        	Hud2.stopSound();
						        	Hud2.playSound();
						        }
						    }
					}else{
						currentState.tick();
					}
					currentState.update(frameDelta);
					currentState.render(graphics);
					
					if ((transitionTimeLeft >= 0) && ((currentState.flags & 1) != 0))
					{
						// transitionTimeLeft shrinks each frame, so the overlay alpha falls from
						// full towards zero, revealing the state.
						fillPixelsWithAlpha(currentState.fillColor, transitionTimeLeft);
						drawPixelTiles();
						transitionTimeLeft -= frameDelta;
					}
					frameCount++;
					if(debugMessage!=null){
						graphics.setColor(0xff0000);
						graphics.drawString("np2: " +debugMessage, 10, 10, 0);
					}
					
					if(hudText!=null){
						graphics.setColor(0xff0000);
						graphics.drawString(hudText, 10, 30, 0);
					}

					flushGraphics();
					Thread.yield();
				}
				else{
					if(debugMessage!=null){
						graphics.setColor(0xff0000);
						graphics.drawString("pasue: " +debugMessage, 10, 10, 0);
					}
					sleep(50);
				}
			}
		}
		
		catch (NullPointerException e)
		{
			debugMessage="err: " +e.toString();
			e.printStackTrace();
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			debugMessage="err: " +e.toString();
			e.printStackTrace();
		}
		catch (Exception e)
		{
			debugMessage="err: " +e.toString();
			e.printStackTrace();
		}
		
		finished = true;
	}
	
	public final void setPaused(boolean paused)
	{
		this.paused = paused;
		if (paused)
		{
			// Forces the first frame after resuming to only take a new time reference.
			lastFrameTime = -1;
		}
	}
	
	private void activateState(GameState state, Object arg)
	{
		if (currentState != null)
		{
			currentState.exit();
		}
		pendingState = null;
		pendingArg = null;
		currentState = state;
		// A failed enter that did not request its own follow-up state falls back to the error
		// state with id -1.
		if (!currentState.enter(arg) && pendingState == null)
		{
			setState(new Byte((byte) -1), "Unknown error.\nHave you forgotten\nto request error state\nafter failed initialization?");
		}
		
		lastFrameTime = -1;
	}
	
	public final void keyPressed(int keyCode)
	{
		if(hidden){
			return;
		}
		if (cheatListener != null)
		{
			// add keycode to cheatcode buffer
			if (keyCount < keyBuffer.length())
			{
				keyBuffer.set(keyCount, keyCode);
				keyCount++;
			}
			else
			{
				keyBuffer.shift();
				keyBuffer.set(keyCount - 1, keyCode);
			}
			
			// check if a registered cheat code has been typed
			if (cheatCodes.containsKey(keyBuffer))
			{
				int cheatID = ((Integer) cheatCodes.get(keyBuffer)).intValue();
				
				// switch cheat mode on/off
				if (cheatID == 0)
				{
					cheatToggled = !cheatToggled;
				}
				
				// report to CheatListener
				if (cheatToggled || cheatID == 0)
				{
					cheatListener.onCheat(cheatID);
					
					keyCount = 0;
					keyBuffer.fill(0);
				}
			}
		}
		
		currentState.onKeyPressed(keyCode);
	}
	public final void keyReleased(int keyCode)
	{
		if(hidden){
			return;
		}
		currentState.onKeyReleased(keyCode);
	}
	public final void showNotify()
	{
		if (paused)
		{
			currentState.setPaused(false);
		}
		graphics = getGraphics();
	}
	public final void hideNotify()
	{
		currentState.setPaused(true);
		
        Hud2.stopSound();
        hidden = true;
	}
	public final Byte getCurrentStateId()
	{
		if (currentState != null)
		{
			return currentState.id;
		}
		else
		{
			return null;
		}
	}
	public final void initCheats(CheatCode keysCheatMode, CheatListener chListener)
	{
		if (keysCheatMode.length() == 0)
		{
			setState(new Byte((byte) -1), "keysCheatMode must\nbe at least 1\nkeycode long.");
			return;
		}
		keyBuffer = new CheatCode(new int[keysCheatMode.length()]);
		keyCount = 0;
		
		cheatToggled = false;
		cheatListener = chListener;
		// The toggle sequence is always stored under id 0, which is why addCheat refuses 0.
		cheatCodes.put(keysCheatMode, new Integer(0));
	}
	public final void addCheat(CheatCode cheatCode, int cheatID)
	{
		if (cheatID == 0)
		{
			setState(new Byte((byte) -1), "Error: cheatID\ncannot be equal 0!");
			return;
		}
		
		if (cheatCodes.containsKey(cheatCode))
		{
			setState(new Byte((byte) -1), "Error: given cheat\nkeys sequence already\nexists!");
			return;
		}
		
		cheatCodes.put(cheatCode, new Integer(cheatID));
	}
	
	private void sleep(int milliseconds)
	{
		try
		{
			Thread.sleep(milliseconds);
		}
		catch (InterruptedException ie)
		{
		}
	}
	
	
	private void fillPixels(int color)
	{
		if (pixels == null)
		{
			pixels = new int[40 * 40];
		}
		
		for (int i = 0; i < pixels.length; i++)
		{pixels[i] = color;}
	}
	
	private void fillPixelsWithAlpha(int color, int msPassed)
	{
		// The alpha is proportional to msPassed over TRANSITION_MILLIS scaled to 255, computed in
		// shifted integers and then clamped to 0..255.
		int a = (((msPassed << BitShifts.shift) << BitShifts.shift) / (GameState.TRANSITION_MILLIS << BitShifts.shift) * (0xff << BitShifts.shift)) >> BitShifts.shift >> BitShifts.shift;
		if (a > 0xff)
		{a = 0xff;}
		else if (a < 0)
		{a = 0;}

		for (int i = 0; i < pixels.length; i++)
		{
			// The alpha goes into the top byte while the colour supplies the RGB bits.
			pixels[i] = ((a << 24) | color);
		}
	}

	private void drawPixelTiles()
	{
		for (int x = 0; x < 5; x++)
		{
			for (int y = 0; y < 6; y++)
			{
				graphics.drawRGB(pixels, 0, 40, x * 40, y * 40, 40, 40, true);
			}
		}
	}
	
	/**
	 * Blocks the loop thread, redrawing the tile with rising alpha until TRANSITION_MILLIS have
	 * passed, then draws one fully opaque frame so the fade always ends fully covered.
	 */
	private void runTransition(int fillColor)
	{
		long tStart, tChunk;
		int msPassed = 0;
		fillPixels(fillColor);
		while (true)
		{
			tStart = System.currentTimeMillis();
			fillPixelsWithAlpha(fillColor, msPassed);
			drawPixelTiles();
			flushGraphics();
			tChunk = System.currentTimeMillis() - tStart;
			msPassed += tChunk;
			
			if (msPassed > GameState.TRANSITION_MILLIS)
			{
				fillPixelsWithAlpha(fillColor, GameState.TRANSITION_MILLIS);
				drawPixelTiles();
				flushGraphics();
				return;
			}
		}
	}
}
