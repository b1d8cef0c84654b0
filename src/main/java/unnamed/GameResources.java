/*
 * Static game configuration: a small system font, two sets of parallel arrays for sound effects
 * and background music, and a mapper from device key codes to bit masks. Each set holds a resource
 * path, a SoundPlayer type index and an enabled flag per slot, in the order SoundPlayer's
 * constructor takes them.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/* Game parameters */

public class GameResources
{
 public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

 /* Sound effects */
 public static final String sound_resources[] = 
 {
  "/music/roll.wav",
  "/music/game_over.wav",
  "/music/hold.wav",
  "/music/button_click.wav"
 };

 public static final int sound_types[] =
 {
  SoundPlayer.typeOf("wav"),
  SoundPlayer.typeOf("wav"),
  SoundPlayer.typeOf("wav"),
  SoundPlayer.typeOf("wav")
 };

 public static final boolean sound_item_enabled[] = { true, true, true, true };

 /* Background tones */
 public static final String background_resources[] = 
 {
  "/music/menu.mid"
 };

 public static final int background_types[] =
 {
  SoundPlayer.typeOf("mid")
 };

 public static final boolean background_item_enabled[] = { true };

 /* Map device key codes to key bit masks */
 public static final int toGameKey(int code)
 {
  // Digit codes 48 to 57 ('0' to '9' in MIDP) each get one bit, doubling from 128 to 65536, and
  // '*' and '#' get the next two bits. Unlisted codes give 0, which sets no bit.
  switch(code)
  {
  case -7: return 4718594;
  case -6: return 524289;
  case -5: return 4;
  case -4: return 64;
  case -3: return 32;
  case -2: return 16;
  case -1: return 8;
  case 35: return 262144;
  case 42: return 131072;
  case 48: return 128;
  case 49: return 256;
  case 50: return 512;
  case 51: return 1024;
  case 52: return 2048;
  case 53: return 4096;
  case 54: return 8192;
  case 55: return 16384;
  case 56: return 32768;
  case 57: return 65536;
  case 65532: return 1048577;
  case 65533: return 6291458;
  default: return 0;
  }
 }
}
