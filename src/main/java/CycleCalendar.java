/*
 * Keeps a list of stored timestamps in seconds, with one record store per year, and turns them
 * into a year of marked days. initialize reads the clock and fills the labels, then calls
 * loadMonthMarks and then rebuildCycles. loadMonthMarks puts the stored stamps for the current
 * year into dayMarks. rebuildCycles reads the stamps of every year in the run of non-empty stores,
 * works out gap statistics in days, projects later stamps by the average gap and writes small
 * marker codes into the dayMarks cells that hold no stamp. saveMonthMarks writes a year's store
 * again from the dayMarks cells that hold stamps. All state is static and shared, and currentStore
 * is one handle that each method opens and closes in turn.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.rms.RecordStore;

/**
 * Has only static members, so every caller reads and changes the same calendar state.
 */
public class CycleCalendar {
	/**
	 * Current time in whole seconds since the epoch, narrowed to int, which is the same unit as
	 * every stored stamp.
	 */
	public static int nowSeconds;
	/**
	 * One-based day of the month taken from Calendar.DAY_OF_MONTH.
	 */
	public static int dayOfMonth;
	/**
	 * Holds the stamps read from the stores in year order, followed by the projected stamps that
	 * rebuildCycles adds; the static block gives it room for 250 entries.
	 */
	public static int[] dayStamps;
	/**
	 * Average gap in whole days. It is 28 when only one stamp exists.
	 */
	public static int cycleLength;
	/**
	 * One-based month (Calendar.MONTH + 1), while the first index of dayMarks is the zero-based
	 * month.
	 */
	public static int monthNumber;
	public static int yearNumber;
	public static int[] daysInMonth;
	/**
	 * Indexed [month 0-11][day 0-30]. A cell holds either a stored stamp in seconds or a small
	 * code written by rebuildCycles (1, 2, 3 or 4, where 4 is a projected stamp day). Code tests
	 * below 10 to find codes it may overwrite, and above 10 to pick stamps to save.
	 */
	public static int[][] dayMarks;
	public static int selectedIndex;
	public static int selectedRow;
	public static int canvasHeight;
	/**
	 * Whole-day form of maxCycle, used as an int offset when the marks are placed.
	 */
	public static int maxCycleDays;
	/**
	 * The last stamp read from the stores, before any projection is added.
	 */
	public static int lastStamp;
	public static int scrollOffset;
	public static String msgDefault;
	public static String msgCycleStart;
	public static String msgPeriodEnd;
	public static String msgEmpty;
	public static String[] weekdayLabels;
	/**
	 * Whole-day form of minCycle. rebuildCycles places marks only when this is above 20.
	 */
	public static int minCycleDays;
	/**
	 * Longest gap in days, as a BigNumber. Each run of rebuildCycles resets it to 0, so the first
	 * gap always replaces it.
	 */
	public static BigNumber maxCycle;
	/**
	 * Shortest gap in days. It is reset to 99999 so the first real gap replaces it.
	 */
	public static BigNumber minCycle;
	public static int predictedDay;
	/**
	 * Number of gaps, which is one less than the number of stamps read, or 0 in the single-stamp
	 * case.
	 */
	public static BigNumber gapCount;
	public static RecordStore dataStore;
	/**
	 * One store handle shared by every method. Each method opens it, uses it and closes it before
	 * returning, so two of these methods must not run at the same time.
	 */
	public static RecordStore currentStore;
	public static String titleText;
	public static String labelDay;
	public static String labelMonth;
	public static String labelYear;
	public static String labelAll;
	public static String helpText;
	public static String hintText;
	public static String labelStart;
	public static String labelNext;
	public static String labelPrev;
	public static String labelToday;
	public static String labelSave;
	public static String labelClear;
	public static String labelOk;
	public static String labelCancel;
	public static String labelPeriod;
	public static String labelOption;
	public static String labelSummary;
	public static String labelSync;
	public static String labelNote;
	public static String labelHeader;
	public static String labelFooter;
	public static String labelInfo;
	public static String labelStats;
	public static String labelLog;
	public static String labelEntry;
	public static String labelExport;
	public static String labelImport;
	public static String labelReset;
	public static String labelUnit;
	public static String labelWarning;
	public static String textError;
	public static String textLoading;
	public static String textSaved;
	public static String textBack;
	public static String[] monthNames;
	public static String textEmpty;
	public static String textWeek;
	public static String textDelete;
	public static String textConfirm;
	public static String textRetry;
	public static String textIntro;
	public static String textRemind;
	public static String textTip;
	public static String textCycle;
	public static String textDuration;
	public static String textRange;
	public static String textTitle;
	public static String textSubtitle;
	public static String textAdd;
	public static String textEdit;
	public static String textView;
	public static String textPeriod;
	/**
	 * Running total of the gaps in days, used as the numerator of the average.
	 */
	public static BigNumber gapSum;
	public static String textCurrent;
	public static String textSelected;
	public static int canvasWidth;
	/**
	 * Full BigNumber result of the prediction formula in rebuildCycles. predictedDay holds its
	 * rounded whole part.
	 */
	public static BigNumber prediction;
	/**
	 * Each entry is built at class load by passing a char array through encode and then decode.
	 * This field is declared before the static block, so the table exists before that block runs.
	 * Entry 14 is added to a year number to form the name of that year's store. Entries 15 to 18
	 * seed BigNumber constants in rebuildCycles, and most other entries become labels.
	 */
	private static String[] encodedTable = {
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode("")),
			CycleCalendar.decode(CycleCalendar.encode(""))};

	static {
		// Placeholder strings, so every label is non-null before initialize or applyMode replaces
		// it.
		CycleCalendar.msgDefault = new String();
		CycleCalendar.labelOk = new String();
		CycleCalendar.labelCancel = new String();
		CycleCalendar.textConfirm = new String();
		CycleCalendar.textError = new String();
		CycleCalendar.textRetry = new String();
		CycleCalendar.labelPeriod = new String();
		CycleCalendar.msgCycleStart = new String();
		CycleCalendar.labelOption = new String();
		CycleCalendar.textLoading = new String();
		CycleCalendar.msgPeriodEnd = new String();
		CycleCalendar.textIntro = new String();
		CycleCalendar.textTip = new String();
		CycleCalendar.labelSave = new String();
		CycleCalendar.textTitle = new String();
		CycleCalendar.textSubtitle = new String();
		CycleCalendar.textWeek = new String();
		CycleCalendar.helpText = new String();
		CycleCalendar.hintText = new String();
		CycleCalendar.msgEmpty = new String();
		CycleCalendar.labelNote = new String();
		CycleCalendar.labelClear = new String();
		CycleCalendar.labelToday = new String();
		CycleCalendar.labelSummary = new String();
		CycleCalendar.textCycle = new String();
		CycleCalendar.titleText = new String();
		CycleCalendar.textSaved = new String();
		CycleCalendar.labelHeader = new String();
		CycleCalendar.textBack = new String();
		CycleCalendar.textCurrent = new String();
		CycleCalendar.textAdd = new String();
		CycleCalendar.textRange = new String();
		CycleCalendar.textDelete = new String();
		CycleCalendar.textEdit = new String();
		CycleCalendar.textDuration = new String();
		CycleCalendar.labelStart = new String();
		CycleCalendar.labelSync = new String();
		CycleCalendar.textSelected = new String();
		CycleCalendar.labelFooter = new String();
		CycleCalendar.labelInfo = new String();
		CycleCalendar.labelStats = new String();
		CycleCalendar.textEmpty = new String();
		CycleCalendar.textRemind = new String();
		CycleCalendar.labelNext = new String();
		CycleCalendar.labelPrev = new String();
		CycleCalendar.labelLog = new String();
		CycleCalendar.labelWarning = new String();
		CycleCalendar.labelDay = new String();
		CycleCalendar.labelMonth = new String();
		CycleCalendar.labelYear = new String();
		CycleCalendar.labelEntry = new String();
		CycleCalendar.textView = new String();
		CycleCalendar.textPeriod = new String();
		CycleCalendar.labelExport = new String();
		CycleCalendar.labelImport = new String();
		CycleCalendar.labelReset = new String();
		CycleCalendar.labelUnit = new String();
		CycleCalendar.labelAll = new String();
		CycleCalendar.nowSeconds = 0;
		CycleCalendar.dayOfMonth = 0;
		CycleCalendar.monthNumber = 0;
		CycleCalendar.yearNumber = 0;
		// Ten slots, of which initialize fills 0 to 6. Slots 7 to 9 keep these placeholders.
		CycleCalendar.weekdayLabels = new String[10];
		// The loop counter is the shared static slot GameScreen.loopIndex[0], so this block
		// overwrites whatever that slot held.
		GameScreen.loopIndex[0] = 0;
		do {
			CycleCalendar.weekdayLabels[GameScreen.loopIndex[0]] = new String();
			GameScreen.loopIndex[0]++;
		} while (GameScreen.loopIndex[0] <= 9);
		CycleCalendar.monthNames = new String[12];
		GameScreen.loopIndex[0] = 0;
		do {
			CycleCalendar.monthNames[GameScreen.loopIndex[0]] = new String();
			GameScreen.loopIndex[0]++;
		} while (GameScreen.loopIndex[0] <= 11);
		// Twelve month lengths, filled by initialize.
		CycleCalendar.daysInMonth = new int[12];
		// Covers 31 days for every month, so loops can visit every [m][d] cell without checking
		// month length.
		CycleCalendar.dayMarks = new int[12][31];
		CycleCalendar.dayStamps = new int[250];
		CycleCalendar.selectedIndex = 0;
		CycleCalendar.selectedRow = 0;
		CycleCalendar.canvasWidth = 0;
		CycleCalendar.canvasHeight = 0;
		CycleCalendar.cycleLength = 0;
		CycleCalendar.predictedDay = 0;
		CycleCalendar.minCycleDays = 0;
		CycleCalendar.maxCycleDays = 0;
		CycleCalendar.lastStamp = 0;
		CycleCalendar.scrollOffset = 0;
		// Non-null starting values. rebuildCycles replaces all five on each run that reaches its
		// statistics.
		CycleCalendar.minCycle = new BigNumber();
		CycleCalendar.maxCycle = new BigNumber();
		CycleCalendar.gapCount = new BigNumber();
		CycleCalendar.prediction = new BigNumber();
		CycleCalendar.gapSum = new BigNumber();
	}

	/**
	 * Needs GameScreen.backBuffer to exist already, because it reads the canvas size from it. Sets
	 * the date fields from the clock and then fills that year's marks. It must run before any code
	 * reads the labels, dates or dayMarks.
	 */
	public static void initialize() throws Exception {
		// Read once here. In every method, the checks on this flag change control flow only when
		// it is true.
		final boolean flag = BigNumber.flowFlag;
		CycleCalendar.canvasWidth = GameScreen.backBuffer.getWidth();
		CycleCalendar.canvasHeight = GameScreen.backBuffer.getHeight();
		CycleCalendar.labelNext = new String(CycleCalendar.encodedTable[35]);
		CycleCalendar.labelPrev = new String(CycleCalendar.encodedTable[64]);
		CycleCalendar.textEmpty = new String(CycleCalendar.encodedTable[22]);
		CycleCalendar.labelInfo = new String(CycleCalendar.encodedTable[78]);
		CycleCalendar.labelStats = new String(CycleCalendar.encodedTable[41]);
		CycleCalendar.textRemind = new String(CycleCalendar.encodedTable[58]);
		CycleCalendar.labelFooter = new String(CycleCalendar.encodedTable[45]);
		CycleCalendar.textSelected = new String(CycleCalendar.encodedTable[50]);
		CycleCalendar.textView = new String(CycleCalendar.encodedTable[19]);
		CycleCalendar.textPeriod = new String(CycleCalendar.encodedTable[38]);
		CycleCalendar.labelStart = new String(CycleCalendar.encodedTable[42]);
		CycleCalendar.labelSync = new String(CycleCalendar.encodedTable[71]);
		CycleCalendar.textDuration = new String(CycleCalendar.encodedTable[47]);
		CycleCalendar.textDelete = new String(CycleCalendar.encodedTable[60]);
		CycleCalendar.textRange = new String(CycleCalendar.encodedTable[56]);
		CycleCalendar.textAdd = new String(CycleCalendar.encodedTable[63]);
		CycleCalendar.textEdit = new String(CycleCalendar.encodedTable[36]);
		CycleCalendar.textCurrent = new String(CycleCalendar.encodedTable[54]);
		CycleCalendar.textBack = new String(CycleCalendar.encodedTable[72]);
		CycleCalendar.titleText = new String(CycleCalendar.encodedTable[74]);
		CycleCalendar.textSaved = new String(CycleCalendar.encodedTable[69]);
		CycleCalendar.labelHeader = new String(CycleCalendar.encodedTable[39]);
		CycleCalendar.textCycle = new String(CycleCalendar.encodedTable[49]);
		CycleCalendar.labelSummary = new String(CycleCalendar.encodedTable[32]);
		CycleCalendar.labelToday = new String(CycleCalendar.encodedTable[25]);
		// Seconds are narrowed to int, the same width in which stamps are parsed and stored.
		CycleCalendar.nowSeconds = (int) (System.currentTimeMillis() / 1000);
		final Calendar instance = Calendar.getInstance();
		// The 1000L makes the product long; an int product of the current seconds and 1000 would
		// overflow.
		final Date date = new Date(CycleCalendar.nowSeconds * 1000L);
		instance.setTime(date);
		CycleCalendar.dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, and the +1 makes monthNumber one-based.
		CycleCalendar.monthNumber = instance.get(Calendar.MONTH) + 1;
		CycleCalendar.yearNumber = instance.get(Calendar.YEAR);
		// Loading must come before rebuildCycles. Rebuilding keeps only cells of 10 or more, so
		// the stored stamps placed here survive while the old codes are cleared.
		loadMonthMarks(CycleCalendar.yearNumber);
		rebuildCycles();
		// Lengths for zero-based months. Index 1 is not assigned in this method, so it keeps the 0
		// from the static block unless other code sets it.
		CycleCalendar.daysInMonth[0] = 31;
		CycleCalendar.daysInMonth[2] = 31;
		CycleCalendar.daysInMonth[3] = 30;
		CycleCalendar.daysInMonth[4] = 31;
		CycleCalendar.daysInMonth[5] = 30;
		CycleCalendar.daysInMonth[6] = 31;
		CycleCalendar.daysInMonth[7] = 31;
		CycleCalendar.daysInMonth[8] = 30;
		CycleCalendar.daysInMonth[9] = 31;
		CycleCalendar.daysInMonth[10] = 30;
		CycleCalendar.daysInMonth[11] = 31;
		// Zero-based, matching the first index of dayMarks and Calendar.MONTH.
		CycleCalendar.monthNames[0] = CycleCalendar.encodedTable[52];
		CycleCalendar.monthNames[1] = CycleCalendar.encodedTable[29];
		CycleCalendar.monthNames[2] = CycleCalendar.encodedTable[68];
		CycleCalendar.monthNames[3] = CycleCalendar.encodedTable[70];
		CycleCalendar.monthNames[4] = CycleCalendar.encodedTable[33];
		CycleCalendar.monthNames[5] = CycleCalendar.encodedTable[40];
		CycleCalendar.monthNames[6] = CycleCalendar.encodedTable[73];
		CycleCalendar.monthNames[7] = CycleCalendar.encodedTable[57];
		CycleCalendar.monthNames[8] = CycleCalendar.encodedTable[48];
		CycleCalendar.monthNames[9] = CycleCalendar.encodedTable[62];
		CycleCalendar.monthNames[10] = CycleCalendar.encodedTable[80];
		CycleCalendar.monthNames[11] = CycleCalendar.encodedTable[20];
		CycleCalendar.labelClear = new String(CycleCalendar.encodedTable[79]);
		CycleCalendar.hintText = new String(CycleCalendar.encodedTable[34]);
		CycleCalendar.helpText = new String(CycleCalendar.encodedTable[51]);
		// Slot 0 is the one-character string made from '6', and slots 1 to 6 come from the table.
		CycleCalendar.weekdayLabels[0] = String.valueOf('6');
		CycleCalendar.weekdayLabels[1] = CycleCalendar.encodedTable[24];
		CycleCalendar.weekdayLabels[2] = CycleCalendar.encodedTable[77];
		CycleCalendar.weekdayLabels[3] = CycleCalendar.encodedTable[23];
		CycleCalendar.weekdayLabels[4] = CycleCalendar.encodedTable[66];
		CycleCalendar.weekdayLabels[5] = CycleCalendar.encodedTable[65];
		CycleCalendar.weekdayLabels[6] = CycleCalendar.encodedTable[55];
		CycleCalendar.textWeek = new String(CycleCalendar.encodedTable[67]);
		CycleCalendar.textSubtitle = new String(CycleCalendar.encodedTable[59]);
		CycleCalendar.textTitle = new String(CycleCalendar.encodedTable[28]);
		CycleCalendar.labelSave = new String(CycleCalendar.encodedTable[61]);
		CycleCalendar.textIntro = new String(CycleCalendar.encodedTable[30]);
		CycleCalendar.textTip = new String(CycleCalendar.encodedTable[27]);
		CycleCalendar.msgPeriodEnd = new String(CycleCalendar.encodedTable[53]);
		CycleCalendar.textLoading = new String(CycleCalendar.encodedTable[44]);
		CycleCalendar.labelOption = new String(CycleCalendar.encodedTable[21]);
		CycleCalendar.msgDefault = new String(CycleCalendar.encodedTable[46]);
		CycleCalendar.labelOk = new String(CycleCalendar.encodedTable[76]);
		CycleCalendar.msgCycleStart = new String(CycleCalendar.encodedTable[26]);
		CycleCalendar.labelCancel = new String(CycleCalendar.encodedTable[37]);
		CycleCalendar.textConfirm = new String(CycleCalendar.encodedTable[75]);
		CycleCalendar.textError = new String(CycleCalendar.encodedTable[31]);
		CycleCalendar.textRetry = new String(CycleCalendar.encodedTable[43]);
		if (flag) {
			++GameScreen.counter;
		}
	}

	/**
	 * Fills or blanks groups of labels by code. 1 fills and 0 blanks the note, entry, export,
	 * import, reset, unit and log labels. 4 fills and 3 blanks the log and warning labels. 6 fills
	 * and 5 blanks labelPeriod. 10 fills and 9 blanks msgEmpty and the day, month, year and all
	 * labels. Any other n changes nothing.
	 */
	public static void applyMode(int n) throws Exception {
		final boolean flag = BigNumber.flowFlag;
		// When flag is false, each matching branch returns at once, so only one group changes per
		// call.
		if (n == 1) {
			CycleCalendar.labelNote = new String(CycleCalendar.encodedTable[8]);
			CycleCalendar.labelEntry = new String(CycleCalendar.encodedTable[2]);
			CycleCalendar.labelExport = new String(CycleCalendar.encodedTable[6]);
			CycleCalendar.labelImport = new String(CycleCalendar.encodedTable[11]);
			CycleCalendar.labelReset = new String(CycleCalendar.encodedTable[0]);
			CycleCalendar.labelUnit = new String(CycleCalendar.encodedTable[9]);
			CycleCalendar.labelLog = new String(CycleCalendar.encodedTable[3]);
			if (!flag) {
				return;
			}
		}
		if (n == 0) {
			CycleCalendar.labelNote = new String();
			CycleCalendar.labelEntry = new String();
			CycleCalendar.labelExport = new String();
			CycleCalendar.labelImport = new String();
			CycleCalendar.labelReset = new String();
			CycleCalendar.labelUnit = new String();
			CycleCalendar.labelLog = new String();
			if (!flag) {
				return;
			}
		}
		// Code 4 also sets labelLog, so it overlaps with the group that code 1 fills.
		if (n == 4) {
			CycleCalendar.labelLog = new String(CycleCalendar.encodedTable[3]);
			CycleCalendar.labelWarning = new String(CycleCalendar.encodedTable[1]);
			if (!flag) {
				return;
			}
		}
		if (n == 3) {
			CycleCalendar.labelLog = new String();
			CycleCalendar.labelWarning = new String();
			if (!flag) {
				return;
			}
		}
		if (n == 6) {
			CycleCalendar.labelPeriod = new String(CycleCalendar.encodedTable[5]);
			if (!flag) {
				return;
			}
		}
		if (n == 5) {
			CycleCalendar.labelPeriod = new String();
			if (!flag) {
				return;
			}
		}
		if (n == 10) {
			CycleCalendar.msgEmpty = new String(CycleCalendar.encodedTable[7]);
			CycleCalendar.labelDay = new String(CycleCalendar.encodedTable[13]);
			CycleCalendar.labelMonth = new String(CycleCalendar.encodedTable[12]);
			CycleCalendar.labelYear = new String(CycleCalendar.encodedTable[10]);
			CycleCalendar.labelAll = new String(CycleCalendar.encodedTable[4]);
			if (!flag) {
				return;
			}
		}
		if (n == 9) {
			CycleCalendar.msgEmpty = new String();
			CycleCalendar.labelDay = new String();
			CycleCalendar.labelMonth = new String();
			CycleCalendar.labelYear = new String();
			CycleCalendar.labelAll = new String();
		}
	}

	/**
	 * Rebuilds the statistics and marker codes from every stored stamp. Steps: find the run of
	 * non-empty year stores around yearNumber; clear the old codes; read the stamps in order; work
	 * out min, max and average gaps; project stamps forward; mark days in the current year.
	 * Expects dayMarks to already hold this year's stamps, from loadMonthMarks.
	 */
	public static void rebuildCycles() throws Exception {
		final boolean flag = BigNumber.flowFlag;
		// first holds a parsed stamp, later the first cycle index to mark
		int startIndex = 0;
		// One-based position of the next free slot in dayStamps, so it ends at the number of
		// stamps read plus one.
		int stampCount = 1;
		CycleCalendar.gapSum = new BigNumber(0);
		CycleCalendar.minCycle = new BigNumber(99999);
		CycleCalendar.maxCycle = new BigNumber(0);
		// Both bounds start at the current year, and the two searches below widen them.
		int lowYear = CycleCalendar.yearNumber;
		int highYear = CycleCalendar.yearNumber;
		CycleCalendar.currentStore = RecordStoreHelper
				.open(lowYear + CycleCalendar.encodedTable[14]);
		// Walks back one year at a time while the store still has records, stopping at the first
		// empty year or below the lower year limit.
		while (RecordStoreHelper.count(CycleCalendar.currentStore) != 0) {
			RecordStoreHelper.close(CycleCalendar.currentStore);
			if (--lowYear < 2000) {
				break;
			}
			CycleCalendar.currentStore = RecordStoreHelper
					.open(lowYear + CycleCalendar.encodedTable[14]);
			if (flag) {
				break;
			}
		}
		// The empty store that stopped the search is closed and then deleted by name.
		RecordStoreHelper.close(CycleCalendar.currentStore);
		RecordStoreHelper.delete(lowYear + CycleCalendar.encodedTable[14]);
		CycleCalendar.currentStore = RecordStoreHelper
				.open(highYear + CycleCalendar.encodedTable[14]);
		// The same search going forward, ending at the first empty year or at the upper year
		// limit.
		while (RecordStoreHelper.count(CycleCalendar.currentStore) != 0) {
			RecordStoreHelper.close(CycleCalendar.currentStore);
			if (++highYear == 2021) {
				break;
			}
			CycleCalendar.currentStore = RecordStoreHelper
					.open(highYear + CycleCalendar.encodedTable[14]);
			if (flag) {
				break;
			}
		}
		RecordStoreHelper.close(CycleCalendar.currentStore);
		RecordStoreHelper.delete(highYear + CycleCalendar.encodedTable[14]);
		int month = 1;
		// Resets every marker code (below 10) to 0 and keeps stored stamps, so codes from an
		// earlier run do not build up.
		while (12 >= month) {
			int day = 1;
			while (31 >= day) {
				if (CycleCalendar.dayMarks[month - 1][day - 1] < 10) {
					CycleCalendar.dayMarks[month - 1][day - 1] = 0;
				}
				++day;
				if (flag) {
					break;
				}
			}
			++month;
			if (flag) {
				break;
			}
		}
		// If the current year's store was empty, the forward search never moved. highYear then
		// walks back to the nearest earlier year with records, deleting empty stores along the
		// way. Otherwise, the year before the empty one is the last year with data.
		if (highYear == CycleCalendar.yearNumber) {
			--highYear;
			CycleCalendar.currentStore = RecordStoreHelper
					.open(highYear + CycleCalendar.encodedTable[14]);
			while (RecordStoreHelper.count(CycleCalendar.currentStore) == 0) {
				RecordStoreHelper.close(CycleCalendar.currentStore);
				RecordStoreHelper.delete(highYear + CycleCalendar.encodedTable[14]);
				if (--highYear < 2000) {
					break;
				}
				CycleCalendar.currentStore = RecordStoreHelper
						.open(highYear + CycleCalendar.encodedTable[14]);
				if (flag) {
					break;
				}
			}
			RecordStoreHelper.close(CycleCalendar.currentStore);
			if (highYear < 2000) {
				RecordStoreHelper.delete(highYear + CycleCalendar.encodedTable[14]);
			}
			if (flag) {
				--highYear;
			}
		} else {
			--highYear;
		}
		// The lower bound follows the same rule. If the current year was empty, both bounds settle
		// on the same nearest earlier year; otherwise lowYear steps forward to the first year that
		// has data.
		if (lowYear == CycleCalendar.yearNumber) {
			--lowYear;
			CycleCalendar.currentStore = RecordStoreHelper
					.open(lowYear + CycleCalendar.encodedTable[14]);
			while (RecordStoreHelper.count(CycleCalendar.currentStore) == 0) {
				RecordStoreHelper.close(CycleCalendar.currentStore);
				RecordStoreHelper.delete(lowYear + CycleCalendar.encodedTable[14]);
				if (--lowYear < 2000) {
					break;
				}
				CycleCalendar.currentStore = RecordStoreHelper
						.open(lowYear + CycleCalendar.encodedTable[14]);
				if (flag) {
					break;
				}
			}
			RecordStoreHelper.close(CycleCalendar.currentStore);
			if (lowYear < 2000) {
				RecordStoreHelper.delete(lowYear + CycleCalendar.encodedTable[14]);
			}
			if (flag) {
				++lowYear;
			}
		} else {
			++lowYear;
		}
		// Stamps are read only when the range starts at or above the lower year limit and the
		// current year is below the upper limit. Otherwise every statistic keeps its reset value
		// and no codes are placed.
		if (lowYear > 1999 && CycleCalendar.yearNumber < 2021) {
			int year = lowYear;
			while (highYear >= year) {
				CycleCalendar.currentStore = RecordStoreHelper
						.open(year + CycleCalendar.encodedTable[14]);
				int record = 1;
				// Records are read by ids 1 through count, in the order saveMonthMarks wrote them,
				// so the stamps stay in time order across the years.
				while (RecordStoreHelper.count(CycleCalendar.currentStore) >= record) {
					startIndex = Integer.parseInt(RecordStoreHelper.read(
							CycleCalendar.currentStore, record));
					CycleCalendar.dayStamps[stampCount - 1] = startIndex;
					++stampCount;
					++record;
					if (flag) {
						break;
					}
				}
				RecordStoreHelper.close(CycleCalendar.currentStore);
				++year;
				if (flag) {
					break;
				}
			}
			// One-based index of the last stamp read, which is also the number of stamps read.
			int lastIndex = stampCount - 1;
			statistics: {
				// With a single stamp there is no gap, so fixed defaults are used: min, max and
				// cycle are 28, predictedDay is 50 and gapCount is 0.
				if (lastIndex == 1) {
					CycleCalendar.minCycle = new BigNumber(28);
					CycleCalendar.maxCycle = new BigNumber(28);
					final BigNumber minCopy = new BigNumber(CycleCalendar.minCycle);
					minCopy.truncate();
					CycleCalendar.minCycleDays = minCopy.intValue();
					final BigNumber maxCopy = new BigNumber(CycleCalendar.maxCycle);
					maxCopy.truncate();
					CycleCalendar.maxCycleDays = maxCopy.intValue();
					CycleCalendar.cycleLength = 28;
					CycleCalendar.predictedDay = 50;
					CycleCalendar.gapCount = new BigNumber(0);
					if (!flag) {
						break statistics;
					}
				}
				int index = 1;
				// Visits each adjacent pair once. For lastIndex stamps, that gives lastIndex - 1
				// gaps.
				while (lastIndex - 1 >= index) {
					// Integer division gives whole days, so a gap of 28 days and 23 hours counts
					// as 28. Stamps of S, S+28d, S+58d and S+87d give gaps of 28, 30 and 29, a sum
					// of 87, a min of 28 and a max of 30.
					final int gap = (CycleCalendar.dayStamps[index + 1 - 1] - CycleCalendar.dayStamps[index - 1]) / 86400;
					final BigNumber sum = new BigNumber(CycleCalendar.gapSum);
					sum.add(new BigNumber(gap));
					CycleCalendar.gapSum = new BigNumber(sum);
					// The tests are greater-or-equal and less-or-equal, so a tie also replaces the
					// stored value, with the same result.
					if (CycleCalendar.minCycle.greaterOrEqual(new BigNumber(gap))) {
						CycleCalendar.minCycle = new BigNumber(gap);
					}
					if (CycleCalendar.maxCycle.lessOrEqual(new BigNumber(gap))) {
						CycleCalendar.maxCycle = new BigNumber(gap);
					}
					++index;
					if (flag) {
						break;
					}
				}
				final BigNumber minCopy = new BigNumber(CycleCalendar.minCycle);
				minCopy.truncate();
				CycleCalendar.minCycleDays = minCopy.intValue();
				final BigNumber maxCopy = new BigNumber(CycleCalendar.maxCycle);
				maxCopy.truncate();
				CycleCalendar.maxCycleDays = maxCopy.intValue();
				CycleCalendar.gapCount = new BigNumber(lastIndex - 1);
				final BigNumber average = new BigNumber(CycleCalendar.gapSum);
				// Average = gapSum / gapCount. The example gives 87 / 3 = 29.
				average.divide(new BigNumber(CycleCalendar.gapCount));
				final BigNumber averageWhole = new BigNumber(average);
				averageWhole.truncate();
				// cycleLength is the truncated average. It goes up by one when the roundUp copy of
				// the average equals the BigNumber built from entry 17.
				CycleCalendar.cycleLength = averageWhole.intValue();
				final BigNumber averageFraction = new BigNumber(average);
				averageFraction.roundUp();
				if (averageFraction.equals(new BigNumber(CycleCalendar.encodedTable[17]))) {
					++CycleCalendar.cycleLength;
				}
				// prediction = (100 × (e16 / (e18 − gapCount)) × minCycle − maxCycle) × e15, where
				// eN is the BigNumber built from table entry N.
				final BigNumber base = new BigNumber(CycleCalendar.encodedTable[16]);
				final BigNumber offset = new BigNumber(CycleCalendar.encodedTable[18]);
				final BigNumber divisor = new BigNumber(offset);
				divisor.subtract(new BigNumber(CycleCalendar.gapCount));
				final BigNumber quotient = new BigNumber(base);
				quotient.divide(new BigNumber(divisor));
				final BigNumber percent = new BigNumber(100);
				percent.multiply(new BigNumber(quotient));
				final BigNumber product = new BigNumber(percent);
				product.multiply(new BigNumber(CycleCalendar.minCycle));
				final BigNumber difference = new BigNumber(product);
				difference.subtract(new BigNumber(CycleCalendar.maxCycle));
				final BigNumber factor = new BigNumber(CycleCalendar.encodedTable[15]);
				final BigNumber result = new BigNumber(difference);
				result.multiply(new BigNumber(factor));
				CycleCalendar.prediction = new BigNumber(result);
				final BigNumber predictionWhole = new BigNumber(CycleCalendar.prediction);
				predictionWhole.truncate();
				// predictedDay is the truncated prediction, with the same entry-17 roundUp test
				// deciding whether to add one.
				CycleCalendar.predictedDay = predictionWhole.intValue();
				final BigNumber predictionFraction = new BigNumber(CycleCalendar.prediction);
				predictionFraction.roundUp();
				if (predictionFraction.equals(new BigNumber(CycleCalendar.encodedTable[17]))) {
					++CycleCalendar.predictedDay;
				}
			}
			CycleCalendar.lastStamp = CycleCalendar.dayStamps[lastIndex - 1];
			// Projection and marking happen only when the shortest gap is above 20 and the longest
			// is below 36 days. This keeps minCycleDays − 20 at 1 or more, so every mark falls
			// after its stamp.
			if (CycleCalendar.minCycleDays > 20 && CycleCalendar.maxCycleDays < 36) {
				// If the last stored stamp is before the current year, stamps are added at
				// cycleLength-day steps until one reaches the current year.
				final int savedIndex = lastIndex;
				// extend the stamps by the average cycle until the current year is reached
				do {
					final Calendar stampYear = Calendar.getInstance();
					stampYear.setTime(new Date((long) CycleCalendar.dayStamps[lastIndex - 1] * 1000));
					if (stampYear.get(Calendar.YEAR) >= CycleCalendar.yearNumber) {
						break;
					}
					++lastIndex;
					// The offset is int seconds, so 28 days adds 2,419,200.
					CycleCalendar.dayStamps[lastIndex - 1] = CycleCalendar.dayStamps[lastIndex - 1 - 1]
							+ CycleCalendar.cycleLength * 86400;
				} while (!flag);
				// Steps back over the first projected stamp in the current year. The marking loop
				// then computes that same slot again and marks it with code 4.
				if (savedIndex != lastIndex) {
					--lastIndex;
				}
				if (lastIndex == 0) {
					lastIndex = 1;
				}
				// lastIndex is always positive here, so the loop ends only at its break. Each pass
				// adds the next projected stamp and stops once a stamp passes the current year.
				while (lastIndex > 0) {
					++lastIndex;
					CycleCalendar.dayStamps[lastIndex - 1] = CycleCalendar.dayStamps[lastIndex - 1 - 1]
							+ CycleCalendar.cycleLength * 86400;
					final Calendar stampDate = Calendar.getInstance();
					stampDate.setTime(new Date((long) CycleCalendar.dayStamps[lastIndex - 1] * 1000));
					if (stampDate.get(Calendar.YEAR) > CycleCalendar.yearNumber) {
						break;
					}
					final int[] row = CycleCalendar.dayMarks[stampDate.get(Calendar.MONTH)];
					// Code 4 marks a projected stamp day, unless the cell holds a stored stamp.
					if (row[stampDate.get(Calendar.DAY_OF_MONTH) - 1] < 10) {
						row[stampDate.get(Calendar.DAY_OF_MONTH) - 1] = 4;
					}
					if (flag) {
						break;
					}
				}
				// The last added stamp is past the current year, so marking ends one before it,
				// and the loop below skips back over any others that are also past it.
				int endIndex = lastIndex - 1;
				if (endIndex == 0) {
					endIndex = 1;
				}
				do {
					final Calendar stampYear = Calendar.getInstance();
					stampYear.setTime(new Date((long) CycleCalendar.dayStamps[endIndex - 1] * 1000));
					if (stampYear.get(Calendar.YEAR) <= CycleCalendar.yearNumber) {
						break;
					}
					--endIndex;
				} while (!flag);
				// Finds the first stamp in the current year. The cycle before it is also marked,
				// because its later days can fall in this year. When scan is 1, no earlier stamp
				// exists.
				int scan = 1;
				while (endIndex >= scan) {
					final Calendar stampYear = Calendar.getInstance();
					stampYear.setTime(new Date((long) CycleCalendar.dayStamps[scan - 1] * 1000));
					if (stampYear.get(Calendar.YEAR) == CycleCalendar.yearNumber) {
						if (scan != 1) {
							startIndex = scan - 1;
							if (flag) {
								startIndex = 1;
							}
						} else {
							startIndex = 1;
						}
						// Setting scan to endIndex ends the search after the first match.
						scan = endIndex;
					}
					++scan;
					if (flag) {
						break;
					}
				}
				// Marks each cycle from startIndex to endIndex, relative to its own stamp. Only
				// days whose year is yearNumber are written, so days that fall in the year before
				// or after are dropped.
				int cycle = startIndex;
				while (endIndex >= cycle) {
					final Calendar startCheck = Calendar.getInstance();
					// The day offset is added in int seconds, and the sum is widened to long only
					// for the ×1000 into milliseconds. With minCycleDays 26, this is day 6 after
					// the stamp.
					startCheck.setTime(new Date((long) (CycleCalendar.dayStamps[cycle - 1] + (CycleCalendar.minCycleDays - 20) * 86400) * 1000));
					if (startCheck.get(Calendar.YEAR) == CycleCalendar.yearNumber) {
						final int[] row = CycleCalendar.dayMarks[startCheck.get(Calendar.MONTH)];
						if (row[startCheck.get(Calendar.DAY_OF_MONTH) - 1] < 10) {
							row[startCheck.get(Calendar.DAY_OF_MONTH) - 1] = 1;
						}
					}
					final Calendar nextCheck = Calendar.getInstance();
					nextCheck.setTime(new Date((long) (CycleCalendar.dayStamps[cycle - 1] + (CycleCalendar.minCycleDays - 19) * 86400) * 1000));
					if (nextCheck.get(Calendar.YEAR) == CycleCalendar.yearNumber) {
						final int[] row = CycleCalendar.dayMarks[nextCheck.get(Calendar.MONTH)];
						if (row[nextCheck.get(Calendar.DAY_OF_MONTH) - 1] < 10) {
							row[nextCheck.get(Calendar.DAY_OF_MONTH) - 1] = 1;
						}
					}
					final Calendar endCheck = Calendar.getInstance();
					// With maxCycleDays 30, this gives day 20, and the check below gives day 21.
					// Both get code 1 unless they hold a stored stamp.
					endCheck.setTime(new Date((long) (CycleCalendar.dayStamps[cycle - 1] + (CycleCalendar.maxCycleDays - 10) * 86400) * 1000));
					if (endCheck.get(Calendar.YEAR) == CycleCalendar.yearNumber) {
						final int[] row = CycleCalendar.dayMarks[endCheck.get(Calendar.MONTH)];
						if (row[endCheck.get(Calendar.DAY_OF_MONTH) - 1] < 10) {
							row[endCheck.get(Calendar.DAY_OF_MONTH) - 1] = 1;
						}
					}
					final Calendar lastCheck = Calendar.getInstance();
					lastCheck.setTime(new Date((long) (CycleCalendar.dayStamps[cycle - 1] + (CycleCalendar.maxCycleDays - 9) * 86400) * 1000));
					if (lastCheck.get(Calendar.YEAR) == CycleCalendar.yearNumber) {
						final int[] row = CycleCalendar.dayMarks[lastCheck.get(Calendar.MONTH)];
						if (row[lastCheck.get(Calendar.DAY_OF_MONTH) - 1] < 10) {
							row[lastCheck.get(Calendar.DAY_OF_MONTH) - 1] = 1;
						}
					}
					int dayOffset = CycleCalendar.minCycleDays - 18;
					// Marks days minCycleDays−18 through maxCycleDays−11 with code 2, which is
					// days 8 to 19 for min 26 and max 30. This write has no below-10 check, so it
					// replaces whatever the cell held.
					while (CycleCalendar.maxCycleDays - 11 >= dayOffset) {
						final Calendar spanCheck = Calendar.getInstance();
						spanCheck.setTime(new Date((long) (CycleCalendar.dayStamps[cycle - 1] + dayOffset * 86400) * 1000));
						if (spanCheck.get(Calendar.YEAR) == CycleCalendar.yearNumber) {
							final int[] row = CycleCalendar.dayMarks[spanCheck.get(Calendar.MONTH)];
							row[spanCheck.get(Calendar.DAY_OF_MONTH) - 1] = 2;
						}
						++dayOffset;
						if (flag) {
							break;
						}
					}
					final Calendar middleCheck = Calendar.getInstance();
					// Day cycleLength/2 uses integer halving (28 gives 14) and gets code 3 with no
					// below-10 check. It is written after the code-2 span, so it wins where the
					// two overlap.
					middleCheck.setTime(new Date((long) (CycleCalendar.dayStamps[cycle - 1] + CycleCalendar.cycleLength / 2 * 86400) * 1000));
					if (middleCheck.get(Calendar.YEAR) == CycleCalendar.yearNumber) {
						final int[] row = CycleCalendar.dayMarks[middleCheck.get(Calendar.MONTH)];
						row[middleCheck.get(Calendar.DAY_OF_MONTH) - 1] = 3;
					}
					++cycle;
					if (flag) {
						return;
					}
				}
			}
		}
	}

	/**
	 * Loads one year's stamps into dayMarks. Every cell is cleared first, so nothing from another
	 * year stays behind. An empty store is closed, deleted and left as all zeros. Otherwise each
	 * record's stamp is placed in the cell for its own month and day.
	 */
	public static void loadMonthMarks(final int year) throws Exception {
		final boolean flag = BigNumber.flowFlag;
		CycleCalendar.currentStore = RecordStoreHelper.open(year
				+ CycleCalendar.encodedTable[14]);
		int month = 1;
		while (12 >= month) {
			int day = 1;
			while (31 >= day) {
				CycleCalendar.dayMarks[month - 1][day - 1] = 0;
				++day;
				if (flag) {
					break;
				}
			}
			++month;
			if (flag) {
				break;
			}
		}
		if (RecordStoreHelper.count(CycleCalendar.currentStore) == 0) {
			RecordStoreHelper.close(CycleCalendar.currentStore);
			RecordStoreHelper.delete(year + CycleCalendar.encodedTable[14]);
			if (!flag) {
				return;
			}
		}
		int record = 1;
		while (RecordStoreHelper.count(CycleCalendar.currentStore) >= record) {
			final int stamp = Integer.parseInt(RecordStoreHelper.read(
					CycleCalendar.currentStore, record));
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date((long) stamp * 1000));
			final int[] row = CycleCalendar.dayMarks[calendar.get(Calendar.MONTH)];
			// The cell takes the raw stamp. If two stamps fall on the same day, the later record
			// wins.
			row[calendar.get(Calendar.DAY_OF_MONTH) - 1] = stamp;
			++record;
			if (flag) {
				break;
			}
		}
		RecordStoreHelper.close(CycleCalendar.currentStore);
	}

	/**
	 * Rewrites one year's store from dayMarks. The old store is deleted by name before it is
	 * opened, so the store ends up holding only the stamps written here.
	 */
	public static void saveMonthMarks(final int year) throws Exception {
		final boolean flag = BigNumber.flowFlag;
		RecordStoreHelper.delete(year + CycleCalendar.encodedTable[14]);
		CycleCalendar.currentStore = RecordStoreHelper.open(year
				+ CycleCalendar.encodedTable[14]);
		int month = 1;
		while (12 >= month) {
			int day = 1;
			while (31 >= day) {
				// Only cells above 10 are stamps; marker codes 0 to 4 are never saved. Cells are
				// visited in month and day order, which keeps the records in time order for
				// rebuildCycles.
				if (CycleCalendar.dayMarks[month - 1][day - 1] > 10) {
					RecordStoreHelper.write(CycleCalendar.currentStore, CycleCalendar.dayMarks[month - 1][day - 1] + "");
				}
				++day;
				if (flag) {
					break;
				}
			}
			++month;
			if (flag) {
				break;
			}
		}
		// A year with no stamps leaves no store behind, because the empty one is closed and then
		// deleted.
		if (RecordStoreHelper.count(CycleCalendar.currentStore) == 0) {
			RecordStoreHelper.close(CycleCalendar.currentStore);
			RecordStoreHelper.delete(year + CycleCalendar.encodedTable[14]);
			if (!flag) {
				return;
			}
		}
		RecordStoreHelper.close(CycleCalendar.currentStore);
	}

	/**
	 * Returns the array of chars of s. When s has exactly one char, that char is XORed with 0x35
	 * first; any other length returns at once, so the loop never repeats.
	 */
	private static char[] encode(final String s) {
		final char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x35;
		return chars;
	}

	// XORs every character with a repeating five-value key
	private static String decode(final char[] chars) {
		// Changes the passed array in place and then wraps it in a new String. Applying the same
		// key positions again to that array would bring back the chars that came in.
		final int length = chars.length;
		int index = 0;
		while (index < length) {
			final int key;
			// The key position is index % 5. For index 7 it is 2, so that char is XORed with 12.
			switch (index % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 53;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			++index;
		}
		return new String(chars);
	}
}
