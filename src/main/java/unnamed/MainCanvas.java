/*
 * Full-screen canvas that links the platform to the current Scene. It collects key events into bit
 * masks, passes them to the scene once per tick, paints the scene, and signals GameLoop when a
 * frame is drawn. Key callbacks and update run on different threads, so the accumulating masks are
 * only touched under the canvas lock. hideNotify and showNotify pause and resume both the scene
 * and the loop's tick signal.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import ru.lanvetia.general.MIDlet;

/*
 * MainCanvas.java
 * Main canvas/display class for MIDlet
 */

public final class MainCanvas extends FullScreenCanvas {
    
    public MIDlet midlet;
    private Scene screen;
    private Signal renderLock;
    private Signal tickLock;
    /**
     * Bits accumulated by key callbacks since the last update.
     */
    private int pressedKeys;
    private int releasedKeys;
    private int heldKeys;
    /**
     * Snapshots read by wasPressed and isHeld, so a press is reported for one update.
     */
    private int pressedThisFrame;
    private int releasedThisFrame;
    private boolean pendingRelease;
    private int pendingKey;

    public MainCanvas(MIDlet app) {
        midlet = app;
        screen = SceneFactory.createScene(this);
        renderLock = GameLoop.renderLock();
        tickLock = GameLoop.tickLock();
        pendingRelease = false;
    }

    public final synchronized void keyPressed(int keyCode) {
        pressedKeys |= GameResources.toGameKey(keyCode);
    }

    public final void keyRepeated(int keyCode) {
    }

    public final synchronized void keyReleased(int keyCode) {
        releasedKeys |= GameResources.toGameKey(keyCode);
    }

    public final void paint(Graphics g) {
        screen.render(g);
        // Setting renderLock after rendering releases GameLoop, which awaits it after each
        // repaint.
        renderLock.set();
    }

    public final void update(long elapsedMs) {
        synchronized (this) {
            pressedThisFrame = pressedKeys;
            releasedThisFrame = releasedKeys;
            // Held keys gain this tick's presses and lose its releases; for example, held 01,
            // pressed 10 and released 01 give 10. A key pressed and released within one tick still
            // shows in wasPressed.
            heldKeys = (heldKeys | pressedThisFrame) & ~releasedThisFrame;
            pressedKeys = 0;
            releasedKeys = 0;
        }
        // The scene updates after the snapshot, so its wasPressed calls see this tick's keys.
        screen.update(elapsedMs);
        if (pendingRelease) {
            keyReleased(pendingKey);
            pendingRelease = false;
        }
    }

    public final void hideNotify() {
        Log.log("hideNotify");
        // Resetting tickLock holds GameLoop at its next await until showNotify sets it again.
        tickLock.reset();
        screen.pause();
    }

    public final void showNotify() {
        Log.log("showNotify");
        screen.resume();
        tickLock.set();
    }

    public final boolean wasPressed(int keyMask) {
        return (pressedThisFrame & keyMask) != 0;
    }

    public final boolean isHeld(int keyMask) {
        return (heldKeys & keyMask) != 0;
    }

    public final void stopScreen() {
        if (screen != null) {
            screen.saveGame();
        }
    }

    public final void quitApp() {
        midlet.destroyApp(false);
    }
}
