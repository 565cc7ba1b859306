/*
 * Holds a RelativeLayout and a title view for one AreaChannelAdapter row, plus the adapter.
 */
package com.gartetor.ui.contentcenter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class LayoutHolder {
	public RelativeLayout layout;
	public TextView title;
	final AreaChannelAdapter adapter;

	LayoutHolder(AreaChannelAdapter adapter) {
		this.adapter = adapter;
	}
}
