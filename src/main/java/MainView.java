/*
 * Draws the canvas pages from CycleCalendar's shared state onto GameScreen.backGraphics: the today
 * page, the month calendar and the history list, each ending with the soft-key bar. The calendar
 * and history loops redraw after every key read through readKey. Calendar navigation changes
 * CycleCalendar.monthNumber, yearNumber and selectedIndex, loading another year's marks when the
 * year changes. Toggling a day saves its year and rebuilds the cycles. dayStamp gives the
 * local-midnight seconds that serve both as a stored mark and as the test for a recorded start
 * (above 10) against the small mark codes.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MainView {
	public static void draw(final String left, final String right) throws Exception {
		// Today's mark, indexed with the one-based month and day turned zero-based.
		final int mark = CycleCalendar.dayMarks[CycleCalendar.monthNumber - 1][CycleCalendar.dayOfMonth - 1];
		final int lineHeight = MainView.clear();
		MainView.drawLine(CycleCalendar.labelToday, 0);
		MainView.drawLine(MainView.dateText(CycleCalendar.dayOfMonth, CycleCalendar.monthNumber,
				CycleCalendar.yearNumber), 1);
		MainView.drawLine(MainView.markText(mark), 2);
		final Graphics graphics = GameScreen.backGraphics;
		graphics.setColor(MainView.markColor(mark));
		// The colour square is two lines high and sits below the three text lines. It is framed in
		// black so that white (no mark) still shows.
		graphics.fillRect(2, 2 + lineHeight * 3, lineHeight * 2, lineHeight * 2);
		graphics.setColor(0x000000);
		graphics.drawRect(2, 2 + lineHeight * 3, lineHeight * 2, lineHeight * 2);
		Dialogs.drawSoftKeys(left, right, 0, 0);
	}

	public static void showCalendar() throws Exception {
		final int todayMonth = CycleCalendar.monthNumber;
		final int todayYear = CycleCalendar.yearNumber;
		// The selection starts on today within the current month.
		CycleCalendar.selectedIndex = CycleCalendar.dayOfMonth - 1;
		while (true) {
			MainView.drawCalendar();
			final int key = MainView.readKey();
			final int action = GameScreen.activeCanvas.getGameAction(key);
			if (action == Canvas.LEFT) {
				MainView.moveDays(-1);
			} else if (action == Canvas.RIGHT) {
				MainView.moveDays(1);
			} else if (action == Canvas.UP) {
				MainView.moveDays(-7);
			} else if (action == Canvas.DOWN) {
				MainView.moveDays(7);
			} else if (action == Canvas.FIRE) {
				final int[] row = CycleCalendar.dayMarks[CycleCalendar.monthNumber - 1];
				// A recorded start is cleared to 0, and any other value, including a predicted
				// mark, becomes that day's stamp. The year is then saved and rebuildCycles
				// recomputes the marks, which can put a predicted mark back on a cleared day.
				row[CycleCalendar.selectedIndex] = row[CycleCalendar.selectedIndex] > 10 ? 0 : MainView.dayStamp(
						CycleCalendar.yearNumber, CycleCalendar.monthNumber, CycleCalendar.selectedIndex + 1);
				CycleCalendar.saveMonthMarks(CycleCalendar.yearNumber);
				CycleCalendar.rebuildCycles();
			} else if (ScreenUtil.mapKey(key) == -7) {
				break;
			}
		}
		// Navigation may have left another month or year showing. Today's month is restored, and
		// its year's marks are reloaded only when the year changed, since dayMarks holds a single
		// year.
		CycleCalendar.monthNumber = todayMonth;
		if (CycleCalendar.yearNumber != todayYear) {
			CycleCalendar.yearNumber = todayYear;
			CycleCalendar.loadMonthMarks(todayYear);
			CycleCalendar.rebuildCycles();
		}
	}

	public static void showHistory() throws Exception {
		CycleCalendar.scrollOffset = 0;
		while (true) {
			final int lineHeight = MainView.clear();
			MainView.drawLine(CycleCalendar.labelStats, 0);
			// the lines that fit between the title and the soft keys
			final int rows = (CycleCalendar.canvasHeight - 4) / lineHeight - 2;
			int count = 0;
			int previous = 0;
			int month = 0;
			// Starts are counted over the whole year in order. Only those from scrollOffset on
			// that fit are drawn, with row 1 just under the title.
			while (month < 12) {
				int day = 0;
				while (day < 31) {
					final int stamp = CycleCalendar.dayMarks[month][day];
					if (stamp > 10) {
						final int row = count - CycleCalendar.scrollOffset + 1;
						if (row > 0 && row <= rows) {
							MainView.drawLine(MainView.dateText(day + 1, month + 1, CycleCalendar.yearNumber), row);
							// The gap is shown from the second start on, and previous carries
							// across months.
							if (previous != 0) {
								// Adding half a day before dividing rounds to whole days, so an
								// hour lost to a daylight-saving change still gives 28: (2419200 -
								// 3600 + 43200) / 86400 = 28.
								GameScreen.backGraphics.drawString((stamp - previous + 43200) / 86400 + " "
										+ CycleCalendar.textDuration, CycleCalendar.canvasWidth - 2, 2 + row
										* lineHeight, Graphics.TOP | Graphics.RIGHT);
							}
						}
						previous = stamp;
						++count;
					}
					++day;
				}
				++month;
			}
			Dialogs.drawSoftKeys(new String(), CycleCalendar.textBack, 0, 0);
			final int key = MainView.readKey();
			final int action = GameScreen.activeCanvas.getGameAction(key);
			if (action == Canvas.UP && CycleCalendar.scrollOffset > 0) {
				--CycleCalendar.scrollOffset;
			} else if (action == Canvas.DOWN && CycleCalendar.scrollOffset + rows < count) {
				++CycleCalendar.scrollOffset;
			} else if (ScreenUtil.mapKey(key) == -7) {
				break;
			}
		}
	}

	// the day's seconds since 1970, as loadMonthMarks reads them
	public static int dayStamp(final int year, final int month, final int day) {
		// Local midnight of the day, returned as whole seconds in an int.
		final Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return (int) (calendar.getTime().getTime() / 1000);
	}

	public static String dateText(final int day, final int month, final int year) {
		return day + " " + CycleCalendar.monthNames[month - 1] + " " + year;
	}

	public static String dateText(final int stamp) {
		final Calendar calendar = Calendar.getInstance();
		// The long multiplier keeps seconds times 1000 from overflowing int.
		calendar.setTime(new Date(stamp * 1000L));
		return MainView.dateText(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.YEAR));
	}

	// clears the back buffer for a page and gives the height of its lines
	public static int clear() {
		final Graphics graphics = GameScreen.backGraphics;
		graphics.setClip(0, 0, CycleCalendar.canvasWidth, CycleCalendar.canvasHeight);
		graphics.setColor(0xffffff);
		graphics.fillRect(0, 0, CycleCalendar.canvasWidth, CycleCalendar.canvasHeight);
		graphics.setColor(0x000000);
		graphics.setFont(Font.getDefaultFont());
		// drawLine places row r at 2 + r times this height.
		return Font.getDefaultFont().getHeight();
	}

	public static void drawLine(final String text, final int row) {
		GameScreen.backGraphics.drawString(text, 2, 2 + row * Font.getDefaultFont().getHeight(), Graphics.TOP
				| Graphics.LEFT);
	}

	// waits for a key pressed on the canvas; it counts as released, so that gameLoop does not take it again
	public static int readKey() throws Exception {
		while (GameScreen.lastKey == 0) {
			Thread.sleep(20);
		}
		final int key = GameScreen.lastKey;
		GameScreen.lastKey = 0;
		GameScreen.heldKey = 0;
		return key;
	}

	// a stamp above 10 is a recorded period start; 4 a predicted start; 3 ovulation; 2 fertile; 1 possibly fertile
	private static String markText(final int mark) {
		// Any value above 10 is a start and 1 to 4 are checked one by one; every other value reads
		// as no mark.
		if (mark > 10) {
			return CycleCalendar.textPeriod;
		}
		if (mark == 4) {
			return CycleCalendar.textRemind;
		}
		if (mark == 3) {
			return CycleCalendar.textSelected;
		}
		if (mark == 2) {
			return CycleCalendar.textRange;
		}
		if (mark == 1) {
			return CycleCalendar.hintText;
		}
		return CycleCalendar.textEmpty;
	}

	private static int markColor(final int mark) {
		// Uses the same codes as markText; no mark stays white, the page colour.
		if (mark > 10) {
			return 0xe00000;
		}
		if (mark == 4) {
			return 0xff80c0;
		}
		if (mark == 3) {
			return 0x2040ff;
		}
		if (mark == 2) {
			return 0x00b000;
		}
		if (mark == 1) {
			return 0xa0e0a0;
		}
		return 0xffffff;
	}

	private static int monthLength() {
		final int year = CycleCalendar.yearNumber;
		// February is set on each call because the year can change between calls; 2000 gives 29
		// and 1900 gives 28.
		CycleCalendar.daysInMonth[1] = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0) ? 29 : 28;
		return CycleCalendar.daysInMonth[CycleCalendar.monthNumber - 1];
	}

	private static void moveDays(final int days) throws Exception {
		CycleCalendar.selectedIndex += days;
		// Going back, the month changes first, so the length added is that of the earlier month:
		// index 2 minus 7 is -5, plus 31 gives 26, the 27th. Going forward, the current month's
		// length is taken before the move: index 27 plus 7 in a 30-day month gives 4, the 5th.
		if (CycleCalendar.selectedIndex < 0) {
			MainView.moveMonth(-1);
			CycleCalendar.selectedIndex += MainView.monthLength();
		} else if (CycleCalendar.selectedIndex >= MainView.monthLength()) {
			CycleCalendar.selectedIndex -= MainView.monthLength();
			MainView.moveMonth(1);
		}
	}

	// a new year loads its marks
	private static void moveMonth(final int step) throws Exception {
		CycleCalendar.monthNumber += step;
		// Past December or before January, the month wraps and the year steps, and that year's
		// marks replace dayMarks.
		if (CycleCalendar.monthNumber < 1 || CycleCalendar.monthNumber > 12) {
			CycleCalendar.monthNumber = step < 0 ? 12 : 1;
			CycleCalendar.yearNumber += step;
			CycleCalendar.loadMonthMarks(CycleCalendar.yearNumber);
			CycleCalendar.rebuildCycles();
		}
	}

	// the month grid, weeks from Monday, each day in the colour of its mark, the selected day framed
	private static void drawCalendar() {
		final int lineHeight = MainView.clear();
		final Graphics graphics = GameScreen.backGraphics;
		final int width = CycleCalendar.canvasWidth / 7;
		MainView.drawLine(CycleCalendar.monthNames[CycleCalendar.monthNumber - 1] + " " + CycleCalendar.yearNumber, 0);
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date((long) MainView.dayStamp(CycleCalendar.yearNumber, CycleCalendar.monthNumber, 1)
				* 1000));
		// Maps DAY_OF_WEEK to a Monday-first column: Monday (2) gives 0 and Sunday (1) gives 6.
		final int first = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		int column = 0;
		while (column < 7) {
			graphics.drawString(CycleCalendar.weekdayLabels[column], column * width + width / 2, 2 + lineHeight,
					Graphics.TOP | Graphics.HCENTER);
			++column;
		}
		final int length = MainView.monthLength();
		int day = 0;
		while (day < length) {
			// Day cells fill the grid from the first day's weekday column; rows start two lines
			// down, under the title and the weekday labels.
			final int x = (first + day) % 7 * width;
			final int y = 2 + lineHeight * (2 + (first + day) / 7);
			graphics.setColor(MainView.markColor(CycleCalendar.dayMarks[CycleCalendar.monthNumber - 1][day]));
			graphics.fillRect(x, y, width, lineHeight);
			graphics.setColor(0x000000);
			graphics.drawString(String.valueOf(day + 1), x + width / 2, y, Graphics.TOP | Graphics.HCENTER);
			if (day == CycleCalendar.selectedIndex) {
				// Two nested frames make the selection thicker than a single line.
				graphics.drawRect(x, y, width - 1, lineHeight - 1);
				graphics.drawRect(x + 1, y + 1, width - 3, lineHeight - 3);
			}
			++day;
		}
		Dialogs.drawSoftKeys(new String(), CycleCalendar.textBack, 0, 0);
	}
}
