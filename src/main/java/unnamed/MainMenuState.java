package unnamed;

public final class MainMenuState
extends GameScreen
implements Screen
{
    /**
     * Index of the single menu cell. Its label object decides what the soft keys do.
     */
    private int focusIndex;

    public MainMenuState(Byte id, GameStateCanvas canvas)
    {
	super(id, canvas);
	buildMenu();
    }

    public final boolean onLoad(Object data)
    {
	super.onLoad(data);

	if(data instanceof StringBuffer)
	{
	    // A StringBuffer passed on load becomes the cell label. Labels are matched by reference,
	    // so only the Texts option objects themselves trigger actions.
	    scene.cells[focusIndex].label = ((StringBuffer)data);
	    scene.refresh(focusIndex);
	}

	// Returning with optionB marks stage 1 and saves it at once.
	if(data == Texts.optionB)
	{
	    GameSettings.stage = 1;
	    SaveManager.save();
	}

	return true;
    }

    public final void onKeyRepeat(int key)
    {
    }

    private void handleSoftKeyLeft()
    {
	if(scene.cells[focusIndex].label == Texts.optionA || scene.cells[focusIndex].label == Texts.optionC)
	{
	    canvas.setStateById(Config.stateMenu);
	}
	else if(scene.cells[focusIndex].label == Texts.optionB)
	{
	    canvas.setState(Config.stateNameEntry, new Boolean(true));
	}
	else if(scene.cells[focusIndex].label == Texts.optionD)
	{
	    canvas.setStateById(Config.stateMain);
	}
    }

    private void handleSoftKeyRight()
    {
	if(scene.cells[focusIndex].label == Texts.optionA)
	{
	    // The running level is cleared before saving. At stage 0 the load screen is passed
	    // optionB; otherwise name entry opens.
	    GameSettings.mode = 0;
	    GameScreen2.level = null;
	    SaveManager.save();

	    if(GameSettings.stage == 0)
	    {
		canvas.setState(Config.stateLoad, Texts.optionB);
	    }
	    else
	    {
		canvas.setState(Config.stateNameEntry, new Boolean(true));
	    }
	}
	else if(scene.cells[focusIndex].label == Texts.optionD)
	{
	    GameSettings.mode = 0;
	    SaveManager.save();
	    // optionD and optionB act the same: health is refilled to 3 and play restarts from the
	    // saved state.
	    GameState.player.health = 3;
	    canvas.setState(Config.stateTitle, Persistence.loadState());
	}
	else if(scene.cells[focusIndex].label == Texts.optionB)
	{
	    GameSettings.mode = 0;
	    SaveManager.save();
	    GameState.player.health = 3;
	    canvas.setState(Config.stateTitle, Persistence.loadState());
	}
	else if(scene.cells[focusIndex].label == Texts.optionC)
	{
	    CheatListener.activate();
	}
    }

    public final void onKeyPressed(int key)
    {
	if(key == -7)
	{
	    handleSoftKeyLeft();
	}
	else if(key == -6 || key == -5)
	{
	    handleSoftKeyRight();
	}

	super.onKeyPressed(key);
    }

    public final void hook()
    {
	topText = Texts.softLeftLabel;
	bottomText = Texts.softRightLabel;
    }

    private void buildMenu()
    {
	scene = ScreenFactory.create(1, new int[]{-1, 30, -1}, new int[]{-1}, 176, 221, (byte)0, (byte)0);
	scene.owner = this;
	focusIndex = scene.addCell(GameScreen.textWidthLimit, 6 * GameScreen.fontHeight, -1, 1, 0, 18, 18, Texts.optionA, 10);
	hook();
    }
}
