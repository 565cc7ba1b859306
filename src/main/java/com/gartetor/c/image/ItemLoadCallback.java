/*
 * When a banner image download started by ShowItemRunnable finishes, refreshes the owning
 * PagerFragment's banner adapter.
 */
package com.gartetor.c.image;

import com.gartetor.task.AsyncCallback;

class ItemLoadCallback extends AsyncCallback {
	final ShowItemRunnable runnable;

	ItemLoadCallback(ShowItemRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onPostExecute(Object data) {
		runnable.owner.adapter.notifyDataSetChanged();
	}
}
