package unnamed;

/**
 * The owner of a ScreenFactory: told which cell FIRE (or '5') was pressed on.
 */
public interface Screen {

    public void onCellPressed(int cell);
}
