package unnamed;

/**
 * One cell of a ScreenFactory grid: its box, its label and its look (frame 0 normal, 1 selected,
 * 2 pressed). offset is the draw offset that layout() sets.
 * offset is created in the constructor, so it is never null afterwards.
 */
public final class SlotCell
{
    public Point offset;
    public byte selected;

    public StringBuffer label;
    public int slot;
    public int frame;
    public int[] anim = new int[3];

    /** The cell's box on screen, before the layout offset. */
    public int x, y, w, h;
    /** A ScreenFactory cell type; 0 while the cell is unused. */
    public int type;
    public FontImage font;

    /** A text cell's label, word-wrapped to its width. */
    public StringBuffer[] lines;

    public SlotCell()
    {
	offset = new Point();
    }

    /** Moves the cell by x, y from its box; an x of -352 puts it off screen. */
    public void layout(int x, int y, Font font)
    {
	offset.set(x, y);
    }
}
