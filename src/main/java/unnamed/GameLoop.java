/*
 * Background thread that paces the game: at most every 40 ms it updates the canvas with the
 * elapsed time, requests a repaint, and awaits renderLock, which paint sets after rendering.
 * tickLock gates each pass; MainCanvas resets it in hideNotify and sets it in showNotify.
 */
package unnamed;

/*
 * GameLoop.java
 * Main game loop thread
 */

public final class GameLoop extends Thread {
    
    private MainCanvas canvas;
    private static final Signal renderLock = new Signal(false);
    private static final Signal tickLock = new Signal(false);
    private long elapsedMs;
    private long lastTickTime;

    public GameLoop(MainCanvas gameCanvas) {
        canvas = gameCanvas;
    }

    public final void run() {
        while (true) {
            tickLock.await();
            long now = System.currentTimeMillis();
            elapsedMs = now - lastTickTime;
            // A shorter interval waits on renderLock for the rest of the 40 ms, limiting updates
            // to about 25 per second.
            if (elapsedMs >= 40L) {
                lastTickTime = now;
                canvas.update(elapsedMs);
                tickLock.await();
                // Reset before the repaint and awaited after it, so the next update cannot begin
                // before paint has set it.
                renderLock.reset();
                canvas.repaint();
                renderLock.await();
            } else {
                try {
                    renderLock.waitFor(40L - elapsedMs);
                } catch (Exception e) {
                    Log.log("Thread waitTimeForce : " + e);
                }
            }
        }
    }

    public static final Signal renderLock() {
        return renderLock;
    }

    public static final Signal tickLock() {
        return tickLock;
    }
}
