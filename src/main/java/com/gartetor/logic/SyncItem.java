package com.gartetor.logic;

import com.gartetor.document.RssCollectionsInfo;

/**
 * One name's entry in the sync map. info holds the local record when the name exists locally.
 */
class SyncItem {
    final SubscriptionSyncTask owner;

    // bit 1: present locally, bit 2: present in the cloud
    public int flags;
    public RssCollectionsInfo info;

    SyncItem(SubscriptionSyncTask owner) {
        super();
        this.owner = owner;
        this.flags = 0;
    }
}
