/*
 * Loads a bitmap font from a text description and uses it to measure and draw strings. loadFont
 * reads key=value lines that name the glyph sheet image, the alphabet, the spacing values and
 * three comma-separated lists. The constructor maps each alphabet character to its index in three
 * parallel arrays that hold each glyph's x, y and width on the sheet. charWidth, measureRange and
 * stringWidth use those widths to measure text. drawString uses the same widths to lay text out,
 * and drawGlyph copies each glyph from the sheet by clipping to its cell.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
  /**
   * Maps each alphabet character to its position in alphabet, and so to its slot in glyphX, glyphY
   * and glyphWidth.
   */
  private Hashtable charIndex;    // characters hashtable (Character, Short).
  private Image image;            // font image.
  private int spaceWidth;    // width of a space.
  private int letterSpacing; // inter-letter space.
  public int lineHeight;        // line height.
  private short[] glyphX;         // x coordinate of each glyph.
  private short[] glyphY;         // y coordinate of each glyph.
  private short[] glyphWidth;     // width of each glyph.

  public BitmapFont(Image newImage, String alphabet, int spaceWidth,
	  int letterSpacing, int lineHeight, short[] glyphX, short[] glyphY,
	  short[] glyphWidth) {
    image = newImage;
    this.glyphX = glyphX;
    this.glyphY = glyphY;
    this.glyphWidth = glyphWidth;
    this.spaceWidth = spaceWidth;
    this.letterSpacing = letterSpacing;
    this.lineHeight = lineHeight;

    charIndex = new Hashtable();
    // If a character appears twice in the alphabet, the later index replaces the earlier one.
    for (int i = 0, length = alphabet.length(); i < length; i++) {
      Character ch = new Character(alphabet.charAt(i));
      charIndex.put(ch, new Short((short) i));
    }
  }

  public final int charWidth(char ch) {
    switch (ch) {
        case '\t':
          // A tab is four spaces wide, so a spaceWidth of 5 gives 20.
          return spaceWidth << 2;
        case '\n':
        case '\r':
          return 0;
        case ' ':
          return spaceWidth;
      }
    try {
      // An unmapped character gives a null index, so shortValue throws. An index beyond glyphWidth
      // also throws, and either way the catch falls back to spaceWidth.
      Short index = (Short) charIndex.get(new Character(ch));
      return glyphWidth[index.shortValue()];
    }
    catch (Exception e) {
      return spaceWidth;
    }
  }

  /**
   * Adds letterSpacing after every character and then removes the last one. With widths 4 and 6
   * and a spacing of 1, that is (4+1)+(6+1)-1 = 11. An empty range gives -letterSpacing.
   */
  public final int measureRange(String text, int from, int to) {
    int width = 0;
    for (int i = from; i < to; i++)
      width += (charWidth(text.charAt(i)) + letterSpacing);
    return width - letterSpacing;
  }

  public final int stringWidth(String text) {
    return measureRange(text, 0, text.length());
  }

  public final void drawString(Graphics g, String text, int x, int y, int anchor) {
    // If requested, offset drawing position.
    if ((anchor & Graphics.BOTTOM) != 0)
      y -= lineHeight;
    else if ((anchor & Graphics.VCENTER) != 0)
      y -= (lineHeight >> 1);
    // The full width is measured first, because the RIGHT and HCENTER anchors shift the start left
    // by all or half of it. For example, a width of 40 with HCENTER at x=64 starts drawing at 44.
    int width = stringWidth(text);
    if ((anchor & Graphics.RIGHT) != 0)
      x -= width;
    else if ((anchor & Graphics.HCENTER) != 0)
      x -= (width >> 1);
    // Colour used to mark characters missing from the font.
    g.setColor(0xFF00FF);
    // Draw the string.
    for (int i = 0, length = text.length(); i < length; i++) {
      // These widths match charWidth case by case, so drawn text advances exactly as much as
      // stringWidth measured.
      int xAdvance;
      switch (text.charAt(i)) {
          // For the following codes, don't actually draw anything, but advance the string position correctly.
          case '\t':
            xAdvance = spaceWidth << 2;
            break;
          case '\n':
          case '\r':
            xAdvance = 0;
            break;
          case ' ':
            xAdvance = spaceWidth;
            break;
          default: {
            try {
              Short index = (Short) charIndex.get(new Character(text.charAt(i)));
              int glyphX = this.glyphX[index.shortValue()];
              int glyphY = this.glyphY[index.shortValue()];
              xAdvance = glyphWidth[index.shortValue()];
              // Each glyph is drawn at the running pen position, anchored TOP|LEFT, because
              // drawString has already applied the caller's anchor.
              drawGlyph(g, image, glyphX, glyphY, xAdvance, lineHeight, x, y,
                  Graphics.TOP | Graphics.LEFT);
            }
            catch (Exception e) {
              // A character missing from the font is drawn as a filled box in the colour set
              // above, one space wide and one line tall. The Graphics colour stays changed after
              // the call returns.
              g.fillRect(x, y, spaceWidth, lineHeight);
              xAdvance = spaceWidth;
            }
          }
      }
      x += xAdvance + letterSpacing;
    }
  }

  /**
   * Reads characters up to '\n' and drops the newline. A '\r' stays in the result, and callers
   * trim it. If the stream ends first, EOFException is thrown, so a final line with no '\n' is
   * never returned.
   */
  private static String readLine(Reader modeReader) throws IOException {
    int ch;
    String result = "";
    while ((ch = modeReader.read()) != '\n') // new line
    {
      if (ch < 0)
        throw new EOFException();
      result += (char) ch;
    }
    return result;
  }

  /**
   * Fills out in order from a delimited list, so "3, 5,7" fills a three-slot array with 3, 5 and
   * 7. Extra values are ignored. An empty list, or a parse error, leaves the remaining slots at 0,
   * and the error is only logged.
   */
  private static void parseShorts(String list, String delim, short[] out) {
    try {
      String str;
      if ((str = list.trim()).length() == 0)
        return;
      for (int i = 0; i < out.length; i++) {
        int sep;
        // If no delimiter is left, the rest of the string is the last value.
        if ((sep = str.indexOf(delim)) <= 0) {
          out[i] = (short) Integer.parseInt(str);
          return;
        }
        String value = str.substring(0, sep).trim();
        str = str.substring(sep + 1, str.length()).trim();
        out[i] = (short) Integer.parseInt(value);
      }
    }
    catch (Exception e) {
      Log.log("InfoParser::ParseSepInt = " + e);
    }
  }

  /**
   * Builds a font from the resource at path. Lines that contain "//" are skipped, and so are lines
   * with no '=' after their first character. The alphabet line must come before the width, left
   * and top lines, because their array sizes come from alphabet.length().
   */
  public final static BitmapFont loadFont(String path) throws Exception {
    String str;
    Reader modeReader = null;
    {
      Image image = null;
      String alphabet = null;
      // The space width defaults to 5 when the file has no space line. The letter spacing and line
      // height default to 0.
      int spaceWidth = 5;
      int letterSpacing = 0;
      int lineHeight = 0;
      short[] glyphX = null;
      short[] glyphY = null;
      short[] glyphWidth = null;
      modeReader = new Utf8Reader(new DataInputStream(path.getClass().getResourceAsStream(path)));
      // The only way out of this loop is the EOFException from readLine at the end of the stream.
      while (true) {
        try {
          if ((str = BitmapFont.readLine(modeReader)).trim().indexOf("//")
              < 0) {
            String left = "";
            String right = "";
            if (str.trim().indexOf("=") > 0) {
              left = str.substring(0, str.indexOf("="));
              left = left.trim();
              right = str.substring(str.indexOf("=") + 1, str.length());
              right = right.trim();
            }
            if (left.equals("file")) {
              // The image name is made absolute by prefixing "/".
              image = Image.createImage("/" + right);
            } else if (left.equals("alphabet")) {
              alphabet = right;
            } else if (left.equals("space")) {
              spaceWidth = Integer.parseInt(right);
            } else if (left.equals("spacer")) {
              letterSpacing = Integer.parseInt(right);
            } else if (left.equals("height")) {
              lineHeight = Integer.parseInt(right);
            } else if (left.equals("width")) {
              glyphWidth = new short[alphabet.length()];
              BitmapFont.parseShorts(right, ",", glyphWidth);
            } else if (left.equals("left")) {
              glyphX = new short[alphabet.length()];
              BitmapFont.parseShorts(right, ",", glyphX);
            } else if (left.equals("top")) {
              glyphY = new short[alphabet.length()];
              BitmapFont.parseShorts(right, ",", glyphY);
            }
          }
        }
        catch (EOFException eof) {
          break;
        }
      }
      modeReader.close();
      return new BitmapFont(image, alphabet, spaceWidth, letterSpacing,
          lineHeight, glyphX, glyphY, glyphWidth);
    }
  }

  /**
   * Draws one cell of a sheet. The anchor moves the destination, and the clip is narrowed to the
   * cell. The whole sheet is then drawn shifted by the cell's offset, so that only that cell
   * shows. Finally the caller's clip is restored.
   */
  public final static void drawGlyph(Graphics g, Image sheet, int frame_x, int frame_y, int frame_width, int frame_height, int pos_x, int pos_y, int anchor) {
    // Offset destination coordinates, if requested.
    if ((anchor & Graphics.RIGHT) > 0)
      pos_x -= frame_width;
    else if ((anchor & Graphics.HCENTER) > 0)
      pos_x -= (frame_width >> 1);

    if ((anchor & Graphics.BOTTOM) > 0)
      pos_y -= frame_height;
    else if ((anchor & Graphics.VCENTER) > 0)
      pos_y -= (frame_height >> 1);

    // Save old clip dimensions.
    int cX = g.getClipX();
    // The clip is saved because clipRect only intersects. Without restoring it, each glyph would
    // shrink the clip for every later draw.
    int cY = g.getClipY();
    int cWidth = g.getClipWidth();
    int cHeight = g.getClipHeight();

    // Clip to frame dimensions.
    g.clipRect(pos_x, pos_y, frame_width, frame_height);

    // An empty intersection means the cell is wholly outside the current clip, so the draw is
    // skipped.
    if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
      // Compute the position to draw the sheet at.
      pos_x -= frame_x;
      // For example, a cell at (10,20) placed at (50,60) draws the sheet at (40,40), which puts
      // that cell exactly at (50,60).
      pos_y -= frame_y;

      // Draw the sheet.
      g.drawImage(sheet, pos_x, pos_y, Graphics.TOP | Graphics.LEFT);
    }

    // Restore old clip dimensions.
    g.setClip(cX, cY, cWidth, cHeight);
  }
}
