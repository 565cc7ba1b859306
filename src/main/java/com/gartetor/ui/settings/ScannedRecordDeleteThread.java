package com.gartetor.ui.settings;

import com.gartetor.document.SearchResultInfo;

import java.util.Map;

/**
 * Runs off the UI thread. Message 5 carries the index in arg1, and the handler removes by
 * position, so the index must still name the same record then.
 */
class ScannedRecordDeleteThread extends Thread {
    final ScannedRecordsActivity activity;
    private final int index;

    ScannedRecordDeleteThread(ScannedRecordsActivity activity, int pos) {
        this.activity = activity;
        this.index = pos;
    }

    @Override
    public void run() {
        SearchResultInfo info = (SearchResultInfo) ((Map) activity.records.get(index)).get("resultInfo");
        activity.dao.delete(info.getSsnum());
        activity.handler.obtainMessage(5, index, 0).sendToTarget();
    }
}
