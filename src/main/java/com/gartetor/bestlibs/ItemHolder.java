/*
 * Holds one row's count, icon, name and status views plus the BestLibsAdapter that created it.
 */
package com.gartetor.bestlibs;

import android.widget.ImageView;
import android.widget.TextView;

	class ItemHolder {
		public TextView tvCount;
		public ImageView ivIcon;
		public TextView tvName;
		public TextView tvStatus;
		final BestLibsAdapter adapter;

		ItemHolder(BestLibsAdapter adapter) {
			this.adapter = adapter;
		}
	}
