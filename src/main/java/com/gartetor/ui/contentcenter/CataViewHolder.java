/*
 * Holds one category row's name and summary views, plus the owning adapter.
 */
package com.gartetor.ui.contentcenter;

import android.widget.TextView;

class CataViewHolder {

	public TextView name;
	public TextView summary;

	final CataListAdapter adapter;

	CataViewHolder(CataListAdapter adapter) {
		this.adapter = adapter;
	}

}
