/*
 * Wraps the page adapter's notifyDataSetChanged as a Runnable, so it can be posted or run later.
 */
package com.gartetor.ui.contentcenter;

class NotifyAdapterRunnable implements Runnable {
	final ContentCenterResourceActivity activity;
	private final ResourceViewState pageState;

	NotifyAdapterRunnable(ContentCenterResourceActivity activity, ResourceViewState pageState) {
		this.activity = activity;
		this.pageState = pageState;
	}

	@Override
	public void run() {
		pageState.adapter.notifyDataSetChanged();
	}
}
