package unnamed;

/* Logger opened by Log.init and closed by Log.closeLogger; Log.log prints to the console */

public final class MidpLogger
{
 public MidpLogger(int level, boolean showOnScreen, boolean storeInRms)
 {
 }

 public final void close()
 {
  System.out.flush();
 }
}
