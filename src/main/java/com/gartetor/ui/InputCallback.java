package com.gartetor.ui;

import com.gartetor.bestlibs.ContentCallback;

class InputCallback implements ContentCallback {

	final CourseTabPagerAdapter owner;

	InputCallback(CourseTabPagerAdapter owner) {
		this.owner = owner;
	}

	/**
	 * The my-libs page may not be built yet; the refresh is then skipped.
	 */
	@Override
	public void onRefresh() {
		if (owner.activity.pageFour != null) {
			owner.activity.pageFour.loadPage(true);
		}
	}

	/**
	 * A failed load falls back to page 2, the publish page.
	 */
	@Override
	public void onLoadFailed() {
		owner.activity.selectTab2(2);
	}

	@Override
	public void onItemSelected(final int position) {
		// The ranking page is marked for update before its list is refreshed.
		owner.activity.pendingLoad = true;
		owner.activity.pageThree.refreshList(position);
	}
}
