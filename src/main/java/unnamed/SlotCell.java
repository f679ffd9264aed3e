package unnamed;

/**
 * text is created in the constructor, so it is never null afterwards.
 */
public final class SlotCell
{
    public Point text;
    public byte selected;

    public SlotCell()
    {
	text = new Point();
    }
}
