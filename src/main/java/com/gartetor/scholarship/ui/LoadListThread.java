/*
 * Fetches the newspaper's year list on a background thread, sorts it ascending and posts it as
 * message 0 to the calendar handler, which selects the last and largest year.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;
import java.util.Collections;

class LoadListThread extends Thread {
    final NPCalendarActivity activity;

    LoadListThread(NPCalendarActivity npcalendaractivity) {
        super();
        activity = npcalendaractivity;
    }

    @Override
    public void run() {
        ArrayList<Integer> resultList = new ArrayList<Integer>();
        String calendarApi = String.format(ApiUrls.newspaperDateUrl, new Object[] { activity.npId });
        ScholarshipApi.fetchList(calendarApi, resultList);
        Collections.sort(resultList);
        // Case 0 reads neither arg1 nor arg2, so both are sent as 0.
        activity.calendarLoader.obtainMessage(0, 0, 0, resultList).sendToTarget();
    }
}
