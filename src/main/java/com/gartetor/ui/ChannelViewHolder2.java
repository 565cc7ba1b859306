/*
 * Holds one grid cell's subviews. They are filled once when getView inflates the cell and stored
 * as its tag, so later binds, recycleItem and HighlightTouchListener reach them without lookups.
 */
package com.gartetor.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ChannelViewHolder2 {

	final ChannelGridAdapter adapter;
	public View container;
	public ImageView cover;
	public TextView title;
	public View addNotice;
	public ImageButton deleteButton;
	public ImageView addIcon;
	public ImageView tagIcon;
	
	protected ChannelViewHolder2(ChannelGridAdapter channelgridadapter) {
		adapter = channelgridadapter;
	}
}
