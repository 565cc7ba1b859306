/*
 * Sends every touch on the surrounding layout to the pager, so swipes that start on that layout
 * still move the pages.
 */
package com.gartetor.bestlibs;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
	final RankingFragment fragment;

	PagerTouchListener(RankingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		return fragment.pager.dispatchTouchEvent(ev);
	}
}
