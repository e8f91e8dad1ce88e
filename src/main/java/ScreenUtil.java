/*
 * Static helpers that work on GameScreen's shared canvas and back buffer. They turn
 * device-specific soft key codes into -6 and -7, draw a clipped part of an image into the back
 * buffer, and request partial repaints. They also switch full-screen mode and rebuild the back
 * buffer to the new canvas size. The string table is built at class load with the same two-step
 * XOR routine as in GameScreen, but with different key values.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class ScreenUtil
{
  private static String[] lookupTable = {
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars(""))};

  // Maps device-specific soft key codes to -6 (left) and -7 (right)
  public static int mapKey(int keyCode)
  {
    String keyName;

    try
    {
      // getKeyName throws IllegalArgumentException for codes the device does not recognise, so the
      // key name becomes null and only the numeric checks apply.
      keyName = GameScreen.activeCanvas.getKeyName(keyCode);
    }
    catch (IllegalArgumentException e)
    {
      keyName = null;
    }

    // Numeric codes are checked before key names. For example, -21 or 57345 returns -6, and -22 or
    // 57346 returns -7.
    if (
      keyCode == -6 ||
      keyCode == -21 ||
      keyCode == 21 ||
      keyCode == 105 ||
      keyCode == -202 ||
      keyCode == 113 ||
      keyCode == 57345)
    {
      return -6;
    }

    if (
      keyCode == -7 ||
      keyCode == -22 ||
      keyCode == 22 ||
      keyCode == 106 ||
      keyCode == -203 ||
      keyCode == 112 ||
      keyCode == 57346)
    {
      return -7;
    }

    // This third group of codes also counts as the right soft key.
    if (
      keyCode == -8 ||
      keyCode == -11 ||
      keyCode == -16 ||
      keyCode == -19 ||
      keyCode == -204)
    {
      return -7;
    }

    if (keyName != null)
    {
      // Names are lowercased before comparison so that the table entries match regardless of how
      // the device capitalises them.
      String lowerKeyName = keyName.toLowerCase();

      if (
        lowerKeyName.equals(lookupTable[8]) ||
        lowerKeyName.equals(lookupTable[6]) ||
        lowerKeyName.equals(lookupTable[4]) ||
        lowerKeyName.equals(lookupTable[0]) ||
        lowerKeyName.startsWith(lookupTable[9]))
      {
        return -6;
      }
      else if (
        lowerKeyName.equals(lookupTable[2]) ||
        lowerKeyName.equals(lookupTable[7]) ||
        lowerKeyName.equals(lookupTable[1]) ||
        lowerKeyName.equals(lookupTable[11]) ||
        lowerKeyName.startsWith(lookupTable[10]))
      {
        return -7;
      }
      else if (lowerKeyName.equals(lookupTable[3]) || lowerKeyName.equals(lookupTable[5]))
      {
        return -7;
      }
      else if (lowerKeyName.equals("") || lowerKeyName.equals(""))
      {
        return -6;
      }
      else if (lowerKeyName.equals("") || lowerKeyName.equals(""))
      {
        return -7;
      }
    }

    // Any code not matched above is returned as it is, so callers can still compare it with Canvas
    // key constants.
    return keyCode;
  }

  public static void drawClipped(int clipX, int clipY, Image image, int drawX, int drawY, int clipW, int clipH)
  {
    // The clip stays set after the call, so later drawing on backGraphics is limited to this
    // rectangle until another setClip.
    GameScreen.backGraphics.setClip(clipX, clipY, clipW, clipH);

    // The image is shifted so that its point (drawX, drawY) lands at (clipX, clipY). For example,
    // clip (10,20) with draw (32,0) puts the image at (-22,20), which copies a clipW by clipH
    // region starting at x=32.
    GameScreen.backGraphics.drawImage(image, clipX - drawX, clipY - drawY, Graphics.TOP | Graphics.LEFT);
  }

  public static void repaintRegion(int x, int y, int width, int height)
  {
    // Only queues a repaint of the rectangle, and paint then draws from the back buffer later.
    GameScreen.activeCanvas.repaint(x, y, width, height);
  }

  public static void setFullScreen(int fullScreen)
  {
    // Only an argument of 1 turns full screen on, and any other value turns it off.
    GameScreen.activeCanvas.setFullScreenMode(fullScreen == 1);

    // The buffer is rebuilt at the new canvas size, and drawing made before the switch is not
    // carried over.
    GameScreen.backBuffer = Image.createImage(
      GameScreen.activeCanvas.getWidth(),
      GameScreen.activeCanvas.getHeight());

    GameScreen.backGraphics = GameScreen.backBuffer.getGraphics();
  }

  private static char[] xorChars(String s)
  {
    char[] as = s.toCharArray();
    int length;

    // The loop body runs once. Arrays of any length other than 1 are returned unchanged, and a
    // single character is XORed with 0x66.
    do
    {
      length = as.length;

      if (length != 1)
      {
        return as;
      }
    }
    while (length == 0);

    as[0] = (char)(as[0] ^ 0x66);

    return as;
  }

  private static String xorToString(char[] as)
  {
    for (int index = 0; index < as.length; index++)
    {
      int keyIndex;

      // The key cycles every five characters. For example, index 6 gives 6 % 5 = 1, so that
      // character is XORed with 56.
      switch (index % 5)
      {
        case 0:
          keyIndex = 50;
          break;

        case 1:
          keyIndex = 56;
          break;

        case 2:
          keyIndex = 116;
          break;

        case 3:
          keyIndex = 127;
          break;

        default:
          keyIndex = 102;
          break;
      }

      as[index] = (char)(as[index] ^ keyIndex);
    }

    return new String(as);
  }
}
