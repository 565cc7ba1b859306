/*
 * While a page animation runs, the activity is detached as the content pager's page-change
 * listener and reattached when the animation ends, so page changes during the animation do not
 * reach it.
 */
package com.gartetor.ui.rss;

import android.view.animation.Animation;

class PageAnimationListener implements Animation.AnimationListener{
	
	final RssChannelContentActivity activity;
	
	PageAnimationListener(RssChannelContentActivity activity){
		this.activity = activity;
	}
		
	@Override
	public void onAnimationStart(Animation animation) {
		activity.contentPager.setOnPageChangeListener(null);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.contentPager.setOnPageChangeListener(activity);
	}
	
}
