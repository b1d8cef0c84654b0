/*
 * Abstract base for paintable items that hold a position and size. Subclasses implement paint, and
 * overlapsRange tests whether the item's width overlaps a horizontal span.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Drawable {
    
    public int positionX = 0;
    public int width = 0;
    public int height;
    public int top;

    public final boolean overlapsRange(int start, int offset, int size) {
        if (start >= offset + size) {
            return false;
        }
        if (start + this.width < offset) {
            return false;
        }
        return true;
    }

    public abstract void paint(Graphics g, int x, int y, int anchor);
}
