/*
 * Loads one page of scanned records off the UI thread and reports to the activity's handler. On a
 * first load it sends 2 first. It then sends 6 when the count is 0. Otherwise it fetches page
 * activity.page, runs it through loadDrawables, and sends it as 0, or as 4 for loadMore.
 */
package com.gartetor.ui.settings;

import com.gartetor.database.ScannedRecordsDao;

import java.util.ArrayList;
import java.util.Map;

class ScannedRecordsLoadThread extends Thread {
    final ScannedRecordsActivity activity;
    private boolean loadMore = false;
    private boolean cancelled = false;

    public ScannedRecordsLoadThread(ScannedRecordsActivity activity,
                                    boolean loadMore) {
        super();
        this.activity = activity;
        this.loadMore = loadMore;
    }

    public void run() {
        if (!loadMore) {
            activity.handler.obtainMessage(2).sendToTarget();
        }
        int count = activity.dao.getCount();
        // Ceiling division: with a PAGE_SIZE of 10, 21 records give (21 + 9) / 10 = 3 pages.
        activity.totalPages = (count + ScannedRecordsDao.PAGE_SIZE - 1) / ScannedRecordsDao.PAGE_SIZE;
        if (count == 0) { // 没有记录
            activity.handler.obtainMessage(6).sendToTarget();
        } else { // 检索记录
            ArrayList<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
            records = activity.dao.getRecords(activity.page);
            activity.loadDrawables(records);
            // Cancellation is checked only after the query, so a cancelled load still reads the
            // database but posts nothing.
            if (!isCancelled()) { // 检查是否被用户取消
                if (loadMore) {
                    activity.handler.obtainMessage(4, records).sendToTarget();
                } else {
                    activity.handler.obtainMessage(0, records).sendToTarget();
                }
            }
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean isCancelled) {
        this.cancelled = isCancelled;
    }
}
