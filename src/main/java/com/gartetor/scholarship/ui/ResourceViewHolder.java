/*
 * Holds one resource row's child views, looked up once in ResourceListAdapter.getView and kept as
 * the row's tag for reuse.
 */
package com.gartetor.scholarship.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ResourceViewHolder{

	final ResourceListAdapter adapter;

	public ImageView cover;
	public TextView title;
	public TextView author;
	public TextView year;
	public Button addToShelfButton;

	public ResourceViewHolder(ResourceListAdapter adapter) {
		this.adapter = adapter;
	}
}
