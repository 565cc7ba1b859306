package com.gartetor.widget;

/**
 * Told by ScrollPager while it rebuilds its pages: once at the start, then once for each page it
 * lays out.
 */
public interface OnAddPageListener {

	/**
	 * The pages are about to be rebuilt from the adapter.
	 */
	public void onPageReset();

	/**
	 * The page with this index (from 0) has been laid out.
	 */
	public void onPageChanged(int page);
}
