/*
 * When the show animation ends, makes the activity's mask view visible, so the mask appears only
 * once the animation has finished.
 */
package com.gartetor.scholarship.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class SearchResultsShowAnimationListener extends AnimationListenerAdapter {

	final SearchResultsActivity activity;
	
	SearchResultsShowAnimationListener(SearchResultsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.maskView.setVisibility(View.VISIBLE);
	}
}
