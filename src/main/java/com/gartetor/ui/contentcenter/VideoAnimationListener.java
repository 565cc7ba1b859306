/*
 * Tracks the video activity's animating flag across an animation. When the animation ends, it
 * clears the flag and then calls onRefresh on the activity's load-more listener, if one is set.
 */
package com.gartetor.ui.contentcenter;

import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class VideoAnimationListener extends AnimationListenerAdapter {
    final ContentCenterVideoActivity activity;

	VideoAnimationListener(ContentCenterVideoActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onAnimationStart(Animation animation) {
		activity.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.animating = false;
		if (activity.loadMoreListener != null) {
			activity.loadMoreListener.onRefresh();
		}
	}
}
