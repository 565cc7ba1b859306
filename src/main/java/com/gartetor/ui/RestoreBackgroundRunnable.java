/*
 * Puts a saved background back onto a view after HighlightTouchListener's 500 ms delay.
 */
package com.gartetor.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

class RestoreBackgroundRunnable implements Runnable {
	final ChannelGridAdapter owner;
	private View view;
	private Drawable background;

	public RestoreBackgroundRunnable(ChannelGridAdapter adapter, View view, Drawable savedBackground) {
		super();
		this.owner = adapter;
		this.view = view;
		this.background = savedBackground;
	}

	@Override
	public void run() {
		view.setBackgroundDrawable(background);
		// Dropping both references after the restore lets the view and drawable be released even
		// while this runnable is still held.
		view = null;
		background = null;
	}
}
