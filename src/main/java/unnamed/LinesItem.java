/*
 * Text element holding several lines, measured once in the constructor with the BitmapFont: height
 * is line height times line count, and width is the widest line. paint() draws the lines one line
 * height apart, using lcdui Font or BitmapFont calls depending on the runtime type of owner.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/* Multi-line text element for ScrollList */

public final class LinesItem extends Element
{
 public String lines[];

 public LinesItem(String[] lines, BitmapFont font, int tone)
 {
  super(font, tone);
  this.lines = lines; 

  // A null array keeps the single-line height set by Element.
  if (this.lines != null) 
  {
   height = font.lineHeight * this.lines.length;
   int xl;

   for (int i = 0; i < this.lines.length; i++) 
   {
    xl = font.stringWidth(this.lines[i]);
    if (xl > width) width = xl;
   }
  }
 }

 public final void paint(Graphics g, int x, int y, int align)
 {
  if (lines != null) 
  {
   int xx;

   if (owner instanceof Font) 
   {
    xx = y;
    g.setFont((Font) owner);
    g.setColor(color);

    int lh = ((Font)owner).getHeight();

    for (int i = 0; i < lines.length; i++, xx += lh)
     g.drawString(lines[i], x, xx, align);
   } 
   else if (owner instanceof BitmapFont) 
   {
    xx = y;
    int lh = ((BitmapFont)owner).lineHeight;

    for (int i = 0; i < lines.length; i++, xx += lh)
     ((BitmapFont)owner).drawString(g, lines[i], x, xx, align);
   }
  }
 }
}
