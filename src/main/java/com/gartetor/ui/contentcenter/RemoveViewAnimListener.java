/*
 * Sets the activity's animating flag when the animation starts and hands the view to removePage
 * when it ends. This listener never clears the flag itself.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.view.animation.Animation;

class RemoveViewAnimListener extends com.gartetor.widget.AnimationListenerAdapter {
	final ContentCenterResourceActivity activity;
	private final View view;

	RemoveViewAnimListener(ContentCenterResourceActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.removePage(view);
	}
}
