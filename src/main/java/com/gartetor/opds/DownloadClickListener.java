/*
 * Click listener for a row's download-state icon that passes the row's catalog entry to the
 * adapter's item listener, or does nothing when none is set.
 */
package com.gartetor.opds;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	final OpdsItemBinder binder;
	private final com.elnoren.util.CatalogEntry book;

	DownloadClickListener(OpdsItemBinder binder, com.elnoren.util.CatalogEntry book) {
		this.binder = binder;
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		if (binder.adapter.itemListener != null) {
			binder.adapter.itemListener.onSelect(book);
		}
	}
}
