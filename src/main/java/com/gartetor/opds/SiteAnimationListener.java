/*
 * Sets the activity's animating flag while an animation runs. When the animation ends, it clears
 * the flag and calls onRefresh on loadTask if one exists, so the refresh waits until the animation
 * finishes.
 */
package com.gartetor.opds;

import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class SiteAnimationListener extends AnimationListenerAdapter {
	
	SiteAnimationListener(OpdsSiteActivity activity) {
		this.activity = activity;
	}
	
	final OpdsSiteActivity activity;

	@Override
	public void onAnimationStart(Animation arg0) {
		activity.animating = true;
	}
	
	@Override
	public void onAnimationEnd(Animation arg0) {
		activity.animating = false;
		if(activity.loadTask != null) {
			activity.loadTask.onRefresh();
		}
	}
}
