/*
 * Forwards each list item delete request to ScannedRecordsActivity.deleteScannedRecord, with the
 * position unchanged.
 */
package com.gartetor.ui.settings;

import com.gartetor.scholarship.ui.OnItemDeleteListener;

class ScannedPageListener
        implements OnItemDeleteListener {
    final ScannedRecordsActivity activity;

    ScannedPageListener(ScannedRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemDelete(int pos) {
        activity.deleteScannedRecord(pos);
    }
}
