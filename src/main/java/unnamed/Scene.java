/*
 * Base for game scenes: subclasses supply update, render, pause, resume and save hooks; refresh()
 * only asks the canvas to repaint.
 */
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
 public abstract void pause();
 public abstract void resume();
 public abstract void saveGame();

 public final void refresh()
 {
  canvas.repaint();
 }
}
