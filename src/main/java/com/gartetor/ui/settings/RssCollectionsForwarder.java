/*
 * Adapts RssCollectionsCallback to RssDownloadSettingsActivity, passing each selected collection
 * and its download flag unchanged to updateDownload.
 */
package com.gartetor.ui.settings;

import com.gartetor.document.RssCollectionsInfo;

class RssCollectionsForwarder implements RssCollectionsCallback {
    final RssDownloadSettingsActivity activity;

    RssCollectionsForwarder(RssDownloadSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCollectionsSelected(RssCollectionsInfo collectionsInfo, boolean toDownload) {
        activity.updateDownload(collectionsInfo, toDownload);
    }
}
