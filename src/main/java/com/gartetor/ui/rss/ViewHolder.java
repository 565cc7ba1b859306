/*
 * Holds the views of one channel row so RssChannelContentAdapter can reuse them from the row's
 * tag; hasAbstract starts false.
 */
package com.gartetor.ui.rss;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	final RssChannelContentAdapter adapter;
	public ImageView imageCover;
	public ImageView imageContent;
	public TextView titleView;
	public TextView abstractView;
	public TextView timeView;
	
	public boolean hasAbstract;
	
	public ViewHolder(RssChannelContentAdapter adapter){
		this.adapter = adapter;
		hasAbstract = false;
	}
}
