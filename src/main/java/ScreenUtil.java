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
    String s;

    try
    {
      s = GameScreen.activeCanvas.getKeyName(keyCode);
    }
    catch (IllegalArgumentException e)
    {
      s = null;
    }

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

    if (
      keyCode == -8 ||
      keyCode == -11 ||
      keyCode == -16 ||
      keyCode == -19 ||
      keyCode == -204)
    {
      return -7;
    }

    if (s != null)
    {
      String s2 = s.toLowerCase();

      if (
        s2.equals(lookupTable[8]) ||
        s2.equals(lookupTable[6]) ||
        s2.equals(lookupTable[4]) ||
        s2.equals(lookupTable[0]) ||
        s2.startsWith(lookupTable[9]))
      {
        return -6;
      }
      else if (
        s2.equals(lookupTable[2]) ||
        s2.equals(lookupTable[7]) ||
        s2.equals(lookupTable[1]) ||
        s2.equals(lookupTable[11]) ||
        s2.startsWith(lookupTable[10]))
      {
        return -7;
      }
      else if (s2.equals(lookupTable[3]) || s2.equals(lookupTable[5]))
      {
        return -7;
      }
      else if (s2.equals("") || s2.equals(""))
      {
        return -6;
      }
      else if (s2.equals("") || s2.equals(""))
      {
        return -7;
      }
    }

    return keyCode;
  }

  public static void drawClipped(int clipX, int clipY, Image image, int drawX, int drawY, int clipW, int clipH)
  {
    GameScreen.backGraphics.setClip(clipX, clipY, clipW, clipH);

    GameScreen.backGraphics.drawImage(image, clipX - drawX, clipY - drawY, Graphics.TOP | Graphics.LEFT);
  }

  public static void repaintRegion(int x, int y, int width, int height)
  {
    GameScreen.activeCanvas.repaint(x, y, width, height);
  }

  public static void setFullScreen(int fullScreen)
  {
    GameScreen.activeCanvas.setFullScreenMode(fullScreen == 1);

    GameScreen.backBuffer = Image.createImage(
      GameScreen.activeCanvas.getWidth(),
      GameScreen.activeCanvas.getHeight());

    GameScreen.backGraphics = GameScreen.backBuffer.getGraphics();
  }

  private static char[] xorChars(String s)
  {
    char[] as = s.toCharArray();
    int length;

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
