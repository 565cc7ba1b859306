/*
 * Darkens a channel cell's title while it is touched. One instance is made per bind, and it keeps
 * the prior background in a field between press and release.
 */
package com.gartetor.ui;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class HighlightTouchListener implements View.OnTouchListener {
	final ChannelGridAdapter owner;
	private Drawable savedBackground;

	HighlightTouchListener(ChannelGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Relies on getView having set a ChannelViewHolder2 as the view's tag.
		View tv = ((ChannelViewHolder2) v.getTag()).title;
		// darken the title while pressed, restoring it after 500 ms or on release
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			savedBackground = tv.getBackground();
			tv.setBackgroundColor(0x80000000);
			tv.postDelayed(new RestoreBackgroundRunnable(owner, tv, savedBackground), 500);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			tv.setBackgroundDrawable(savedBackground);
			savedBackground = null;
		}
		
		// Returning false lets the touch go on to click handling.
		return false;
	}
}
