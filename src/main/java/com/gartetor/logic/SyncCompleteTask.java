/*
 * Runs after SubscriptionSyncTask ends. Without reset, it first removes from the local store every
 * collection that has a queued delete. It then sends each queued history, and tells listeners only
 * when the sync changed something.
 */
package com.gartetor.logic;

import com.gartetor.document.RssActionHistory;
import com.gartetor.task.AsyncCallback;

class SyncCompleteTask extends AsyncCallback {
    final CloudSyncManager owner;

    private boolean reset = true;

    SyncCompleteTask(CloudSyncManager owner, boolean reset) {
        super();
        this.owner = owner;
        this.reset = reset;
    }

    @Override
    public void onPostExecute(Object result) {
        boolean hasData = (Boolean) result;
        if (!reset) {
            for (RssActionHistory history : owner.pendingQueue) {
                if (history.getAction() == 2) {
                    owner.service.dataStore.delete(history.getName(), history.getSchoolId(), history.getUsername());
                } else if (history.getAction() == 1) {

                }
            }
        }

        // Each call polls one entry, so this loop ends once the queue is empty.
        while (!owner.pendingQueue.isEmpty()) {
            owner.processNextHistory();
        }

        if (owner.service.activeTasks == null) {
            return;
        }
        if (hasData) {
            for (SyncListener listener : owner.service.activeTasks) {
                listener.onSyncFinished();
            }
        }
    }
}
