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
	public void onAction() {
		// Another sublist is built only when more than one sublist view already exists.
		if (activity.sublistViews.size() > 1) {
			activity.createSublist(false);
		}
	}
}
