/*
 * Refresh listener for the video activity. onRefresh fills the audio list URL template with the
 * selected catalogue's id and the view state's current page, then runs the activity's channel task
 * with that URL. onRefreshFinished cancels the same task.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.ApiUrls;
import com.gartetor.widget.RefreshStateListener;

class VideoMenuListener implements RefreshStateListener {
    final ContentCenterVideoActivity activity;
	private final VideoViewState video;

    VideoMenuListener(ContentCenterVideoActivity activity,
			VideoViewState video) {
		this.activity = activity;
		this.video = video;
	}

	@Override
    public void onRefresh() {
    	activity.channelTask.execute(new String[]{String.format(ApiUrls.audioListUrl, activity.selectedCata.getId(), video.page)});
    }
    
    @Override
    public void onRefreshFinished() {
    	// Cancels the page task built by loadAudioCataPage; onBackPressed calls this.
    	activity.channelTask.cancel(true);
    }
}
