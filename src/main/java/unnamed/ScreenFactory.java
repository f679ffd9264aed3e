package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * A grid of SlotCells on the 176 x 221 screen: word-wrapped text cells, one-letter edit boxes and
 * one-letter labels. One cell may be selected; LEFT/RIGHT move it along the labels and FIRE tells
 * the owner.
 */
public final class ScreenFactory {

    /** Cell types; addEditCell and addLabel are passed EDIT and LABEL as their type. */
    public static final int TEXT = 1, EDIT = 2, LABEL = 4;

    private static final int PRESS_MS = 150, PULSE_MS = 800;

    /** Draws text centred with the phone font and no tile. */
    private static final FontImage PLAIN = new FontImage(null, 0);

    public Screen owner;
    public SlotCell[] cells, sprites;
    public int selectedIndex = -1;

    private boolean selectable;
    private int used;
    private int[] rowTop, rowSize, colLeft, colSize;
    private int pulseMs, pressMs;

    private ScreenFactory() {
    }

    /**
     * Sizes are in units of 2 pixels; each -1 takes an equal share of what is left of width or
     * height. With selectable 1 the first label added is selected. style is not used.
     */
    public static ScreenFactory create(int count, int[] rowHeights, int[] colWidths, int width, int height,
            byte style, byte selectable) {
        // Sets GameScreen.fontHeight before the callers size their cells with it.
        Font.current();

        ScreenFactory f = new ScreenFactory();
        f.cells = f.sprites = new SlotCell[count];
        for (int i = 0; i < count; i++)
            f.cells[i] = new SlotCell();
        f.selectable = selectable == 1;

        f.rowTop = new int[rowHeights.length];
        f.rowSize = new int[rowHeights.length];
        split(rowHeights, height, f.rowTop, f.rowSize);
        f.colLeft = new int[colWidths.length];
        f.colSize = new int[colWidths.length];
        split(colWidths, width, f.colLeft, f.colSize);
        return f;
    }

    private static void split(int[] units, int total, int[] start, int[] size) {
        int flex = 0;
        for (int i = 0; i < units.length; i++) {
            if (units[i] < 0)
                flex++;
            else
                total -= units[i] * 2;
        }
        if (total < 0)
            total = 0;

        int pos = 0;
        for (int i = 0; i < units.length; i++) {
            if (units[i] < 0) {
                // The last share takes the remainder.
                size[i] = total / flex--;
                total -= size[i];
            } else {
                size[i] = units[i] * 2;
            }
            start[i] = pos;
            pos += size[i];
        }
    }

    /** Takes the next free cell and places a w x h box in grid cell (row, col), centred or at its bottom. */
    private int place(int type, int row, int col, int w, int h, boolean bottom) {
        SlotCell cell = cells[used];
        cell.type = type;
        cell.w = w;
        cell.h = h;
        cell.x = colLeft[col] + (colSize[col] - w) / 2;
        cell.y = rowTop[row] + (bottom ? rowSize[row] - h : (rowSize[row] - h) / 2);
        return used++;
    }

    /** A w x h text cell centred in grid cell (row, col); font -1 (the phone font) is the only font. */
    public int addCell(int w, int h, int font, int row, int col, int anchorX, int anchorY, StringBuffer label,
            int padding) {
        int i = place(TEXT, row, col, w, h, false);
        cells[i].label = label;
        cells[i].font = PLAIN;
        refresh(i);
        return i;
    }

    /**
     * A one-letter edit box at the bottom of grid cell (row, col): one column wide and a line
     * high. w, h and the offsets are not used.
     */
    public void addEditCell(int type, int w, int h, int font, int row, int col, int anchorX, int anchorY,
            FontImage fontImage, StringBuffer label, int offsetX, int offsetY) {
        int i = place(EDIT, row, col, colSize[col], Math.min(rowSize[row], Font.current().height(1) + 2), true);
        cells[i].label = label;
        cells[i].font = fontImage;
    }

    /**
     * A label at the bottom of grid cell (row, col): a one-letter label gets a square, a longer one
     * the column's width. slot is its grid index; fontImage may be null (no tile).
     */
    public void addLabel(int type, int slot, int row, int col, FontImage fontImage, StringBuffer label) {
        int side = Math.min(colSize[col], rowSize[row]);
        int i = place(LABEL, row, col, label.length() > 1 ? colSize[col] : side, side, true);
        cells[i].label = label;
        cells[i].slot = slot;
        cells[i].font = fontImage;

        if (selectable && selectedIndex < 0) {
            selectedIndex = i;
            cells[i].selected = 1;
        }
    }

    /** Pulses the highlight and ends the pressed look (frame 2) of the selected cell after a moment. */
    public void update(int dT) {
        pulseMs = (pulseMs + dT) % PULSE_MS;

        if (selectedIndex > -1 && cells[selectedIndex].frame == 2) {
            pressMs += dT;
            if (pressMs >= PRESS_MS) {
                cells[selectedIndex].frame = 1;
                pressMs = 0;
            }
        } else {
            pressMs = 0;
        }
    }

    /** Draws each cell at its box moved by its layout offset; a selected cell gets a frame, filled while pressed. */
    public void draw(Graphics g) {
        int oldColor = g.getColor();
        int t = pulseMs < PULSE_MS / 2 ? pulseMs : PULSE_MS - pulseMs;
        int level = 0xC0 + t * 0x3F / (PULSE_MS / 2);
        int glow = (level << 16) | (level << 8);

        for (int i = 0; i < cells.length; i++) {
            SlotCell c = cells[i];
            if (c.type == 0)
                continue;

            int x = c.x + c.offset.x, y = c.y + c.offset.y;
            boolean lit = i == selectedIndex || c.selected == 1;
            boolean pressed = lit && c.frame == 2;

            if (pressed) {
                g.setColor(0xB08000);
                g.fillRect(x, y, c.w, c.h);
            }

            if (c.type == TEXT) {
                int lineHeight = Font.current().height(1);
                int top = y + (c.h - lineHeight * c.lines.length) / 2;
                for (int l = 0; l < c.lines.length; l++)
                    PLAIN.draw(g, x, top + l * lineHeight, c.w, lineHeight, c.lines[l]);
            } else {
                (pressed || c.font == null ? PLAIN : c.font).draw(g, x, y, c.w, c.h, c.label);
            }

            if (lit && !pressed) {
                g.setColor(glow);
                g.drawRect(x, y, c.w - 1, c.h - 1);
            }
        }
        g.setColor(oldColor);
    }

    /** Called on key release with the latched key states: FIRE tells the owner the selected cell. */
    public void handleKeys(int keyStates) {
        if ((keyStates & GameCanvas.FIRE_PRESSED) != 0 && selectedIndex > -1 && owner != null)
            owner.onCellPressed(selectedIndex);
    }

    /** Re-wraps a text cell's label to its width, after the label was replaced. */
    public void refresh(int index) {
        SlotCell cell = cells[index];
        if (cell.type != TEXT)
            return;

        int max = Math.max(1, cell.w / Font.current().width(1));
        StringBuffer text = cell.label, line = new StringBuffer();
        Vector lines = new Vector();
        int n = text.length();

        for (int i = 0; i < n; i++) {
            int end = i;
            while (end < n && text.charAt(end) != ' ')
                end++;

            if (line.length() > 0 && line.length() + 1 + end - i > max) {
                lines.addElement(line);
                line = new StringBuffer();
            }
            if (line.length() > 0)
                line.append(' ');
            // A word longer than a line is cut.
            for (; i < end; i++) {
                if (line.length() == max) {
                    lines.addElement(line);
                    line = new StringBuffer();
                }
                line.append(text.charAt(i));
            }
        }
        if (line.length() > 0)
            lines.addElement(line);

        cell.lines = new StringBuffer[lines.size()];
        lines.copyInto(cell.lines);
    }

    /** LEFT/RIGHT ('4'/'6') move the selection to the previous/next label, stopping at the ends. */
    public void onKey(int keyCode) {
        int step = (keyCode == -3 || keyCode == '4') ? -1 : (keyCode == -4 || keyCode == '6') ? 1 : 0;
        if (step == 0 || selectedIndex < 0 || cells[selectedIndex].type != LABEL)
            return;

        for (int i = selectedIndex + step; i >= 0 && i < cells.length; i += step) {
            if (cells[i].type == LABEL) {
                cells[selectedIndex].selected = 0;
                selectedIndex = i;
                cells[i].selected = 1;
                return;
            }
        }
    }
}
