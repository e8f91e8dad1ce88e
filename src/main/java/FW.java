/*
 * Runs the app's MIDlet lifecycle and sets up the screen that the main loop draws on. startApp
 * builds the canvas, its off-screen image and the shared Form, TextBox, Alert and List on the
 * first call only; on later calls it just repaints. It starts the GameScreen thread once, and that
 * thread runs the rest of the program. The instance registers itself as command listener and
 * records each command in lastCommand. destroyApp clears the shared statics before it calls
 * notifyDestroyed.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class FW extends MIDlet implements CommandListener
{
  /**
   * Set in startApp; the GameScreen thread uses it to reach destroyApp when its loop ends or
   * fails.
   */
  public static FW instance = null;
  public GameScreen canvas = null;
  public boolean threadStarted = false;
  public Display display;

  public static int state;
  public static Command lastCommand;

  public static Displayable currentDisplayable;
  public static Form form;
  public static TextBox textBox;
  public static Alert alert;
  public static List list;

  public void startApp()
  {
    // 0 marks the app as running; pauseApp sets it to -1.
    state = 0;
    display = Display.getDisplay(this);

    instance = this;

    lastCommand = null;

    // startApp also runs again after a pause, so the canvas and shared screens are only built when
    // none exist yet.
    if (canvas == null)
    {
      canvas = new GameScreen();
      GameScreen.activeCanvas = canvas;

      // The back buffer matches the canvas size because paint copies the whole image to the screen
      // at 0,0.
      GameScreen.backBuffer = Image.createImage(canvas.getWidth(), canvas.getHeight());
      GameScreen.backGraphics = GameScreen.backBuffer.getGraphics();

      GameScreen.lastKey = 0;

      textBox = new TextBox("", "", 2, TextField.ANY);
      alert = new Alert("", "", null, AlertType.INFO);
      list = new List("", List.IMPLICIT);

      display.setCurrent(canvas);
      currentDisplayable = canvas;

      try
      {
        canvas.setCommandListener(this);
      }
      catch (Exception excpt)
      {
      }

      form = new Form("");

      form.setCommandListener(this);

      if (BigNumber.flag)
      {
        canvas.repaint();
        canvas.serviceRepaints();
      }
    }
    else
    {
      canvas.repaint();
      canvas.serviceRepaints();
    }

    // Guards against a second game-loop thread when startApp runs again on resume.
    if (!threadStarted)
    {
      Thread thread = new Thread(canvas);

      thread.start();

      threadStarted = true;
    }
  }

  public void pauseApp()
  {
    state = -1;
  }

  public void destroyApp(boolean unconditional)
  {
    canvas = null;

    GameScreen.backBuffer = null;
    GameScreen.backGraphics = null;

    currentDisplayable = null;
    form = null;
    textBox = null;
    alert = null;
    list = null;

    instance = null;

    lastCommand = null;

    notifyDestroyed();
  }

  public void commandAction(Command c, Displayable d)
  {
    // Only records the command, so a later read of lastCommand sees just the most recent one.
    lastCommand = c;
  }
}
