/*
 * Relays cloud service events to the bookshelf. When history has loaded it asks the service to
 * refresh with false, and when a sync finishes it reloads the channel list.
 */
package com.gartetor.ui;

import com.gartetor.logic.SyncListener;

class BookshelfServiceCallback implements SyncListener
{
    final BookshelfActivity activity;

    BookshelfServiceCallback(BookshelfActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onHistoryLoaded()
    {
        activity.cloudService.refresh(false);
    }

    @Override
    public void onSyncFinished()
    {
        activity.loadChannels();
    }
}
