/*
 * Callbacks for pending histories being loaded and for a sync that changed local data.
 */
package com.gartetor.logic;

public interface SyncListener {

    void onHistoryLoaded();

    void onSyncFinished();
}
