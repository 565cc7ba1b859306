/*
 * One-shot task that recycles one page of its ScrollPager and then marks itself finished.
 */
package com.gartetor.widget;

/**
 * Runs when a ScrollPager page scroll has ended and recycles the views of the page that was left.
 * Until then ScrollPager ignores further swipes.
 */
class ScrollToPageRunnable implements Runnable {

	final ScrollPager owner;

	private final int previousPage;

	private boolean finished = false;

	ScrollToPageRunnable(ScrollPager pager, int previousPage) {
		owner = pager;
		this.previousPage = previousPage;
	}

	@Override
	public void run() {
		owner.recyclePage(previousPage);
		// Set only after recycling, so isFinished stays false while recyclePage runs and if it
		// throws.
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}
}
