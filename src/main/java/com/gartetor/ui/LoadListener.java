package com.gartetor.ui;

import com.gartetor.logic.SyncListener;

class LoadListener implements SyncListener {

	final SubscriptionFragment fragment;

	LoadListener(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataChanged() {
		fragment.reloadChannels();
	}

	/**
	 * Clears the syncing flag when the sync ends.
	 */
	@Override
	public void onComplete() {
		fragment.rssCloudBinder.setSyncing(false);
	}
}
