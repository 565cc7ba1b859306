package com.gartetor.ui.contentcenter;

import android.content.Context;

import com.gartetor.helper.BaseAsyncTask;

class VideoMoreTask extends BaseAsyncTask {
    final ContentCenterVideoActivity activity;

    VideoMoreTask(ContentCenterVideoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onBackGesture() {
		// A back swipe slides the open sublist out; at the top level there is nothing to go back to.
		if (activity.sublistViews.size() > 1) {
			activity.animateSublist(false);
		}
	}
}
