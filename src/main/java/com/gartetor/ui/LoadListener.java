package com.gartetor.ui;

import com.gartetor.logic.SyncListener;

class LoadListener implements SyncListener {

	final SubscriptionFragment fragment;

	LoadListener(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSyncFinished() {
		fragment.reloadChannels();
	}

	/**
	 * Stored histories were loaded: asks the service for a non-reset refresh.
	 */
	@Override
	public void onHistoryLoaded() {
		fragment.rssCloudBinder.refresh(false);
	}
}
