package unnamed;

import javax.microedition.lcdui.Graphics;

/* Empty element that only takes space */

public final class Spacer extends Drawable
{
 /**
  * Takes up space only; ScrollList skips it when changing element colors.
  */
 public Spacer(int width, int height)
 {
  this.width = width;
  this.height = height;
 }
 
 public final void paint(Graphics g, int x, int y, int align)
 {
 }
}
