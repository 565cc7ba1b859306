/*
 * Keeps one channel row's logo, name, add button, added text and owner views, so getView can reuse
 * them from the row's tag.
 */
package com.gartetor.ui.contentcenter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder2 {

	public ImageView logo;
	public TextView name;
	public ImageButton addButton;
	public TextView added;
	public TextView owner;
	final ChannelListAdapter2 adapter;

	ChannelViewHolder2(ChannelListAdapter2 adapter) {
		this.adapter = adapter;
	}

}
