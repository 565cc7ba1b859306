/*
 * Handles the integer result of pushing one queued history to the cloud: 0 puts the history back
 * on the manager's in-memory queue, 1 and 3 delete its stored record by id, and 2 only logs,
 * leaving the stored record in place.
 */
package com.gartetor.logic;

import android.util.Log;

import com.gartetor.document.RssActionHistory;
import com.gartetor.task.AsyncCallback;

class CloudAddCallback extends AsyncCallback {
    final CloudSyncManager owner;

    private RssActionHistory history;

    CloudAddCallback(CloudSyncManager owner, RssActionHistory history) {
        super();
        this.owner = owner;
        this.history = history;

    }

    @Override
    public void onPostExecute(Object result) {
        int rst = (Integer) result;
        switch (rst) {
            case 0: // FAIL:
                // It is requeued only in memory and is sent again by a later processNextHistory
                // call.
                owner.pendingQueue.add(history);
                Log.i(owner.service.tag, " cloud sync add failed!");
                break;
            case 1: // SUCCESS:
                Log.i(owner.service.tag, " cloud sync add success!");
            case 3: // FAIL_EXIST:
                Log.i(owner.service.tag, " cloud sync add failed, already exist!");
                owner.service.settingsStore.deleteById(history.getId());
                break;
            case 2: // FAIL_UNLOGIN:
                Log.i(owner.service.tag, " cloud sync add failed, unlogin!");
                break;
            default:
                break;
        }
    }
}
