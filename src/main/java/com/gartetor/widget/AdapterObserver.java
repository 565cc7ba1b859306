/*
 * Connects the adapter's change notice to the pager: once an instance is registered with a
 * BaseGridAdapter, every call to release rebuilds the owner's pages.
 */
package com.gartetor.widget;

import android.database.DataSetObserver;

/**
 * Rebuilds the ScrollPager's pages whenever its BaseGridAdapter reports a change.
 */
class AdapterObserver extends DataSetObserver {

	final ScrollPager owner;

	AdapterObserver(ScrollPager pager) {
		owner = pager;
	}

	@Override
	public void onChanged() {
		owner.refreshPages();
	}
}
