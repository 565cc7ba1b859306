/*
 * Loads the sorted list for one month of one year of the newspaper off the UI thread. It posts the
 * list to the calendar handler as message 2, with the year in arg1 and the zero-based month index
 * in arg2.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;
import java.util.Collections;

class LoadMonthThread extends Thread {
    final NPCalendarActivity activity;
    private final int year;
    private final int monthIndex;

    LoadMonthThread(NPCalendarActivity npcalendaractivity, int i, int j) {
        super();
        activity = npcalendaractivity;
        year = i;
        monthIndex = j;
    }

    @Override
    public void run() {
        ArrayList<Integer> resultList = new ArrayList<Integer>();
        // The month in the URL is one-based, so monthIndex 0 requests month=1 and monthIndex 11
        // requests month=12.
        String monthApi = (new StringBuilder()).append(String.format(ApiUrls.newspaperDateUrl, new Object[] { activity.npId })).append("&year=").append(year)
                .append("&month=").append(monthIndex + 1).toString();
        ScholarshipApi.fetchList(monthApi, resultList);
        Collections.sort(resultList);
        activity.calendarLoader.obtainMessage(2, year, monthIndex, resultList).sendToTarget();
    }
}
