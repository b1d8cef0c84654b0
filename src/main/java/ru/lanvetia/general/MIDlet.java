/*
 * Boots the game from the constructor: starts logging, shows a new MainCanvas and starts a
 * GameLoop thread on it. startApp and pauseApp do nothing, and destroyApp closes the log and stops
 * the canvas before reporting destruction.
 */
package ru.lanvetia.general;

import javax.microedition.lcdui.Display;

import unnamed.GameLoop;
import unnamed.Log;
import unnamed.MainCanvas;

/* Main game midlet class */

public class MIDlet extends javax.microedition.midlet.MIDlet 
{
 private GameLoop worker;
 private MainCanvas canvas;
 private static Display display;
 
 public MIDlet()
 {
  Log.init(this, true, 10000);

  canvas = new MainCanvas(this);
  display = Display.getDisplay(this);
  display.setCurrent(canvas);
  worker = new GameLoop(canvas);
  worker.start();
 }

 public final void startApp() 
 {
 }

 public final void pauseApp() 
 {
 }

 public final void destroyApp(boolean unconditional) 
 {
  Log.closeLogger();

  canvas.stopScreen();
  notifyDestroyed();
 }
}
