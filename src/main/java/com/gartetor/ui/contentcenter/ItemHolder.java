/*
 * Holds the views of one AreaChannelAdapter channel row: logo, name, add button and added text,
 * plus the adapter.
 */
package com.gartetor.ui.contentcenter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
	public ImageView logo;
	public TextView name;
	public ImageButton addButton;
	public TextView added;
	final AreaChannelAdapter adapter;

	ItemHolder(AreaChannelAdapter adapter) {
		this.adapter = adapter;
	}
}
