/*
 * Refresh listener bound to one catalog load task and one path. A refresh starts the task on that
 * path, and finishing the refresh cancels the task with interruption allowed.
 */
package com.gartetor.opds;

import com.gartetor.logic.CatalogLoadTask;
import com.gartetor.widget.RefreshStateListener;

class DeleteConfirmCallback implements RefreshStateListener {
	final OpdsSiteActivity activity;
	private final CatalogLoadTask store;
	private final String path;

	DeleteConfirmCallback(OpdsSiteActivity activity, CatalogLoadTask store,
			String path) {
		this.activity = activity;
		this.store = store;
		this.path = path;
	}

	@Override
	public void onRefresh() {
		store.execute(new String[] { path });
	}

	@Override
	public void onRefreshFinished() {
		store.cancel(true);
	}
}
