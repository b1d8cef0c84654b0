/*
 * Wraps one image as a Drawable, taking its width and height from the image and drawing it with
 * the caller's anchor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends Drawable
{
  private Image image;
  
  public ImageSprite(Image image)
  {
    this.image = image;
    this.width = image.getWidth();
    this.height = image.getHeight();
  }

  public final void paint(Graphics g, int x, int y, int anchor) 
  {
    g.drawImage(this.image, x, y, anchor);
  }
}
