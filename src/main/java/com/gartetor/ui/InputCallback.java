package com.gartetor.ui;

import com.gartetor.bestlibs.ContentCallback;

class InputCallback implements ContentCallback {

	final CourseTabPagerAdapter owner;

	InputCallback(CourseTabPagerAdapter owner) {
		this.owner = owner;
	}

	/**
	 * The loader may be null; the refresh is then skipped.
	 */
	@Override
	public void onRefresh() {
		if (owner.activity.loader != null) {
			owner.activity.loader.setLoading(true);
		}
	}

	/**
	 * A failed load falls back to index 2, which loads with key "2".
	 */
	@Override
	public void onLoadFailed() {
		owner.activity.loadCourseByIndex(2);
	}

	@Override
	public void onItemSelected(final int position) {
		// Marked changed before selecting.
		owner.activity.dataChanged = true;
		owner.activity.selector.select(position);
	}
}
