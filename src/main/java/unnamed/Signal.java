/*
 * A manual-reset flag for threads: set() raises it and wakes every waiter, and it stays raised
 * until reset(), while await() blocks until it is raised. waitFor() sleeps the full time given,
 * since it loops on elapsed time and never checks the flag.
 */
package unnamed;

/* Wait-Notify thread utility */

public final class Signal
{
 private boolean signaled;
 
 public Signal(boolean first_signal)
 {
  signaled = first_signal;
 }
 
 public final synchronized void reset()
 {
  signaled = false;
 }
 
 public final synchronized void set()
 {
  signaled = true; 
  notifyAll();
 }

 public final synchronized void await()
 {
  while(!signaled)
   try
   {
    wait();
   }
   catch (Exception e)
   {
   }
 }
 
 public final synchronized void waitFor(long msec)
 {
  long before = System.currentTimeMillis();
  long elapsed = 0;

  while(elapsed < msec)
  {
   try 
   {
    wait(msec - elapsed);
   } 
   catch (Exception e)
   {
   }
   
   elapsed = System.currentTimeMillis() - before;
  }  
 }
}
