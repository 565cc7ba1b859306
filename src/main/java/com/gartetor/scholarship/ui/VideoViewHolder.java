/*
 * Keeps a video row's cover, title and speaker views, so VideoResultAdapter looks each one up once
 * per inflated row.
 */
package com.gartetor.scholarship.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class VideoViewHolder {
	
	final VideoResultAdapter adapter;
	
	public VideoViewHolder(VideoResultAdapter videoResultAdapter) {
		adapter = videoResultAdapter;
	}

	public ImageView coverView;
	public TextView titleView;
	public TextView authorView;
	
}
