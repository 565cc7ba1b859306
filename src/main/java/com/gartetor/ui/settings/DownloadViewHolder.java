/*
 * Keeps the name, label and state icon views of one download row.
 */
package com.gartetor.ui.settings;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one DownloadListAdapter row, kept in the row's tag.
 */
class DownloadViewHolder {
	TextView nameView;
	TextView labelView;
	ImageView stateView;
}
