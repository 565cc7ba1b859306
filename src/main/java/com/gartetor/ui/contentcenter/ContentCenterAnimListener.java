package com.gartetor.ui.contentcenter;

import android.view.animation.Animation;

/**
 * Keeps the activity's animating flag true only while the animation runs. At the end, the page
 * that slid in starts loading through its pending listener.
 */
class ContentCenterAnimListener extends com.gartetor.widget.AnimationListenerAdapter {
	final ContentCenterResourceActivity activity;

	ContentCenterAnimListener(ContentCenterResourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.animating = false;
		if (activity.cancelable != null) {
			activity.cancelable.onRefresh();
		}

	}
}
