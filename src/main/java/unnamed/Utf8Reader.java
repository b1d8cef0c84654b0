/*
 * Decodes UTF-8 bytes from a DataInputStream one char at a time. A four-byte sequence becomes a
 * surrogate pair: read() returns the high half and keeps the low half in lowSurrogate for the next
 * call. End of stream yields -1, and lead bytes 0x80 to 0xBF give U+FFFD.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;

/* UTF-8 reader over a data stream */

public final class Utf8Reader extends Reader 
{
 private DataInputStream input;
 private int lowSurrogate;

 public Utf8Reader(DataInputStream input)  
 {
  this.input = input;
 }

 public final void close() throws IOException 
 {
  input.close();
 }

 public final long skip(long maxSkip) throws IOException 
 {
  int count = 0;

  // Counts chars, so a four-byte sequence counts as two.
  while ((count < maxSkip) && (read() >= 0))
   count ++;
  return count;
 }

 public final int read() throws IOException 
 {
  // A stored low half is returned first; zero means none is pending, since no low surrogate is
  // zero.
  if (lowSurrogate != 0) 
  {
   int low = lowSurrogate;
   lowSurrogate = 0;
   return low;
  }
  try 
  {
   int firstByte, nextByte;
   
   firstByte = input.readUnsignedByte();
   
   if ((firstByte & 0x80) == 0) 
    return firstByte;
   else if (((firstByte >> 4) == 0xC) || ((firstByte >> 4) == 0xD)) 
   {
    nextByte = input.readUnsignedByte();
    // Two-byte example: C3 A9 gives (3 << 6) | 0x29 = 0xE9.
    return ((firstByte & 0x1F) << 6) | (nextByte & 0x3F);
   } 
   else if ((firstByte >> 4) == 0xE) 
   {
    nextByte = input.readUnsignedByte();
    int thirdByte = input.readUnsignedByte();
    return ((firstByte & 0xF) << 12) | ((nextByte & 0x3F) << 6) | (thirdByte & 0x3F);
   } 
   else if ((firstByte >> 4) == 0xF) 
   {
    nextByte = input.readUnsignedByte();
    int thirdByte = input.readUnsignedByte();
    int fourthByte = input.readUnsignedByte();
    // Example: U+1F600 gives high 0xD800 | (0xF600 >> 10) = 0xD83D and low 0xDC00 | 0x200 =
    // 0xDE00.
    int codePoint = ((firstByte & 0x7) << 18) | ((nextByte & 0x3F) << 12)
           | ((thirdByte & 0x3F) << 6) | (fourthByte & 0x3F);
    lowSurrogate = 0xDC00 | (codePoint & 0x3FF);
    return 0xD800 | ((codePoint - 0x10000) >> 10);

   } 
   else 
    return 0xFFFD;
  } 
  catch (EOFException e) 
  {
   return -1;
  }
 }

 public final int read(char[] cbuf, int off, int len) throws IOException 
 {
  return -1;
 } 
}
