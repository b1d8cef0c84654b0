/*
 * Manages one JSR-135 Player per sound, using the same index across the resource paths, the type
 * indices into the MIME table and the enabled flags passed in. load() builds, realizes and
 * prefetches a player, and play() starts it and records index and loop count for resume().
 * release() stops and closes it. Per-slot calls skip disabled slots, and exceptions are logged
 * rather than thrown, so a call on an unloaded slot only logs.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/* Jsr135 sound player */

public final class SoundPlayer
{
 private static final String types[] = {"audio/midi", "audio/x-wav"};
 private String resources[];
 private int types_index[];
 private boolean enabled[];
 private int count;

 private Player players[];
 private int current_index;
 private int current_loop;


 public SoundPlayer(String resources[], int types_index[], boolean enabled[])
 {
  this.resources = resources;
  this.types_index = types_index;
  this.enabled = enabled;

  count = resources.length;
  players = new Player [count];

  current_index = -1;
  current_loop = 0;
 }

 public final boolean load(int index)
 {
  try
  {
   if (!enabled[index]) return false;
   // A loaded slot is released first, so reloading closes the old player before replacing it.
   if (players[index] != null) release(index);

   InputStream stream = getClass().getResourceAsStream(resources[index]);
   // types_index values come from typeOf(): 0 for MIDI and 1 for WAV; -1 fails the lookup, and
   // load() returns false.
   players[index] = Manager.createPlayer(stream, types[types_index[index]]);
   players[index].realize();
   players[index].prefetch();
  }
  catch (Exception e)
  {
    Log.log("Player::load(" + index +") : " + e);
    return false;
  }
  return true;
 }

 public final void play(int index, int looping)
 {
  try
  {
   if (!enabled[index]) return;
   // A player that is already running is left alone, so repeated triggers don't restart a sound.
   if (players[index].getState() == Player.STARTED) return;

   // A loop count of 0 becomes a single play; JSR-135 treats -1 as endless looping.
   if (looping == 0) looping = 1;
   players[index].setLoopCount(looping);
   players[index].start();

   /* Mark current music state */
   current_index = index;
   current_loop = looping;
  }
  catch (Exception e)
  {
   Log.log("Player::play(" + index + ") : " + e);
  }
 }

 public final void stop(int index)
 {
  try
  {
   if (!enabled[index]) return;
   players[index].stop();
  }
  catch (Exception e)
  {
   Log.log("Player::stop(" + index + ") : " + e);
  }
 }

 public final void stopAll()
 {
  for (int i = 0; i < count; i++)
  {
   if (!enabled[i]) continue;
   if (players[i] != null) stop(i);
  }
 }

 public final void release(int index)
 {
  try
  {
   if (!enabled[index]) return;
   stop(index);
   players[index].close();
   players[index] = null;
  }
  catch (Exception e)
  {
   Log.log("Player::clear(" + index +") : " + e);
  }
 }

 public final void releaseAll()
 {
  for (int i = 0; i < count; i++)
  {
   if (!enabled[i]) continue;
   if (players[i] != null) release(i);
  }
 }

 public final void loadAll()
 {
  for (int i = 0; i < count; i++)
   load(i);
 }

 public static final int typeOf(String extension)
 {
  if ("mid".equals(extension))
   return 0;
  if ("wav".equals(extension))
   return 1;
  return -1;
 }

 /**
  * Replays the last slot that play() started. Before any play() the index is -1, so the lookup
  * throws inside play() and is only logged.
  */
 public final void resume()
 {
  play(current_index, current_loop);
 }
}
