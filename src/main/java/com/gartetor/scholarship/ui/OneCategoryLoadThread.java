/*
 * Builds one page of results on a background thread by passing a new list to prepareResults, then
 * posts that list to the result handler. A first load first posts message 1 to reset the list and
 * then delivers with message 2. A refresh skips the reset and delivers with message 4, which
 * appends.
 */
package com.gartetor.scholarship.ui;

import java.util.ArrayList;
import java.util.Map;

class OneCategoryLoadThread extends Thread {
    final OneCategoryInfoAcitvity activity;
    private boolean refresh;

    public OneCategoryLoadThread(OneCategoryInfoAcitvity onecategoryinfoacitvity, boolean flag) {
        super();
        refresh = false;
        activity = onecategoryinfoacitvity;
        refresh = flag;
    }

    @Override
    public void run() {
        if (!refresh) {
            activity.resultHandler.obtainMessage(1).sendToTarget();
        }
        ArrayList<Map<String, Object>> listResults = new ArrayList<Map<String, Object>>();
        activity.prepareResults(listResults);
        if (refresh) {
            activity.resultHandler.obtainMessage(4, listResults).sendToTarget();
        } else {
            activity.resultHandler.obtainMessage(2, listResults).sendToTarget();
        }
    }
}
