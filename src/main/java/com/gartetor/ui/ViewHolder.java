/*
 * Holds the content, icon and title views of one SlidingMenuAdapter row, together with a reference
 * to that adapter.
 */
package com.gartetor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final SlidingMenuAdapter outer;

	ViewHolder(SlidingMenuAdapter adapter) {
		this.outer = adapter;
	}

	public View contentView;
	public ImageView iconView;
	public TextView titleView;
}
