package com.gartetor.ui.settings;

import com.gartetor.document.SearchResultInfo;

import java.util.Map;

/**
 * Runs off the UI thread. The record is taken when the delete is asked for, and message 5 carries
 * it in obj, so the handler removes that record wherever it then stands.
 */
class ScannedRecordDeleteThread extends Thread {
    final ScannedRecordsActivity activity;
    private final Map record;

    ScannedRecordDeleteThread(ScannedRecordsActivity activity, int pos) {
        this.activity = activity;
        this.record = (Map) activity.records.get(pos);
    }

    @Override
    public void run() {
        SearchResultInfo info = (SearchResultInfo) record.get("resultInfo");
        activity.dao.delete(info.getSsnum());
        activity.handler.obtainMessage(5, record).sendToTarget();
    }
}
