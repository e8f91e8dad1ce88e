/*
 * Runs the modal screens of setup and settings. Each public step shows the shared form, text box
 * or list with its own BACK/OK commands, blocks in waitCommand until a command arrives, and then
 * puts the canvas back. The steps keep state in static fields between calls: editDate fills
 * periodDates and enterNewCode fills newCode. saveSetup later writes both, replacing the settings
 * store and storing each date as a mark in its year's store. prepare must run first, because it
 * opens CycleCalendar.dataStore, which load and saveSetup use.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public class Dialogs {
	// year stores are named by their year: a name with letters is no year's
	private static final String SETTINGS_STORE = "settings";
	/**
	 * The stored code, read by load from record 1 of the settings store; it stays null until a
	 * code is loaded or saved, and setupState turns that null into 1.
	 */
	public static String accessCode;
	/**
	 * Set by enterNewCode and compared by confirmNewCode; saveSetup makes it the stored code.
	 */
	public static String newCode;
	// the first days of the last period and of the one before, kept until saveSetup
	public static Date[] periodDates = new Date[2];

	public static void prepare() throws Exception {
		FW.textBox.setCommandListener(FW.instance);
		FW.list.setCommandListener(FW.instance);
		// Opens the settings store, creating it when missing, so load and saveSetup always find a
		// store.
		CycleCalendar.dataStore = RecordStoreHelper.open(Dialogs.SETTINGS_STORE);
	}

	public static void load() throws Exception {
		// A store with no records yet holds no code, so accessCode stays null.
		if (RecordStoreHelper.count(CycleCalendar.dataStore) > 0) {
			Dialogs.accessCode = RecordStoreHelper.read(CycleCalendar.dataStore, 1);
		}
	}

	public static int setupState() {
		return Dialogs.accessCode == null ? 1 : 0;
	}

	public static void showStart(final String left, final String right, final String text) throws Exception {
		Dialogs.showPage(left, right, text);
	}

	public static void showHelp(final String text, final String right) throws Exception {
		Dialogs.showPage(null, right, text);
	}

	public static void showNotice(final String text, final String right) throws Exception {
		Dialogs.showPage(null, right, text);
	}

	/**
	 * 1 when the right-hand command is chosen, 0 for the left one.
	 */
	public static int askConfirm(final String left, final String right, final String text) throws Exception {
		return Dialogs.showPage(left, right, text) ? 1 : 0;
	}

	public static int editLastPeriodStart(final String left, final String right, final String text) throws Exception {
		return Dialogs.editDate(left, right, text, 0);
	}

	public static int editPeriodStartBefore(final String left, final String right, final String text) throws Exception {
		return Dialogs.editDate(left, right, text, 1);
	}

	/**
	 * Gives -6 for the left command, leaving newCode as it was, and -7 after keeping the typed
	 * code in newCode.
	 */
	public static int enterNewCode(final String left, final String right, final String text) throws Exception {
		final String code = Dialogs.askCode(left, right, text);
		if (code == null) {
			return -6;
		}
		Dialogs.newCode = code;
		return -7;
	}

	/**
	 * Needs newCode set by enterNewCode. Leaving with the left command gives a null code, which
	 * never equals newCode, so it counts as a mismatch (0).
	 */
	public static int confirmNewCode() throws Exception {
		final String code = Dialogs.askCode(CycleCalendar.msgPeriodEnd, CycleCalendar.labelOption, CycleCalendar.textTip);
		return Dialogs.newCode.equals(code) ? 1 : 0;
	}

	/**
	 * Needs accessCode loaded; a left command yields null and so 0.
	 */
	public static int promptEntry(final String left, final String right, final String text) throws Exception {
		return Dialogs.accessCode.equals(Dialogs.askCode(left, right, text)) ? 1 : 0;
	}

	public static void saveSetup() throws Exception {
		// Closing, deleting and reopening leaves the settings store with exactly one record, the
		// new code, as record 1, where load reads it.
		RecordStoreHelper.close(CycleCalendar.dataStore);
		RecordStoreHelper.delete(Dialogs.SETTINGS_STORE);
		CycleCalendar.dataStore = RecordStoreHelper.open(Dialogs.SETTINGS_STORE);
		RecordStoreHelper.write(CycleCalendar.dataStore, Dialogs.newCode);
		Dialogs.accessCode = Dialogs.newCode;
		// Each date goes into the month marks of its own year. That year is loaded first so that
		// its other marks survive saveMonthMarks. For 30 March, Calendar.MONTH is 2 and the mark
		// goes to dayMarks[2][29], while dayStamp takes the month one-based.
		int index = 0;
		while (index < 2) {
			if (Dialogs.periodDates[index] != null) {
				final Calendar calendar = Calendar.getInstance();
				calendar.setTime(Dialogs.periodDates[index]);
				final int year = calendar.get(Calendar.YEAR);
				final int month = calendar.get(Calendar.MONTH);
				final int day = calendar.get(Calendar.DAY_OF_MONTH);
				CycleCalendar.loadMonthMarks(year);
				CycleCalendar.dayMarks[month][day - 1] = MainView.dayStamp(year, month + 1, day);
				CycleCalendar.saveMonthMarks(year);
				// Clearing the slot means a later saveSetup, such as the one from openSettings,
				// writes only the code unless editDate stores a date again.
				Dialogs.periodDates[index] = null;
			}
			++index;
		}
		// dayMarks now holds the year of the last date written, so the displayed year is loaded
		// back before the cycles are recomputed.
		CycleCalendar.loadMonthMarks(CycleCalendar.yearNumber);
		CycleCalendar.rebuildCycles();
	}

	public static void showMessage(final String text) throws Exception {
		// setCurrent with the canvas as the next screen returns to it when the alert is dismissed;
		// the loop blocks until that happens.
		FW.alert.setString(text);
		FW.instance.display.setCurrent(FW.alert, GameScreen.activeCanvas);
		while (FW.instance.display.getCurrent() != GameScreen.activeCanvas) {
			Thread.sleep(20);
		}
	}

	public static void drawSoftKeys(final String left, final String right, final int leftDown, final int rightDown) {
		final Font font = Font.getDefaultFont();
		// The bar is two pixels taller than the font, and the right key gets the remaining width,
		// so a 175-pixel canvas splits 87 and 88.
		final int height = font.getHeight() + 2;
		final int top = CycleCalendar.canvasHeight - height;
		final int half = CycleCalendar.canvasWidth / 2;
		GameScreen.backGraphics.setFont(font);
		Dialogs.drawSoftKey(left, 0, top, half, height, leftDown, Graphics.LEFT);
		Dialogs.drawSoftKey(right, half, top, CycleCalendar.canvasWidth - half, height, rightDown, Graphics.RIGHT);
		// serviceRepaints makes the frame reach the screen before the caller goes on to wait for a
		// key.
		GameScreen.activeCanvas.repaint();
		GameScreen.activeCanvas.serviceRepaints();
	}

	public static void openSettings() throws Exception {
		// A left command at any code entry leaves without saving. A mismatched confirmation shows
		// a message and starts again from the first entry.
		if (Dialogs.enterNewCode(CycleCalendar.msgPeriodEnd, CycleCalendar.labelOption, CycleCalendar.textTip) == -6) {
			return;
		}
		while (Dialogs.confirmNewCode() == 0) {
			Dialogs.showMessage(CycleCalendar.textWeek);
			if (Dialogs.enterNewCode(CycleCalendar.msgPeriodEnd, CycleCalendar.labelOption, CycleCalendar.textTip) == -6) {
				return;
			}
		}
		Dialogs.saveSetup();
	}

	// a pressed key (down 1) is drawn inverted
	private static void drawSoftKey(final String label, final int x, final int y, final int width, final int height,
			final int down, final int anchor) {
		final Graphics graphics = GameScreen.backGraphics;
		// Resetting the clip to the whole canvas keeps an earlier clip from cutting the key off.
		graphics.setClip(0, 0, CycleCalendar.canvasWidth, CycleCalendar.canvasHeight);
		graphics.setColor(down == 1 ? 0xffffff : 0x000000);
		graphics.fillRect(x, y, width, height);
		graphics.setColor(down == 1 ? 0x000000 : 0xffffff);
		// The label sits 2 pixels in from the side of its anchor and 1 pixel below the bar's top.
		graphics.drawString(label, anchor == Graphics.LEFT ? x + 2 : x + width - 2, y + 1, Graphics.TOP | anchor);
	}

	private static boolean showPage(final String left, final String right, final String text) throws Exception {
		// Every page reuses the one form, so its items are cleared first.
		FW.form.deleteAll();
		FW.form.append(text);
		return Dialogs.waitCommand(FW.form, left, right);
	}

	private static int editDate(final String left, final String right, final String text, final int index)
			throws Exception {
		final DateField field = new DateField(text, DateField.DATE);
		// Showing the stored date, or today when none is stored, lets a user go back to this step
		// and find the earlier entry.
		field.setDate(Dialogs.periodDates[index] == null ? new Date() : Dialogs.periodDates[index]);
		FW.form.deleteAll();
		FW.form.append(field);
		if (!Dialogs.waitCommand(FW.form, left, right)) {
			// The left command leaves the stored date unchanged.
			return -6;
		}
		Dialogs.periodDates[index] = field.getDate();
		return -7;
	}

	// the code typed on FW.textBox, or null for the left command
	private static String askCode(final String left, final String right, final String text) throws Exception {
		FW.textBox.setTitle(text);
		FW.textBox.setString("");
		// Up to four digits, masked while typed; the box was cleared so an earlier code does not
		// show.
		FW.textBox.setConstraints(TextField.NUMERIC | TextField.PASSWORD);
		FW.textBox.setMaxSize(4);
		return Dialogs.waitCommand(FW.textBox, left, right) ? FW.textBox.getString() : null;
	}

	// shows the screen with a BACK command (left) and an OK command (right) where a label is given,
	// waits for a command and shows the canvas again; false for the left command
	public static boolean waitCommand(final Displayable screen, final String left, final String right)
			throws Exception {
		// New commands are made on each call and removed afterwards, so commands do not pile up on
		// the shared screens across pages.
		final Command back = left == null ? null : new Command(left, Command.BACK, 1);
		final Command ok = right == null ? null : new Command(right, Command.OK, 1);
		// Reset before showing, so a command from an earlier page is not taken as this page's
		// answer.
		FW.lastCommand = null;
		if (back != null) {
			screen.addCommand(back);
		}
		if (ok != null) {
			screen.addCommand(ok);
		}
		Dialogs.show(screen);
		while (FW.lastCommand == null) {
			Thread.sleep(20);
		}
		final Command command = FW.lastCommand;
		if (back != null) {
			screen.removeCommand(back);
		}
		if (ok != null) {
			screen.removeCommand(ok);
		}
		Dialogs.show(GameScreen.activeCanvas);
		// Any command that is not this call's BACK counts as true. With no left label, back is
		// null. On the menu list, a selection arrives as List.SELECT_COMMAND, which is not back
		// either.
		return command != back;
	}

	// a key held or pressed before another screen came up is released there, unseen by the canvas
	private static void show(final Displayable screen) throws Exception {
		// Both key fields are cleared before the switch.
		GameScreen.heldKey = 0;
		GameScreen.lastKey = 0;
		FW.instance.display.setCurrent(screen);
		// setCurrent can take effect later, so this waits until the screen is really current.
		while (FW.instance.display.getCurrent() != screen) {
			Thread.sleep(20);
		}
	}
}
