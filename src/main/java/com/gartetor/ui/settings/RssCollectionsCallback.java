package com.gartetor.ui.settings;

import com.gartetor.document.RssCollectionsInfo;

/**
 * Told when a collection's offline-download box is checked or cleared.
 */
interface RssCollectionsCallback {

	public void onCollectionsSelected(RssCollectionsInfo collectionsInfo, boolean toDownload);
}
