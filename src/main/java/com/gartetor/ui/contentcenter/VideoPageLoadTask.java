/*
 * Callback for loading a page of video channels: each progress update goes to
 * onVideoChannelLoaded. On completion it notifies the adapter, unblocks paging when more pages
 * remain, hides the loading layout and records the page count.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.task.AsyncCallback;
import com.gartetor.document.LoadResult;

class VideoPageLoadTask extends AsyncCallback {
    final ContentCenterVideoActivity activity;
	private final VideoViewState video;

    VideoPageLoadTask(ContentCenterVideoActivity activity,
			VideoViewState video) {
		this.activity = activity;
		this.video = video;
	}

	@Override
    public void onUpdateProgress(Object data) {
    	activity.onVideoChannelLoaded(data);
    }
    
    @Override
    public void onPostExecute(Object result) {
    	activity.channelAdapter.notifyDataSetChanged();
    	// The result is cast without a check, so the task must deliver a LoadResult; a null result
    	// would fail at getPageCount.
    	LoadResult dl = (LoadResult) result;
		// e.g. video.page 3 of 4 pages clears pagingBlocked; on the last page it stays set, so no
		// further load starts.
		if (dl.getPageCount() > video.page) {
			video.pagingBlocked = false;
		}
		if (video.loadingLayout != null) {
			video.loadingLayout.setVisibility(View.GONE);
		}
		video.pageCount = dl.getPageCount();
    }
}
