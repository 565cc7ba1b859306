/*
 * Turns each tick message from AutoScrollThread into a move of the banner pager to the next page,
 * wrapping back to the first page after the last.
 */
package com.gartetor.c.image;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
	final PagerFragment owner;

	AutoScrollHandler(PagerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Once onDestroyView has cleared running, any ticks still queued are dropped, so the
		// destroyed pager is not touched.
		if (!owner.running) {
			return;
		}
		switch (msg.what) {
		case 1:
			// advance to the next page, wrapping to the first one
			int nextItem = owner.viewPager.getCurrentItem() + 1;
			// For example, with 3 pages and page 2 showing, next is 3; that equals the count, so
			// the pager wraps to 0.
			nextItem = (nextItem == owner.adapter.getCount()) ? 0 : nextItem;
			owner.viewPager.setCurrentItem(nextItem, true);
			break;
		default:
			break;
		}
	}
}
