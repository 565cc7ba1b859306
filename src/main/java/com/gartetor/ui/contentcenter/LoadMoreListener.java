/*
 * Refresh hooks for a video channel sublist: onRefresh runs the activity's prepared cataTask for
 * the holder's current page of selectedCata, and onRefreshFinished cancels that task.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.ApiUrls;
import com.gartetor.widget.RefreshStateListener;

class LoadMoreListener implements RefreshStateListener {
	@Override
	public void onRefresh() {
		// page is used as it stands and is not incremented here.
		activity.cataTask.execute(String.format(ApiUrls.videoListUrl, activity.selectedCata.getId(), holder.page));
	}

	@Override
	public void onRefreshFinished() {
		activity.cataTask.cancel(true);
	}

	private final VideoViewState holder;
	final ContentCenterVideoActivity activity;

	LoadMoreListener(ContentCenterVideoActivity activity, VideoViewState holder) {		
		this.activity = activity;
		this.holder = holder;
	}
}
