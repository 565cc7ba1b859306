/*
 * Handles completion the same way as VideoPageLoadTask, but progress data goes to
 * onAudioChannelLoaded. It notifies the adapter, unblocks paging when more pages remain, hides the
 * loading layout and records the page count.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.task.AsyncCallback;
import com.gartetor.document.LoadResult;

class VideoPageRefreshTask extends AsyncCallback {
    final ContentCenterVideoActivity activity;
	private final VideoViewState video;

    VideoPageRefreshTask(ContentCenterVideoActivity activity,
			VideoViewState video) {
		this.activity = activity;
		this.video = video;
	}

	@Override
    public void onUpdateProgress(Object data) {
    	activity.onAudioChannelLoaded(data);
    }
    
    @Override
    public void onPostExecute(Object result) {
    	activity.channelAdapter.notifyDataSetChanged();
    	LoadResult dl = (LoadResult) result;
		// e.g. video.page 2 of 3 pages clears pagingBlocked; the page count is taken from the result
		// either way.
		if (dl.getPageCount() > video.page) {
			// This callback only clears pagingBlocked and never sets it back to true.
			video.pagingBlocked = false;
		}
		if (video.loadingLayout != null) {
			video.loadingLayout.setVisibility(View.GONE);
		}
		video.pageCount = dl.getPageCount();
    }
}
