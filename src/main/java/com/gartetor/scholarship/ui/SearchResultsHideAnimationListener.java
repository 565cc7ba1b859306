/*
 * When the hide animation ends, sets the activity's mask view to GONE, so it is neither drawn nor
 * given layout space.
 */
package com.gartetor.scholarship.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class SearchResultsHideAnimationListener extends AnimationListenerAdapter {

	final SearchResultsActivity activity;
	
	SearchResultsHideAnimationListener(SearchResultsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.maskView.setVisibility(View.GONE);
	}

}
