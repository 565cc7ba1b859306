/*
 * Submits a review off the main thread, stores the API result in the activity's pageOffset and
 * then posts code 4. The handler reads that field, treating 1 as success and 0 as failure.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.api.ScholarshipApi;

class SubmitReviewThread extends Thread {

	final BookReviewActivity activity;
	private final String bookId;
	private final String content;

	SubmitReviewThread(BookReviewActivity activity, String bookId, String content) {
		this.activity = activity;
		this.bookId = bookId;
		this.content = content;
	}

	@Override
	public void run() {
		activity.pageOffset = ScholarshipApi.submitReview(bookId,
						content);
		// 4：评论提交完成
		activity.messageHandler.obtainMessage(4, content)
						.sendToTarget();
	}
}
