/*
 * Receives sorted integer lists from the calendar loader threads and applies them to the newspaper
 * calendar screen on the handler's thread. message.what selects the kind of list: 0 is the year
 * list, 1 and 3 are the list for one year, and 2 is the list for one month. In every case arg1
 * carries the year and arg2 the month index. A year list selects its last entry, which is the
 * largest because the loaders sort ascending, and starts loading that year. The per-year lists
 * fill a cache of month wheel adapters keyed by year.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class CalendarHandler extends Handler {
    final NPCalendarActivity activity;

    CalendarHandler(NPCalendarActivity npcalendaractivity) {
        super();
        activity = npcalendaractivity;
    }

    @Override
    @SuppressWarnings("unchecked")
	public void handleMessage(Message message) {
        // The cast is unchecked. Every case reads obj as this list, and only case 2 allows it to
        // be null.
        ArrayList<Integer> resultList = (ArrayList<Integer>) message.obj;
        int i = message.arg1;
        switch (message.what) {
        case 0:
            activity.calendarView.setYears(resultList);
            // The years reach the calendar view before this check, so an empty list still goes to
            // the view but leaves selectedYear and the wheels unchanged.
            if (resultList.size() == 0) {
                return;
            }
            int selectedYear = (resultList)
                    .get(resultList.size() - 1);
            activity.selectedYear = selectedYear;
            activity.loadDays(selectedYear,
                    -1, true);
            // The year adapter is rebuilt from each year list; its second argument is 4 here and 2
            // for the month adapters below.
            activity.yearAdapter = new IntegerWheelAdapter(resultList, 4);
            activity.yearWheel
                    .setAdapter(activity.yearAdapter);
            activity.yearWheel.setCurrentItem(0);
            break;
        case 1:
            int monthIndex = message.arg2;
            activity.onDaysLoaded(monthIndex, i, resultList);
            IntegerWheelAdapter monthAdapter = new IntegerWheelAdapter(resultList, 2);
            monthAdapter.setOffset(1);
            // Cached under the year from arg1 whether or not that year is currently selected.
            activity.monthAdapterCache.put(i, monthAdapter);
            break;
        case 2:
            int m = message.arg2;
            // A null or empty result hides that month in the calendar view instead of filling it
            // with days.
            if (resultList == null || resultList.size() == 0) {
                activity.calendarView
                        .hideMonth(i, m);
            } else {
                activity.calendarView
                        .setDays(i, m, resultList);
                activity.calendarView.showMonth(i, m);
            }
            break;
        case 3:
            int n = message.arg2;
            activity.onDaysLoaded(n, i, resultList);
            IntegerWheelAdapter mAdapter = new IntegerWheelAdapter(resultList, 2);
            mAdapter.setOffset(1);
            activity.monthAdapterCache.put(i, mAdapter);
            // Only the year that is still selected gets its adapter installed on the month wheel.
            // Results for any other year are only cached.
            if (i == activity.selectedYear) {
                activity.monthWheel.setAdapter(mAdapter);
                activity.monthWheel.setCurrentItem(0);
            }
        }
    }
}
