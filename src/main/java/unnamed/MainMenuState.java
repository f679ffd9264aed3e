/*
 * Shows one yes/no question in a single cell and acts on the answer. onLoad puts a passed
 * StringBuffer into that cell, and the soft keys call answerYes or answerNo, which pick an action
 * by comparing the cell's label by identity with four Texts question objects. Any other label does
 * nothing.
 */
package unnamed;

public final class MainMenuState
extends GameScreen
implements Screen
{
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
	    scene.cells[focusIndex].label = ((StringBuffer)data);
	    scene.refresh(focusIndex);
	}

	// Returning with tutorialQuestion marks stage 1 and saves it at once.
	if(data == Texts.tutorialQuestion)
	{
	    GameSettings.stage = 1;
	    SaveManager.save();
	}

	return true;
    }

    public final void onCellPressed(int cell)
    {
    }

    /**
     * No to the new-game or cheats question returns to the menu, no to the tutorial question opens
     * name entry, and no to play-on goes to the main state.
     */
    private void answerNo()
    {
	if(scene.cells[focusIndex].label == Texts.newGameQuestion || scene.cells[focusIndex].label == Texts.cheatsQuestion)
	{
	    canvas.setStateById(Config.stateMenu);
	}
	else if(scene.cells[focusIndex].label == Texts.tutorialQuestion)
	{
	    canvas.setState(Config.stateNameEntry, new Boolean(true));
	}
	else if(scene.cells[focusIndex].label == Texts.playOnQuestion)
	{
	    canvas.setStateById(Config.stateMain);
	}
    }

    private void answerYes()
    {
	if(scene.cells[focusIndex].label == Texts.newGameQuestion)
	{
	    // The running level is cleared before saving. At stage 0 the question screen is passed
	    // tutorialQuestion; otherwise name entry opens.
	    GameSettings.mode = 0;
	    GameScreen2.level = null;
	    SaveManager.save();

	    if(GameSettings.stage == 0)
	    {
		canvas.setState(Config.stateQuestion, Texts.tutorialQuestion);
	    }
	    else
	    {
		canvas.setState(Config.stateNameEntry, new Boolean(true));
	    }
	}
	else if(scene.cells[focusIndex].label == Texts.playOnQuestion)
	{
	    GameSettings.mode = 0;
	    SaveManager.save();
	    // playOnQuestion and tutorialQuestion act the same: health is refilled to 3 and play
	    // restarts from the saved state.
	    GameState.player.health = 3;
	    canvas.setState(Config.stateMission, Persistence.loadState());
	}
	else if(scene.cells[focusIndex].label == Texts.tutorialQuestion)
	{
	    GameSettings.mode = 0;
	    SaveManager.save();
	    GameState.player.health = 3;
	    canvas.setState(Config.stateMission, Persistence.loadState());
	}
	else if(scene.cells[focusIndex].label == Texts.cheatsQuestion)
	{
	    CheatListener.activate();
	}
    }

    public final void onKeyPressed(int key)
    {
	// Key -7 answers no and keys -6 or -5 answer yes; every key, these included, then goes on to
	// GameScreen.
	if(key == -7)
	{
	    answerNo();
	}
	else if(key == -6 || key == -5)
	{
	    answerYes();
	}

	super.onKeyPressed(key);
    }

    public final void setTexts()
    {
	topText = Texts.softLeftLabel;
	bottomText = Texts.softRightLabel;
    }

    private void buildMenu()
    {
	// Three rows with a middle row 30 high and one column; the question cell is the only cell, so
	// focusIndex holds its index.
	scene = ScreenFactory.create(1, new int[]{-1, 30, -1}, new int[]{-1}, 176, 221, (byte)0, (byte)0);
	scene.owner = this;
	focusIndex = scene.addCell(GameScreen.textWidthLimit, 6 * GameScreen.fontHeight, -1, 1, 0, 18, 18, Texts.newGameQuestion, 10);
	setTexts();
    }
}
