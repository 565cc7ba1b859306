/*
 * Keeps a book row's cover, title, author, year and delete views, so ResultListAdapter looks each
 * one up once per inflated row.
 */
package com.gartetor.scholarship.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class BookViewHolder {
	
	final ResultListAdapter adapter;
	public BookViewHolder(ResultListAdapter resultListAdapter) {
		adapter = resultListAdapter;
	}

	public ImageView coverView;
	public TextView titleView;
	public TextView authorView;
	public TextView yearView;
	public ImageView deleteView;
	
}
