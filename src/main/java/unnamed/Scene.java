package unnamed;

import javax.microedition.lcdui.Graphics;

/* Abstract game scene */

public abstract class Scene
{
 public MainCanvas canvas;

 public Scene(MainCanvas canvas)
 {
  this.canvas = canvas;
 }

 public abstract void update(long mcsec);
 public abstract void render(Graphics g);
 public abstract void enter();
 public abstract void exit();
 public abstract void leave();

 public final void refresh()
 {
  canvas.repaint();
 }
}
