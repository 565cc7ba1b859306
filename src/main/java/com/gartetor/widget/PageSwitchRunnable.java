/*
 * page is fixed when the runnable is built. One instance serves one switch attempt, and finished
 * marks it as spent, either because it ran or because it was cancelled. Once finished, a later run
 * does nothing.
 */
package com.gartetor.widget;

/**
 * Posted when a dragged item reaches an edge of the ScrollPager: after the delay it loads the
 * neighbour page and scrolls to it, unless the item left the edge first (setFinished(true)).
 */
class PageSwitchRunnable implements Runnable {

	final ScrollPager owner;

	private final int page;

	private boolean finished = false;

	PageSwitchRunnable(ScrollPager pager, int page) {
		owner = pager;
		this.page = page;
	}

	@Override
	public void run() {
		if (!finished) {
			// loadPage refuses a negative page, and smoothScrollToPage clamps to the last page.
			if (owner.loadPage(page)) {
				owner.smoothScrollToPage(page);
			}
			// Set whether or not the load succeeded, so isFinished reports true after any run.
			finished = true;
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
