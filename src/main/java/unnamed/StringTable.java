/*
 * Fills the fixed 37-slot strings array from a resource holding two modified-UTF strings: all
 * texts joined together, then one char per text giving its length. A wrong count raises
 * IOException before any slot is replaced.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/* Game String Table serialization */

public final class StringTable
{
 public static String strings[] = new String[37];

 public final static void load(String filename) throws IOException
 {
  InputStream stream = strings.getClass().getResourceAsStream(filename);
  if (stream == null) throw new IOException(filename + ": File not found");
  DataInputStream stringbase = new DataInputStream(stream);
  String strs, strc;

  /* All strings joined together, then one char per string holding its length */
  try 
  {
   strs = stringbase.readUTF();
   strc = stringbase.readUTF();
  }
  finally 
  {
   stringbase.close();
  }
  int count;
  if ((count = strc.length()) != strings.length) throw new IOException("Wrong string count: " + count);
  
  // Slices by the running offset: texts "Hi" and "Yes" stored as "HiYes" with lengths 2 and 3 give
  // "Hi" (0 to 2) and "Yes" (2 to 5).
  for (int i = 0, offset = 0; i < strings.length; i++)
  {
   int len = strc.charAt(i) & 0x0ffff;
   strings[i] = strs.substring(offset, offset + len);
   offset += len;
  }  
 }
}
