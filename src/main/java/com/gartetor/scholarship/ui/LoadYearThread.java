/*
 * Loads the sorted list for one year of the newspaper off the UI thread and posts it to the
 * calendar handler, with the year in arg1 and the given month in arg2. The isRefresh flag chooses
 * the message. Message 3 also installs the month wheel adapter when that year is still selected,
 * while message 1 only caches it.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;
import java.util.Collections;

class LoadYearThread extends Thread {
    final NPCalendarActivity activity;
    private final int month;
    private final int year;
    private final boolean isRefresh;

    /**
     * The parameters come in the order year, refresh flag, then month.
     */
    LoadYearThread(NPCalendarActivity npcalendaractivity, int i, boolean flag, int j) {
        super();
        activity = npcalendaractivity;
        year = i;
        isRefresh = flag;
        month = j;
    }

    @Override
    public void run() {
        ArrayList<Integer> resultList = new ArrayList<Integer>();
        String dayApi = (new StringBuilder()).append(String.format(ApiUrls.newspaperDateUrl, new Object[] { activity.npId })).append("&year=").append(year)
                .toString();
        ScholarshipApi.fetchList(dayApi, resultList);
        Collections.sort(resultList);
        if (isRefresh) {
            activity.calendarLoader.obtainMessage(3, year, month, resultList).sendToTarget();
        } else {
            activity.calendarLoader.obtainMessage(1, year, month, resultList).sendToTarget();
        }
    }
}
