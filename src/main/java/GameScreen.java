/*
 * Runs the app's main loop on its own thread and draws into a shared static off-screen image that
 * paint copies to the screen. Key events arrive on the UI thread and land in lastKey and heldKey,
 * and the loop polls heldKey. gameLoop first resets state and may switch to full screen based on
 * two system properties. It then initializes CycleCalendar and Dialogs and runs either a
 * multi-page setup wizard or an entry prompt. After that it dispatches menu and exit keys until
 * running becomes non-zero, and then it destroys the MIDlet.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas implements Runnable
{
  public static Random random;
  public static Image backBuffer;
  public static GameScreen activeCanvas;
  public static Graphics backGraphics;

  public static int lastKey;
  /**
   * Volatile because keyPressed and keyReleased write it on the UI thread while gameLoop spins on
   * it from the worker thread.
   */
  public static volatile int heldKey;

  public static int[] cells;
  public static int levelIndex;
  public static int running;
  public static int keyAction;
  public static int menuChoice;

  public static String leftSoftKeyLabel;
  public static String rightSoftKeyLabel;

  public static int mode;
  public static int counter;
  public static int[] loopIndex = new int[1];

  /**
   * Each entry is built once at class load by passing its text through xorChars and then
   * xorToString.
   */
  private static String[] lookupTable = {
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars("")),
    xorToString(xorChars(""))};

  public void paint(Graphics g)
  {
    g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  public void run()
  {
    try
    {
      gameLoop();
    }
    catch (Exception e)
    {
      // Any failure in the loop ends the app instead of leaving a thread that has stopped.
      e.printStackTrace();
      FW.instance.destroyApp(true);
    }
  }

  public void keyPressed(int keyCode)
  {
    lastKey = keyCode;
    // lastKey keeps the last press, while heldKey goes back to 0 on release and so reflects only a
    // key that is currently down.
    heldKey = keyCode;
  }

  public void keyReleased(int keyCode)
  {
    heldKey = 0;
  }

  public static void gameLoop() throws Exception
  {
    // Read once into a local, so every check in the loops below sees the same value.
    boolean flag = BigNumber.flag;

    random = new Random();

    cells = new int[25];

    lastKey = 0;
    heldKey = 0;
    mode = 0;
    levelIndex = 0;
    keyAction = 0;
    menuChoice = 0;
    running = 0;

    leftSoftKeyLabel = new String();
    rightSoftKeyLabel = new String();

    // A missing property becomes an empty string so that indexOf does not throw. Full screen is
    // only turned on when the first property lacks one substring and the second contains another.
    String s2 = System.getProperty(lookupTable[3]);

    if (s2 == null)
    {
      s2 = new String();
    }

    if (s2.indexOf(lookupTable[0]) == -1)
    {
      String s3 = System.getProperty(lookupTable[4]);

      if (s3 == null)
      {
        s3 = new String();
      }

      if (s3.indexOf(lookupTable[2]) != -1)
      {
        ScreenUtil.setFullScreen(1);
      }
    }

    CycleCalendar.initialize();
    Dialogs.prepare();
    Dialogs.load();

    // The labels are copied into new strings so that later drawing uses the loop's own copies.
    leftSoftKeyLabel = new String(CycleCalendar.msgDefault);

    rightSoftKeyLabel = new String(CycleCalendar.labelCancel);

    setup:
    {
      // A setupState of 1 runs the wizard. Any other value goes straight to the entry prompt
      // below.
      if (Dialogs.setupState() == 1)
      {
        CycleCalendar.applyMode(6);
        Dialogs.showStart(CycleCalendar.msgDefault, CycleCalendar.msgCycleStart, CycleCalendar.labelPeriod);

        // -6 (left soft key) steps back to the previous page
        while (Dialogs.editLastPeriodStart(CycleCalendar.msgPeriodEnd, CycleCalendar.msgCycleStart, CycleCalendar.textLoading) == -6)
        {
          Dialogs.showStart(CycleCalendar.msgDefault, CycleCalendar.msgCycleStart, CycleCalendar.labelPeriod);

          if (flag)
          {
            break;
          }
        }

        // Each later page repeats the same pattern. If a page returns -6, the earlier pages are
        // asked again from the nearest one backwards, and then the outer while asks the current
        // page again. For example, -6 from editPeriodStartBefore reruns editLastPeriodStart, plus
        // showStart if that also returns -6, and then shows editPeriodStartBefore once more.
        while (Dialogs.editPeriodStartBefore(CycleCalendar.msgPeriodEnd, CycleCalendar.msgCycleStart, CycleCalendar.textIntro) == -6)
        {
          while (Dialogs.editLastPeriodStart(CycleCalendar.msgPeriodEnd, CycleCalendar.msgCycleStart, CycleCalendar.textLoading) == -6)
          {
            Dialogs.showStart(CycleCalendar.msgDefault, CycleCalendar.msgCycleStart, CycleCalendar.labelPeriod);

            if (flag)
            {
              break;
            }
          }

          if (flag)
          {
            break;
          }
        }

        while (Dialogs.enterNewCode(CycleCalendar.msgPeriodEnd, CycleCalendar.labelOption, CycleCalendar.textTip) == -6)
        {
          while (Dialogs.editPeriodStartBefore(CycleCalendar.msgPeriodEnd, CycleCalendar.msgCycleStart, CycleCalendar.textIntro) == -6)
          {
            while (Dialogs.editLastPeriodStart(CycleCalendar.msgPeriodEnd, CycleCalendar.msgCycleStart, CycleCalendar.textLoading) == -6)
            {
              Dialogs.showStart(CycleCalendar.msgDefault, CycleCalendar.msgCycleStart, CycleCalendar.labelPeriod);

              if (flag)
              {
                break;
              }
            }

            if (flag)
            {
              break;
            }
          }

          if (flag)
          {
            break;
          }
        }

        // A result of 0 shows a message and sends the user back through code entry, along with any
        // earlier pages they step back to.
        while (Dialogs.confirmNewCode() == 0)
        {
          Dialogs.showMessage(CycleCalendar.textWeek);

          while (Dialogs.enterNewCode(CycleCalendar.msgPeriodEnd, CycleCalendar.labelOption, CycleCalendar.textTip) == -6)
          {
            while (Dialogs.editPeriodStartBefore(CycleCalendar.msgPeriodEnd, CycleCalendar.msgCycleStart, CycleCalendar.textIntro) == -6)
            {
              while (Dialogs.editLastPeriodStart(CycleCalendar.msgPeriodEnd, CycleCalendar.msgCycleStart, CycleCalendar.textLoading) == -6)
              {
                Dialogs.showStart(CycleCalendar.msgDefault, CycleCalendar.msgCycleStart, CycleCalendar.labelPeriod);

                if (flag)
                {
                  break;
                }
              }

              if (flag)
              {
                break;
              }
            }

            if (flag)
            {
              break;
            }
          }

          if (flag)
          {
            break;
          }
        }

        // Once every page is accepted, the setup is saved and the help and notice screens are
        // shown, each wrapped in its own applyMode calls.
        CycleCalendar.applyMode(5);
        Dialogs.saveSetup();
        CycleCalendar.applyMode(10);
        Dialogs.showHelp(
          CycleCalendar.labelDay +
          CycleCalendar.labelMonth +
          CycleCalendar.labelYear +
          CycleCalendar.labelAll,
          CycleCalendar.msgCycleStart);

        CycleCalendar.applyMode(9);
        CycleCalendar.applyMode(4);
        Dialogs.showNotice(CycleCalendar.labelLog + CycleCalendar.labelWarning, CycleCalendar.labelOk);
        CycleCalendar.applyMode(3);

        if (!flag)
        {
          // After the wizard, leaving the labelled block skips the entry prompt.
          break setup;
        }
      }

      // The prompt repeats, with a message each time, for as long as promptEntry returns 0.
      while (Dialogs.promptEntry(CycleCalendar.msgDefault, CycleCalendar.labelOption, CycleCalendar.labelSave) == 0)
      {
        Dialogs.showMessage(CycleCalendar.textTitle);

        if (flag)
        {
          break;
        }
      }
    }

    MainView.draw(leftSoftKeyLabel, rightSoftKeyLabel);

    // The loop ends only when a confirmed exit sets running to -1. Keys other than the two soft
    // keys do nothing.
    while (running == 0)
    {
      keyAction = 0;

      // wait for a key to be held down
      while (keyAction == 0)
      {
        keyAction = heldKey;

        if (flag)
        {
          break;
        }
      }

      // After mapping, device-specific soft key codes come out as -6 or -7, and unknown codes pass
      // through unchanged.
      keyAction = ScreenUtil.mapKey(keyAction);

      // '*' and '#' act as the left and right soft keys
      if (keyAction == Canvas.KEY_STAR)
      {
        keyAction = -6;
      }

      if (keyAction == Canvas.KEY_POUND)
      {
        keyAction = -7;
      }

      handled:
      {
        if (keyAction == -7)
        {
          // The right soft key is drawn highlighted while the menu is open and drawn plain again
          // afterwards. Choices 1 to 6 each open one view, and any other value falls through to
          // the redraw.
          Dialogs.drawSoftKeys(leftSoftKeyLabel, rightSoftKeyLabel, 0, 1);
          menuChoice = MainMenu.choose(0);
          Dialogs.drawSoftKeys(leftSoftKeyLabel, rightSoftKeyLabel, 0, 0);

          if (menuChoice == 1)
          {
            MainView.showCalendar();
          }

          if (menuChoice == 2)
          {
            MainMenu.showOverview();
          }

          if (menuChoice == 3)
          {
            MainView.showHistory();
          }

          if (menuChoice == 4)
          {
            Dialogs.openSettings();
          }

          if (menuChoice == 5)
          {
            CycleCalendar.applyMode(1);
            Dialogs.showNotice(
              CycleCalendar.labelNote +
              CycleCalendar.labelEntry +
              CycleCalendar.labelExport +
              CycleCalendar.labelImport +
              CycleCalendar.labelReset +
              lookupTable[1] +
              CycleCalendar.labelLog +
              CycleCalendar.labelUnit,
              CycleCalendar.msgPeriodEnd);

            CycleCalendar.applyMode(0);
          }

          if (menuChoice == 6)
          {
            CycleCalendar.applyMode(10);
            Dialogs.showHelp(
              CycleCalendar.msgEmpty +
              CycleCalendar.labelDay +
              CycleCalendar.labelMonth +
              CycleCalendar.labelYear +
              CycleCalendar.labelAll,
              CycleCalendar.msgPeriodEnd);

            CycleCalendar.applyMode(9);
          }

          MainView.draw(leftSoftKeyLabel, rightSoftKeyLabel);

          if (!flag)
          {
            break handled;
          }
        }

        if (keyAction == -6)
        {
          Dialogs.drawSoftKeys(leftSoftKeyLabel, rightSoftKeyLabel, 1, 0);

          // Only a result of 1 ends the loop. Any other answer redraws the main view and waits for
          // the next key.
          if (
            Dialogs.askConfirm(CycleCalendar.textError, CycleCalendar.textConfirm, CycleCalendar.textRetry) ==
            1)
          {
            running = -1;

            if (flag)
            {
              MainView.draw(leftSoftKeyLabel, rightSoftKeyLabel);
            }
          }
          else
          {
            MainView.draw(leftSoftKeyLabel, rightSoftKeyLabel);
          }
        }
      }

      if (flag)
      {
        break;
      }
    }

    // Reached after an exit is confirmed, and this tears down the MIDlet from the worker thread.
    FW.instance.destroyApp(true);
  }

  private static char[] xorChars(String s)
  {
    char[] as = s.toCharArray();
    int length;

    // The loop body runs once. Arrays of any length other than 1 are returned unchanged, and a
    // single character is XORed with 0x5f.
    do
    {
      length = as.length;

      if (length != 1)
      {
        return as;
      }
    }
    while (length == 0);

    as[0] = (char)(as[0] ^ 0x5f);

    return as;
  }

  private static String xorToString(char[] as)
  {
    for (int index = 0; index < as.length; index++)
    {
      int keyIndex;

      // The key repeats every five characters, and positions 0 and 3 share the same value. For
      // example, index 7 gives 7 % 5 = 2, so that character is XORed with 7.
      switch (index % 5)
      {
        case 0:
          keyIndex = 85;
          break;

        case 1:
          keyIndex = 58;
          break;

        case 2:
          keyIndex = 7;
          break;

        case 3:
          keyIndex = 85;
          break;

        default:
          keyIndex = 95;
          break;
      }

      as[index] = (char)(as[index] ^ keyIndex);
    }

    return new String(as);
  }
}
