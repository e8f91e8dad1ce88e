/*
 * Runs the program in MicroEmulator without a window and plays a user against it. boot starts the
 * MIDlet, and next waits for a new screen carrying a command of a given type. fire, code,
 * enterDate and dismiss then answer that screen the way the display would. Keys go straight to the
 * canvas handlers through method handles. Results are read from the program's static fields
 * through its own class loader, from the record stores, and from back-buffer pixels matched
 * against text drawn the same way. Each test first deletes the store directory and finally
 * destroys a running MIDlet, so every test boots fresh.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts FW in MicroEmulator as a phone would and drives it through its screens and keys
// (shared/host-notes.md). The program's classes are reached through the MIDlet's class loader.
public class CycleCalendarTest {
	/**
	 * Stores are named by year, so FIRST and SECOND, the 2nd and 30th days of this year, land in
	 * one year's store, 28 days apart.
	 */
	private static final LocalDate TODAY = LocalDate.now();
	private static final LocalDate FIRST = TODAY.withDayOfYear(2);
	private static final LocalDate SECOND = TODAY.withDayOfYear(30);
	/**
	 * Commands of pages already answered; next uses them to tell a new page from an old one.
	 */
	private final Set<Object> seen = new HashSet<>();
	private ClassLoader loader;
	/**
	 * The command that next found last, which fire sends.
	 */
	private Command fired;

	@Test
	public void bigNumberRules() {
		// 57 / 2 is 57000000 * 1000000 / 2000000 = 28500000, exactly 28.5; truncate gives 28 and
		// roundUp gives 29. For negatives, truncate goes toward zero (-2.5 to -2). roundUp on
		// -2.25 also gives -2, because a negative fraction is not above zero.
		assertTrue(new BigNumber("").equals(new BigNumber(0)));
		final BigNumber average = new BigNumber(57);
		average.divide(new BigNumber(2));
		assertTrue(average.equals(new BigNumber("28.5")));
		final BigNumber whole = new BigNumber(average);
		whole.truncate();
		assertEquals(28, whole.intValue());
		average.roundUp();
		assertEquals(29, average.intValue());
		final BigNumber negative = new BigNumber("-2.5");
		negative.truncate();
		assertTrue(negative.equals(new BigNumber(-2)));
		negative.subtract(new BigNumber("0.25"));
		negative.roundUp();
		assertTrue(negative.equals(new BigNumber(-2)));
		assertTrue(new BigNumber(28).lessOrEqual(new BigNumber(28)));
		assertFalse(new BigNumber(29).lessOrEqual(new BigNumber(28)));
		assertTrue(new BigNumber(29).greaterOrEqual(new BigNumber(28)));
		assertFalse(new BigNumber(27).greaterOrEqual(new BigNumber(28)));
	}

	@Test
	public void firstStartStoresTheCodeAndBothPeriodStarts() throws Exception {
		final LocalDate last = LocalDate.of(2025, 3, 30);
		final LocalDate before = LocalDate.of(2025, 3, 2);
		boot();
		// The start page, then the last period start and the one before, then the code twice.
		page(Command.OK);
		enterDate(last);
		// back from the second date: the first shows the date given before
		page(Command.BACK);
		// The first date page shows the date entered before, because editDate kept it.
		assertEquals(date(last), ((DateField) ((Form) next(Command.OK)).get(0)).getDate());
		fire();
		enterDate(before);
		code("1234");
		// A second code that does not match brings up an alert, after which both codes are asked
		// again.
		code("9999");
		dismiss();
		code("1234");
		code("1234");
		page(Command.OK);
		page(Command.OK);
		awaitMainView();
		// The settings store holds only the code, and the year's store holds both starts, the
		// earlier one first.
		assertEquals("[1234]", records("settings"));
		assertEquals("[" + stamp(before) + ", " + stamp(last) + "]", records("2025"));
	}

	@Test
	public void laterStartWantsTheCode() throws Throwable {
		firstStart(SECOND, FIRST);
		exit();
		boot();
		// A wrong code gives an alert and another try.
		code("0000");
		dismiss();
		code("1234");
		awaitMainView();
	}

	@Test
	public void exitAsksFirst() throws Throwable {
		firstStart(SECOND, FIRST);
		// The exit key asks first; BACK keeps the program running with its instance field still
		// set.
		mainKey(-6);
		page(Command.BACK);
		awaitMainView();
		assertNotNull(field("FW", "instance"));
		exit();
	}

	@Test
	public void settingsChangeTheCode() throws Throwable {
		firstStart(SECOND, FIRST);
		// Entry 4 opens the code box. Backing out saves nothing, while a matching pair of codes
		// replaces the stored one, which a new boot then asks for.
		menu(4);
		next(Command.BACK);
		fire();
		awaitMainView();
		menu(4);
		code("5678");
		code("5678");
		awaitMainView();
		exit();
		boot();
		code("5678");
		awaitMainView();
		assertEquals("[5678]", records("settings"));
	}

	@Test
	public void menuEntriesOpenTheirViewsAndReturn() throws Throwable {
		firstStart(SECOND, FIRST);
		// Entries 1 to 3 are canvas views: the main view's date is gone while each shows, and key
		// -7 leaves each one.
		for (int entry = 1; entry <= 3; entry++) {
			menu(entry);
			awaitShown(today(), 0);
			viewKey(-7);
			awaitMainView();
		}
		menu(4);
		assertTrue(next(Command.BACK) instanceof TextBox);
		fire();
		awaitMainView();
		// Entries 5 and 6 are form pages closed by OK; the last steps open the menu and close it
		// with BACK.
		for (int entry = 5; entry <= 6; entry++) {
			menu(entry);
			assertTrue(next(Command.OK) instanceof Form);
			fire();
			awaitMainView();
		}
		mainKey(-7);
		next(Command.BACK);
		fire();
		awaitMainView();
	}

	@Test
	public void mainViewShowsTodayAndItsMark() throws Throwable {
		firstStart(TODAY, TODAY.minusDays(28));
		// Today is a recorded start, so the main view's square has the start colour.
		assertTrue(await(() -> colour(0xe00000)));
	}

	@Test
	public void calendarMarksPredictsAndTheOverviewShowsTheCycles() throws Throwable {
		final LocalDate third = LocalDate.of(2020, 3, 1);
		firstStart(LocalDate.of(2020, 2, 2), LocalDate.of(2020, 1, 5));
		menu(1);
		// days / 7 presses of -1 and days % 7 presses of -3 bring the selection from today to 1
		// March 2020, as the asserts on monthNumber and yearNumber check.
		final long days = ChronoUnit.DAYS.between(third, TODAY);
		for (long week = 0; week < days / 7; week++) {
			viewKey(-1);
		}
		for (long day = 0; day < days % 7; day++) {
			viewKey(-3);
		}
		viewKey(-5);
		// settle makes sure the view has handled the toggle before any field is read.
		settle();
		assertEquals(3, field("CycleCalendar", "monthNumber"));
		assertEquals(2020, field("CycleCalendar", "yearNumber"));
		final int[][] marks = (int[][]) field("CycleCalendar", "dayMarks");
		final String starts = stamp(LocalDate.of(2020, 1, 5)) + ", " + stamp(LocalDate.of(2020, 2, 2));
		assertEquals(stamp(third), marks[2][0]);
		assertEquals("[" + starts + ", " + stamp(third) + "]", records("2020"));
		viewKey(-5);
		settle();
		// cleared, 1 March is where the two starts left predict the next one
		assertEquals(4, marks[2][0]);
		assertEquals("[" + starts + "]", records("2020"));
		viewKey(-5);
		settle();
		// from 1 March: possibly fertile 9 and 10, fertile 11 to 18 around ovulation on 15, next start 29 March
		assertEquals("[1, 1, 2, 2, 2, 2, 3, 2, 2, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 4]",
				Arrays.toString(Arrays.copyOfRange(marks[2], 8, 29)));
		viewKey(-7);
		awaitMainView();
		menu(2);
		// The three starts are each 28 days apart.
		awaitShown("28", 3);
	}

	@Test
	public void historyListsTheStartsWithTheDaysBetween() throws Throwable {
		firstStart(SECOND, FIRST);
		menu(3);
		// Each start date shows once, and the gap of 28 days shows once, on the second start's
		// row.
		awaitShown(text(FIRST), 1);
		awaitShown(text(SECOND), 1);
		awaitShown("28", 1);
	}

	// the record stores, under the user.home that the pom gives the tests
	@Before
	public void clean() {
		delete(new File("target/home/.microemulator"));
	}

	@After
	public void end() throws Exception {
		// A MIDlet that is still running is destroyed so that the next boot does not meet it.
		if (this.loader != null && field("FW", "instance") != null) {
			MIDletBridge.getMIDletAccess().destroyApp(true);
		}
	}

	private static void delete(final File file) {
		// Children are deleted first, because File.delete does not remove a non-empty directory.
		final File[] files = file.listFiles();
		if (files != null) {
			for (final File inner : files) {
				delete(inner);
			}
		}
		file.delete();
	}

	private void boot() throws Exception {
		final Object before = MIDletBridge.getCurrentMIDlet();
		// Headless starts the named MIDlet with file-based record stores and the built classes.
		// The wait is for a current MIDlet that is new and is FW.
		Headless.main(new String[] { "--rms", "file", "--classpath", "target/classes", "FW" });
		assertTrue(await(() -> MIDletBridge.getCurrentMIDlet() != before
				&& MIDletBridge.getCurrentMIDlet().getClass().getName().equals("FW")));
		// The program's classes live in this loader, so field reads go through it.
		this.loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
	}

	private void firstStart(final LocalDate last, final LocalDate before) throws Exception {
		boot();
		page(Command.OK);
		enterDate(last);
		enterDate(before);
		code("1234");
		code("1234");
		page(Command.OK);
		page(Command.OK);
		awaitMainView();
	}

	private void exit() throws Throwable {
		mainKey(-6);
		page(Command.OK);
		// The first wait ends when the instance field is cleared.
		assertTrue(await(() -> field("FW", "instance") == null));
		// the host brings its launcher back, with no MIDlet in between; a boot before that would lose FW to it
		assertTrue(await(() -> MIDletBridge.getCurrentMIDlet() != null
				&& !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("FW")));
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	private Object field(final String className, final String name) throws Exception {
		// Reads public static fields only, through the MIDlet's loader.
		return this.loader.loadClass(className).getField(name).get(null);
	}

	private static boolean await(final Callable<Boolean> condition) throws Exception {
		// Polls every 2 ms for up to 20 s and returns false rather than failing, so the caller's
		// assert reports it.
		final long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(2);
		}
		return true;
	}

	// waits for a screen with a command of the type on a page not seen yet
	private Displayable next(final int type) throws Exception {
		// getCommands is not public, hence setAccessible.
		final Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		final Displayable[] screen = new Displayable[1];
		assertTrue(await(() -> {
			screen[0] = display().getCurrent();
			final Vector<?> page = screen[0] == null ? new Vector<>() : (Vector<?>) commands.invoke(screen[0]);
			for (final Object command : page) {
				// waitCommand builds new Command objects for each page, so a command not seen
				// before marks a new page. All of that page's commands go into seen, so the page
				// is not matched again.
				if (!this.seen.contains(command) && ((Command) command).getCommandType() == type) {
					this.fired = (Command) command;
					this.seen.addAll(page);
					return true;
				}
			}
			return false;
		}));
		return screen[0];
	}

	private void fire() {
		// Hands the found command to the current screen as the display would.
		display().commandAction(this.fired, display().getCurrent());
	}

	private void page(final int type) throws Exception {
		next(type);
		fire();
	}

	private void enterDate(final LocalDate day) throws Exception {
		((DateField) ((Form) next(Command.OK)).get(0)).setDate(date(day));
		fire();
	}

	private void code(final String code) throws Exception {
		((TextBox) next(Command.OK)).setString(code);
		fire();
	}

	private void dismiss() throws Exception {
		// Waits for the alert, dismisses it, then waits for showMessage's return to the canvas.
		assertTrue(await(() -> display().getCurrent() instanceof Alert));
		display().commandAction(Alert.DISMISS_COMMAND, display().getCurrent());
		assertTrue(await(() -> !(display().getCurrent() instanceof Alert)));
	}

	// a key on the main view: held until another screen comes up
	private void mainKey(final int key) throws Throwable {
		final Object canvas = field("GameScreen", "activeCanvas");
		press(key);
		assertTrue(await(() -> display().getCurrent() != canvas));
		// The release goes through keyReleased on the same canvas object once another screen is
		// current.
		handler(canvas, "keyReleased").invoke(canvas, key);
	}

	// a key on a view that reads GameScreen.lastKey: waits until the view has taken it
	private void viewKey(final int key) throws Throwable {
		press(key);
		// lastKey back at 0 means readKey has taken the key.
		assertTrue(await(() -> (Integer) field("GameScreen", "lastKey") == 0));
	}

	// '0' does nothing on a view: once it is taken, the view is done with the key before
	private void settle() throws Throwable {
		viewKey(48);
	}

	// MicroEmulator's DisplayAccess.keyPressed drops some keys when they come fast: the test hands
	// them to the canvas as the event thread does, once it is shown
	private void press(final int key) throws Throwable {
		final Object canvas = field("GameScreen", "activeCanvas");
		assertTrue(await(() -> display().getCurrent() == canvas));
		handler(canvas, "keyPressed").invoke(canvas, key);
	}

	// a method handle: reflection's generated accessors do not load in the MIDlet's class loader
	private static MethodHandle handler(final Object canvas, final String name) throws Exception {
		return MethodHandles.publicLookup().findVirtual(canvas.getClass(), name,
				MethodType.methodType(void.class, int.class));
	}

	private void menu(final int entry) throws Throwable {
		mainKey(-7);
		// The menu list is the next screen with a BACK command. Selecting the entry and sending
		// SELECT_COMMAND makes waitCommand return true, and choose then reads the selection.
		final List list = (List) next(Command.BACK);
		list.setSelectedIndex(entry - 1, true);
		display().commandAction(List.SELECT_COMMAND, list);
	}

	private void awaitMainView() throws Exception {
		// The canvas is current and today's date shows exactly once.
		assertTrue(await(() -> display().getCurrent() == field("GameScreen", "activeCanvas")));
		awaitShown(today(), 1);
	}

	private void awaitShown(final String text, final int times) throws Exception {
		assertTrue(text + " " + times + "x", await(() -> shown(text) == times));
	}

	// how often the canvas shows the text as the views draw it: black on white in the default font
	private int shown(final String text) throws Exception {
		final Image screen = (Image) field("GameScreen", "backBuffer");
		final int width = screen.getWidth();
		final int height = screen.getHeight();
		final Font font = Font.getDefaultFont();
		// The probe holds the text alone, black on white, at the size the font gives, drawn the
		// way drawLine draws.
		final int textWidth = font.stringWidth(text);
		final int textHeight = font.getHeight();
		final Image probe = Image.createImage(textWidth, textHeight);
		final Graphics graphics = probe.getGraphics();
		graphics.setColor(0xffffff);
		graphics.fillRect(0, 0, textWidth, textHeight);
		graphics.setColor(0x000000);
		graphics.setFont(font);
		graphics.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
		final int[] want = new int[textWidth * textHeight];
		probe.getRGB(want, 0, textWidth, 0, 0, textWidth, textHeight);
		final int[] have = new int[width * height];
		screen.getRGB(have, 0, width, 0, 0, width, height);
		int count = 0;
		// Every position where the whole probe fits is compared pixel by pixel with alpha ignored.
		// A position counts only if all pixels match, so a text shown twice counts 2.
		for (int y = 0; y + textHeight <= height; y++) {
			for (int x = 0; x + textWidth <= width; x++) {
				int index = 0;
				while (index < want.length && ((have[(y + index / textWidth) * width + x + index % textWidth]
						^ want[index]) & 0xffffff) == 0) {
					index++;
				}
				if (index == want.length) {
					count++;
				}
			}
		}
		return count;
	}

	private boolean colour(final int rgb) throws Exception {
		final Image screen = (Image) field("GameScreen", "backBuffer");
		final int[] have = new int[screen.getWidth() * screen.getHeight()];
		screen.getRGB(have, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
		for (final int pixel : have) {
			// Alpha is masked off before comparing.
			if ((pixel & 0xffffff) == rgb) {
				return true;
			}
		}
		return false;
	}

	// the records of a year's or of the settings store, as strings
	private static String records(final String name) throws Exception {
		final RecordStore store = RecordStore.openRecordStore(name, false);
		final java.util.List<String> records = new ArrayList<>();
		// Record ids start at 1, and records are read in id order.
		for (int id = 1; id <= store.getNumRecords(); id++) {
			records.add(new String(store.getRecord(id)));
		}
		store.closeRecordStore();
		return records.toString();
	}

	private static Date date(final LocalDate day) {
		// Local midnight as a Date, for setting a DateField.
		return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	private static int stamp(final LocalDate day) {
		// Local-midnight epoch seconds, the same value dayStamp stores, so it can be compared with
		// stored records.
		return (int) day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}

	// a date as the views write it; the month names are empty in this checkout
	private static String text(final LocalDate day) {
		return day.getDayOfMonth() + "  " + day.getYear();
	}

	private static String today() {
		return text(TODAY);
	}
}
