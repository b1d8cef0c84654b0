package unnamed;

import java.util.Vector;

public final class TextWrapper
{
  private TextWrapper()
  {
  }

  public final static String[] wrapText(String text, BitmapFont font,
                                        int pixelWidth)
  {
    return wrapTextWithBreak(text, font, pixelWidth,
                             false);
  }

  /**
   * Splits at '\n' first, then wraps each piece to fit pixelWidth; empty pieces become empty
   * lines. With breakWords false, a word wider than the line is kept whole on its own overlong
   * line.
   */
  public final static String[] wrapTextWithBreak(String text, BitmapFont font,
      int pixelWidth, boolean breakWords)
  {
    String[] splitNewLines = splitLines(text);
    Vector vctLines = null;
    String result[] = null;
    int i, j, k;
    // A running estimate of characters per line. It is grown or shrunk for each piece and carried
    // over to later pieces.
    int maxChars = measureMaxChars(font, pixelWidth);
    vctLines = new Vector();

    for (i = 0; i < splitNewLines.length; i++)
    {
      String s = splitNewLines[i];
      boolean bContinue = false;
      int nPos = 0;
      int nLen = 0;

      // Check for 0 length string
      if (s.length() > 0)
      {
        nPos = 0;
        nLen = s.length();
      }
      else
      {
        vctLines.addElement("");
        bContinue = true;
      }

      // Loop to split up the string
      while (!bContinue)
      {
        if (nPos < nLen)
        {
          if (nPos + maxChars > nLen)
          {
            maxChars = nLen - nPos;
          }

          // Start from the estimated string length
          String temp = s.substring(nPos, nPos + maxChars);

          // Make string larger if less than width of display
          while ((font.stringWidth(temp) < (pixelWidth - 1))
                 && ((nPos + maxChars) < nLen))
          {
            maxChars++;
            temp = s.substring(nPos, nPos + maxChars);
          }

          // Make string smaller if it is too large
          while (maxChars > 1 && font.stringWidth(temp) >= pixelWidth)
          {
            maxChars--;
            temp = s.substring(nPos, nPos + maxChars);
          }

          // Stop if the rest of the string fits
          if ((nPos + maxChars) >= nLen)
          {
            bContinue = true;
          }
          else
          {
            // Check for place to break this word at the space char
            if (s.charAt(nPos + maxChars) == ' ')
            {
              nPos = nPos + maxChars + 1;
            } // Check for breaking word has been allowed
            else if (breakWords)
            {
              nPos = nPos + maxChars;
            }
            else
            {
              // Now split pieces have to be moved back to the previous space char
              // and text has to be adjusted to remove the partial word
              k = temp.lastIndexOf(' ');
              // If there is no space past the first character, the word is kept whole up to the
              // next space or the end of the piece.
              if (k < 1)
              {
                int nSpaceIdx = s.indexOf(' ', nPos + maxChars);
                if (nSpaceIdx == -1)
                {
                  temp = s.substring(nPos, nLen);
                  bContinue = true;
                }
                else
                {
                  temp = s.substring(nPos, nSpaceIdx);
                  nPos = nSpaceIdx + 1;
                }
              }
              else
              {
                temp = s.substring(nPos, nPos + k);
                nPos = nPos + k + 1;
              }
            }
          }

          // Add the text to vector
          vctLines.addElement(temp);
        } // end if (nPos < nLen)
        else
        {
          bContinue = true;
        }
      } // end while
    } // end for

    j = vctLines.size();
    if (j > 0)
    {
      result = new String[j];
      for (i = 0; i < j; i++)
      {
        result[i] = (String) vctLines.elementAt(i);
      }
    }
    return result;
  }

  /**
   * Counts how many 'a' characters fit, at least 1. With 'a' 4 wide, spacing 1 and pixelWidth 20,
   * four give 19 and five give 24, so it returns 4.
   */
  private static int measureMaxChars(BitmapFont font, int pixelWidth)
  {
    String testStr = "aa";
    int chars = 2;
    while (font.stringWidth(testStr) < pixelWidth)
    {
      testStr += 'a';
      chars++;
    }

    return chars - 1;
  }

  /**
   * Always returns at least one element: "a\n" gives "a" and "".
   */
  private static String[] splitLines(String text)
  {
    Vector vctLines = new Vector();
    int currentLine = 0;
    int start = 0;
    int end = text.indexOf('\n');
    while (end >= 0)
    {
      String line = text.substring(start, end);
      if (null == line)
      {
        line = "";
      }
      vctLines.addElement(line);
      currentLine++;
      start = end + 1;
      end = text.indexOf('\n', start);
    }
    // Add last line, after last new line found
    currentLine++;
    vctLines.addElement(text.substring(start, text.length()));

    // Construct array of strings
    String[] result = new String[currentLine];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = (String) vctLines.elementAt(i);
    }

    return result;
  }
}
