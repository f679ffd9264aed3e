/*
 * Builds a menu scene with one label per Texts.menuItems entry, each in its own row between two
 * padding rows. onLoad decides which entries show, rewrites the value labels and selects the first
 * visible entry. Key presses move the selection past hidden entries, and onCellPressed acts on the
 * picked index by changing state, changing a saved setting or closing the app.
 */
package unnamed;

import GameState.SavedContainer;

import framework.MIDletTemplate;

/**
 * The main menu: Resume (while a level runs), Continue (while a game is saved), New game,
 * Difficulty, Sound, Cheats and Exit. UP and DOWN move, FIRE picks.
 */
public final class MenuScreen extends GameScreen implements Screen {

    private final StringBuffer[] labels = new StringBuffer[Texts.menuItems.length];

    public MenuScreen(Byte id, GameStateCanvas canvas) {
        super(id, canvas);
        int[] rows = new int[labels.length + 2];
        // The first and last rows get -1 and each label row gets 10; label i sits in row i + 1.
        rows[0] = rows[rows.length - 1] = -1;
        for (int i = 1; i <= labels.length; i++)
            rows[i] = 10;
        scene = ScreenFactory.create(labels.length, rows, new int[] {-1, 60, -1}, 176, 221, (byte) 0, (byte) 1);
        scene.owner = this;
        cellVisible = new boolean[labels.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new StringBuffer(Texts.menuItems[i]);
            scene.addLabel(4, i, i + 1, 1, null, labels[i]);
        }
    }

    public boolean onLoad(Object data) {
        super.onLoad(data);
        // Resume shows only while a level exists and Continue only when mode is 2; the rest always
        // show.
        cellVisible[0] = GameScreen2.level != null;
        cellVisible[1] = GameSettings.mode == 2;
        for (int i = 2; i < labels.length; i++)
            cellVisible[i] = true;
        relabel();
        // Walking down from 0 picks the first visible item, for example item 2 when neither of the
        // first two shows.
        select(0, 1);
        return true;
    }

    private void relabel() {
        // Cutting back to the base text first keeps repeated calls from stacking values.
        labels[3].setLength(Texts.menuItems[3].length());
        labels[3].append(Texts.difficulties[GameSettings.difficulty]);
        labels[4].setLength(Texts.menuItems[4].length());
        labels[4].append(Texts.onOff[GameSettings.volume > 0 ? 1 : 0]);
        refresh();
    }

    /** Moves the selection from cell by step to the nearest visible item. */
    private void select(int cell, int step) {
        // Hidden items are skipped. If the walk leaves the list, the old selection stays, so UP on
        // the top visible item does nothing.
        while (cell >= 0 && cell < labels.length && !cellVisible[cell])
            cell += step;
        if (cell < 0 || cell >= labels.length)
            return;
        if (scene.selectedIndex > -1)
            scene.cells[scene.selectedIndex].selected = 0;
        scene.selectedIndex = cell;
        scene.cells[cell].selected = 1;
    }

    public void onKeyPressed(int key) {
        // -1 and '2' move up, -2 and '8' move down; every key still goes on to the base screen.
        if (key == -1 || key == '2')
            select(scene.selectedIndex - 1, -1);
        else if (key == -2 || key == '8')
            select(scene.selectedIndex + 1, 1);
        super.onKeyPressed(key);
    }

    public void onCellPressed(int cell) {
        switch (cell) {
            case 0:
                canvas.setStateById(Config.stateMission);
                break;
            case 1:
                Persistence.currentLevel = GameSettings.savedLevel;
                Persistence.currentStage = GameSettings.savedStage;
                SaveManager.restore(new SavedContainer());
                canvas.setState(Config.stateMission, Persistence.loadState());
                break;
            case 2:
                canvas.setState(Config.stateQuestion, Texts.newGameQuestion);
                break;
            case 3:
                // Cycles 0, 1, 2, 0; the value is saved and the label redrawn at once.
                GameSettings.difficulty = (GameSettings.difficulty + 1) % 3;
                SaveManager.save();
                relabel();
                break;
            case 4:
                // Toggles 0 and 1, saves, then Hud2 starts or stops the music to match.
                GameSettings.volume = GameSettings.volume > 0 ? 0 : 1;
                SaveManager.save();
                Hud2.update();
                relabel();
                break;
            case 5:
                canvas.setState(Config.stateQuestion, Texts.cheatsQuestion);
                break;
            case 6:
                MIDletTemplate.midlet.destroyApp(true);
                break;
        }
    }
}
