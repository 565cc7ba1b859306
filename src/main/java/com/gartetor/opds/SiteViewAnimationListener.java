package com.gartetor.opds;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class SiteViewAnimationListener extends AnimationListenerAdapter {
	
	SiteViewAnimationListener(OpdsSiteActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	final OpdsSiteActivity activity;
	private final View view;
	
	@Override
	public void onAnimationStart(Animation arg0) {
		activity.animating = true;
	}
	
	/**
	 * After the page's exit animation, the page is removed and the library list refreshed. The
	 * previous page is then shown again if there is one.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
		activity.removePage(view);
		activity.refreshLibraryList();
		if(activity.previousView != null) {
			activity.previousView.setVisibility(View.VISIBLE);
		}
	}
}
