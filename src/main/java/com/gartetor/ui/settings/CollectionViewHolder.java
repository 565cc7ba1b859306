/*
 * Lets a collection row reach its name, its checkbox and the adapter that owns it without looking
 * them up again.
 */
package com.gartetor.ui.settings;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Views of one CollectionsAdapter row, kept in the row's tag.
 */
class CollectionViewHolder {
	TextView nameView;
	CheckBox checkBox;
	final CollectionsAdapter adapter;

	CollectionViewHolder(CollectionsAdapter adapter) {
		this.adapter = adapter;
	}
}
