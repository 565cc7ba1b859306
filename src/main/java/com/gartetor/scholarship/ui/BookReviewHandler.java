/*
 * Applies review-loading results to BookReviewActivity according to message code. Code 0 empties
 * the list before a fresh load, 1 and 3 append a first or further page, 2 asks for the next page,
 * and 4 reports a submitted review. BookReviewLoadThread posts codes 0, 1 and 3, and
 * SubmitReviewThread posts code 4; each sets its activity field before posting.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.scholarship.document.BookReview;
import com.gartetor.helper.ToastUtil;

import java.util.List;

class BookReviewHandler extends Handler {

	final BookReviewActivity activity;

	BookReviewHandler(BookReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 准备加载
			activity.reviews.clear();
			activity.reviewAdapter.notifyDataSetChanged();
			break;
		case 1:// 评论加载完成
			activity.moreLayout.setVisibility(View.GONE);
			appendReviews((List<BookReview>) msg.obj);

			activity.reviewAdapter.notifyDataSetChanged();

			// reviewTotal was written by the load thread before this message was posted, so zero
			// here means the fetch reported no reviews at all.
			if (activity.reviewTotal == 0) {
				activity.noInfoText.setVisibility(View.VISIBLE);
			}
			activity.loadingView.setVisibility(View.GONE);
			break;
		case 2:// 加载更多
			// Ignored once all reviews are in, e.g. a total of 20 with 20 already loaded; the
			// flag is cleared so that a later end of the list (after a post) asks again.
			if (activity.reviewTotal <= activity.reviews.size()) {
				activity.loadingMore = false;
				return;
			}

			activity.moreLayout.setVisibility(View.VISIBLE);
			activity.currentPage++;
			activity.loadReviews(true);
			break;
		case 3:// 更多加载完成
			activity.moreLayout.setVisibility(View.GONE);
			appendReviews((List<BookReview>) msg.obj);
			activity.reviewAdapter.notifyDataSetChanged();
			activity.loadingMore = false;
			break;
		case 4:// 评论提交完成
			// pageOffset holds the result that SubmitReviewThread stored. A value of 1 resets the
			// input, hides the keyboard and reloads from page 1, and 0 only reports failure and
			// allows another send.
			if (activity.pageOffset == 1) {
				ToastUtil.showToast(
								activity, "评论成功");
				activity.sending = false;
				activity.reviewEdit.setText("");
				if (activity.inputMethodManager.isActive()) {
					activity.inputMethodManager.hideSoftInputFromWindow(
									activity.reviewEdit.getWindowToken(), 0);
				}
				if (activity.noInfoText.getVisibility() != View.GONE) {
					activity.noInfoText.setVisibility(View.GONE);
				}
				activity.currentPage = 1;
				activity.loadReviews(false);
			} else if (activity.pageOffset == 0) {
				ToastUtil.showToast(
								activity, "评论失败");
				activity.sending = false;
			}
			break;
		}
	}

	/**
	 * Moves a fetched page into the activity's list and empties the passed list. Once the list
	 * holds reviewTotal or more items (for example 20 of 20), the footer is removed.
	 */
	private void appendReviews(List<BookReview> list) {
		if (list != null) {
			activity.reviews.addAll(list);
			list.clear();
		}
		if (activity.reviews.size() >= activity.reviewTotal) {
			activity.reviewList.removeFooterView(activity.footerView);
		}
	}
}
