/*
 * Debug logging helpers: init records whether debugging is on and creates a MidpLogger, and log
 * prints to standard output only while debugging is on.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/*
 * Log.java
 * Utility methods
 */

public final class Log {
    
    private static boolean debugOn = false;
    private static MidpLogger logger = null;

    private Log() {
    }

    public static final void init(MIDlet midlet, boolean debug, int flags) {
        debugOn = debug;
        try {
            // A failure here is printed and leaves logger null.
            logger = new MidpLogger(0, false, false);
        } catch (Exception e) {
            System.out.println("Exception creating MIDPLogger");
            e.printStackTrace();
        }
    }

    public static final void closeLogger() {
        logger.close();
    }

    public static final void log(String message) {
        if (debugOn) {
            System.out.println(message);
        }
    }
}
