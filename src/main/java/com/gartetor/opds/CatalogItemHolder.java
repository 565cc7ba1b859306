/*
 * Keeps the child views of one catalog row. The adapter stores it as the row's tag so recycled
 * rows skip repeated view lookups.
 */
package com.gartetor.opds;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *  opds列表项界面元素
 */
class CatalogItemHolder {
	final OpdsCatalogAdapter adapter;
	public View itemView;
	public TextView titleView;
	public TextView abstractView;
	public TextView abstract2View;
	public ImageView coverView;
	public ImageView stateView;

	CatalogItemHolder(OpdsCatalogAdapter adapter) {
		this.adapter = adapter;
	}

}
