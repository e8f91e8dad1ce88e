/**
 * Shows the main menu as a list and draws the overview page for the calling loop. choose refills
 * the shared list on every call, preselects entry n and returns the chosen entry one-based.
 * showOverview redraws the cycle figures after every key until mapKey gives -7.
 */
public class MainMenu {
	// the entries in gameLoop's order: calendar, overview, history, settings, about, help; 0 for back
	public static int choose(final int n) throws Exception {
		FW.list.deleteAll();
		FW.list.setTitle(CycleCalendar.titleText);
		FW.list.append(CycleCalendar.textView, null);
		FW.list.append(CycleCalendar.labelSummary, null);
		FW.list.append(CycleCalendar.labelStats, null);
		FW.list.append(CycleCalendar.textEdit, null);
		FW.list.append(CycleCalendar.labelInfo, null);
		FW.list.append(CycleCalendar.helpText, null);
		FW.list.setSelectedIndex(n, true);
		if (!Dialogs.waitCommand(FW.list, CycleCalendar.textBack, null)) {
			return 0;
		}
		// Adding one keeps 0 free for the back command.
		return FW.list.getSelectedIndex() + 1;
	}

	public static void showOverview() throws Exception {
		do {
			MainView.clear();
			MainView.drawLine(CycleCalendar.labelSummary, 0);
			MainView.drawLine(CycleCalendar.textCycle + " " + CycleCalendar.cycleLength, 1);
			MainView.drawLine(CycleCalendar.labelPrev + " " + CycleCalendar.minCycleDays, 2);
			MainView.drawLine(CycleCalendar.labelNext + " " + CycleCalendar.maxCycleDays, 3);
			MainView.drawLine(CycleCalendar.labelFooter + " " + CycleCalendar.predictedDay, 4);
			// Only a stamp above 10 is a recorded start; lower values are mark codes.
			if (CycleCalendar.lastStamp > 10) {
				MainView.drawLine(CycleCalendar.labelStart + " " + MainView.dateText(CycleCalendar.lastStamp), 5);
			}
			Dialogs.drawSoftKeys(new String(), CycleCalendar.textBack, 0, 0);
		} while (ScreenUtil.mapKey(MainView.readKey()) != -7);
	}
}
