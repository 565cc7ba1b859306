/*
 * Offset controller that PagerFragment.setupPager gives to the pager indicators. It ignores the
 * offsets it is handed and always reports a scroll offset of 4.
 */
package com.gartetor.c.image;

import com.gartetor.widget.HeaderOffsetController;

class PageIndicatorListenerImpl implements HeaderOffsetController {
	final PagerFragment owner;

	PageIndicatorListenerImpl(PagerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void setScrollOffset(int scrollOffset) {

	}

	@Override
	public void setInitOffset(int initOffset) {

	}

	@Override
	public int getScrollOffset() {
		return 4;
	}

}
