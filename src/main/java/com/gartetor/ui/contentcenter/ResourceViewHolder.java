/*
 * Caches a resource row's child views so that ResourceAdapter.getView looks them up once per
 * inflated row and then reuses them from the view's tag.
 */
package com.gartetor.ui.contentcenter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ResourceViewHolder {
    public ImageView logoView;
    public TextView nameView;
    public ImageButton addButton;
    public TextView descView;
    final ResourceAdapter adapter;
    ResourceViewHolder(ResourceAdapter adapter) {
		this.adapter = adapter;
	}
}
