/*
 * Lets the player type a name of up to five letters: the first five scene cells are the name slots
 * and the cells after them are a grid of letters from Config.charTable. cursor is the next slot to
 * fill and cellActive marks it; onCellPressed writes a letter there and advances, -7 removes the
 * last letter, -6 stores the name and moves on. onLoad restores the stored name through
 * restoreEntry.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class NameInputState
extends GameScreen
implements Screen
{
    private byte cursor;

    public NameInputState(Byte id, GameStateCanvas canvas)
    {
	super(id, canvas);
	buildLayout();
    }

    public final void onCellPressed(int cell)
    {
	if(cursor < 5)
	{
	    cellActive[cursor] = false;
	    // Cell 5, the first letter, reads charTable[0] and any later cell reads charTable[cell + 3],
	    // so entries 1 to 8 are skipped. The cursor advances after the write.
	    scene.cells[cursor++].label.setCharAt(0, Config.charTable[((cell != 5 ? cell + 8 : cell) - 5)]);

	    if(cursor < 5)
	    {
		cellActive[cursor] = true;
	    }
	}
    }

    public final void onKeyPressed(int key)
    {
	// pos is the grid index of the selected letter; up and down move it by 11, one row, clamped to
	// the first and last grid index. With 37 scene cells the last index is 31, so down from 25
	// lands on 31. The selection then becomes pos + 5, past the name slots.
	int pos = scene.cells[scene.selectedIndex].slot;
	cellActive[cursor] = false;

	// Backspace
	if(key == -7)
	{
	    if(cursor > 0)
	    {
		scene.cells[--cursor].label.setCharAt(0, ' ');
	    }
	}
	// Confirm
	else if(key == -6)
	{
	    for(int c = 0; c < 5; ++c)
	    {
		GameSettings.playerName.setCharAt(c, scene.cells[c].label.charAt(0));
	    }

	    // An empty entry stores Texts.defaultName instead, and nameLength becomes its length.
	    if(cursor == 0)
	    {
		for(int c = 0; c < Texts.defaultName.length(); ++c)
		{
		    GameSettings.playerName.setCharAt(c, Texts.defaultName.charAt(c));
		    cursor = (byte)Texts.defaultName.length();
		}
	    }

	    GameSettings.nameLength = cursor;
	    SaveManager.save();
	    AudioManager.player.play(GameSettings.playerName, Resources.playerStats.score);
	    canvas.setStateById(Config.stateNext);
	}
	// Move up one row
	else if(key == -1 || key == '2')
	{
	    if(pos - 11 >= 0)
	    {
	        pos -= 11;
	    }
	    else
	    {
	        pos = 0;
	    }
	}
	// Move down one row
	else if(key == -2 || key == '8')
	{
	    if(pos + 11 < scene.cells.length - 1 - 5)
	    {
	        pos += 11;
	    }
	    else
	    {
	        pos = scene.cells.length - 1 - 5;
	    }
	}

	scene.cells[scene.selectedIndex].selected = 0;
	scene.selectedIndex = pos + 5;
	scene.cells[scene.selectedIndex].selected = 1;
	scene.onKey(key);

	if(cursor < 5)
	{
	    cellActive[cursor] = true;
	}

	super.onKeyPressed(key);
    }

    private void restoreEntry()
    {
	for(int i = 0; i < 5; ++i)
	{
	    cellActive[i] = false;
	}

	// A stored name whose first three characters equal the default name counts as no name, so
	// entry begins empty.
	if(GameSettings.playerName.toString().substring(0, 3).compareTo(Texts.defaultName.toString()) == 0)
	{
	    cursor = 0;
	    cellActive[cursor] = true;
	}
	else
	{
	    cursor = GameSettings.nameLength;

	    for(int i = 0; i < GameSettings.playerName.length(); ++i)
	    {
		cellActive[i] = false;
		scene.cells[i].label.setCharAt(0, GameSettings.playerName.charAt(i));
	    }

	    if(cursor < 5)
	    {
		cellActive[cursor] = true;
	    }
	}
    }

    public final boolean onLoad(Object data)
    {
	super.onLoad(data);
	restoreEntry();

	return true;
    }

    private void buildLayout()
    {
	int[] rowHeights = {-1, 15, 8, 6, 6, 6, 6, 6, 6, -1};
	int[] colWidths = {-1, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, -1};
	scene = ScreenFactory.create(Config.charTable.length - 8 + 5, rowHeights, colWidths, 176, 221, (byte)0, (byte)1);
	scene.owner = this;

	int charIndex = 0;
	int cellIndex = 0;
	Image image = (Image)ResourceLoader.instance().get("TLO_FONT", Keys.UNCACHED);
	FontImage fontImage = new FontImage(image, 3);
	cellVisible = new boolean[Config.charTable.length - 8 + 5];
	cellActive = new boolean[Config.charTable.length - 8 + 5];

	for(int i = 0; i < 5; ++i)
	{
	    scene.addEditCell(2, 100, 10, -1, 1, i + 6 - 2, 17, 17, fontImage, new StringBuffer(" "), 0, 0);

	    cellVisible[i] = true;
	    cellActive[i] = false;
	}

	// Letters go only into the inner eight rows and eleven columns, so at most 88 show.
	for(int row = 0; row < rowHeights.length - 2; ++row)
	{
	    for(int col = 0; col < colWidths.length - 2; ++col)
	    {
		if(charIndex < Config.charTable.length)
		{
		    scene.addLabel(4, cellIndex, row + 2, col + 1, fontImage, new StringBuffer(String.valueOf(Config.charTable[charIndex])));
		    cellVisible[cellIndex + 5] = true;
		    cellActive[cellIndex + 5] = false;

		    // This jump matches the eight entries left out of the cell count above.
		    if(charIndex == 0)
			charIndex = 9;
		    else
			charIndex++;

		    cellIndex++;
		}
	    }
	}

	cursor = 0;
	cellActive[cursor] = true;

	setTexts();
    }


    public final void setTexts()
    {
	centerText = Texts.centerLabel;
	topText = Texts.topLabel;
	bottomText = Texts.bottomLabel;
    }
}
