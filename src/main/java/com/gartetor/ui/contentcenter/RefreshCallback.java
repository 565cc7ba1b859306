/*
 * When the refresh task finishes, it redraws the page through the activity's refreshPage. The
 * task's result is not read.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.task.AsyncCallback;

class RefreshCallback extends AsyncCallback {
	final ContentCenterResourceActivity activity;
	private final ResourceViewState pageState;

	RefreshCallback(ContentCenterResourceActivity activity, ResourceViewState pageState) {
		this.activity = activity;
		this.pageState = pageState;
	}

	@Override
	public void onPostExecute(Object datas) {
		activity.refreshPage(pageState);
	}
}
