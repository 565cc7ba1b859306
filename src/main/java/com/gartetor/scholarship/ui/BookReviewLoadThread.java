/*
 * Fetches one page of book reviews off the main thread and hands it to the activity's
 * messageHandler. A first load posts code 0 to clear the list and then code 1 with the page, while
 * a load-more posts only code 3. The URL is commentUrl + pageQuery + currentPage, so page 2 ends
 * in "2".
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.BookReview;

import java.util.ArrayList;

class BookReviewLoadThread extends Thread {

	final BookReviewActivity activity;
	private boolean loadMore = false;
	private volatile boolean cancelled = false;

	public BookReviewLoadThread(BookReviewActivity activity, boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public void run() {
		if (!loadMore) {
			activity.messageHandler.obtainMessage(0).sendToTarget();
		}
		ArrayList<BookReview> tempReviews = new ArrayList<BookReview>();
		String requestUrl = activity.commentUrl + activity.pageQuery + activity.currentPage;
		int total = ScholarshipApi.getBookReviews(
						requestUrl, tempReviews);

		// The cancel flag is checked only after the fetch, so a cancelled load's total and
		// reviews are dropped.
		if (!isCancelled()) {
			// Set before the message is posted, so the handler's checks against reviewTotal use
			// this load's count.
			activity.reviewTotal = total;
			if (loadMore) {
				activity.messageHandler.obtainMessage(3,
								tempReviews).sendToTarget();
			} else {
				activity.messageHandler.obtainMessage(1,
								tempReviews).sendToTarget();
			}
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
