/*
 * Loads categories for CategoryActivity on a worker thread and posts them to categoryHandler,
 * choosing the source from the channel name. A first load posts code 1 beforehand to clear the
 * list. Video results go out as code 2, newspaper pages as code 3 (or 4 when loading more), and
 * book or journal lists as code 0.
 */
package com.gartetor.scholarship.ui;

import com.elnoren.video.model.VideoCategory;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.CateInfo;
import com.gartetor.document.NPCategoryInfo;

import java.util.ArrayList;
import java.util.List;

class CategoryLoadThread extends Thread {

	final CategoryActivity activity;
	private boolean loadMore = false;

	public CategoryLoadThread(CategoryActivity activity, boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public void run() {
		if (!loadMore) {
			activity.categoryHandler.obtainMessage(1).sendToTarget();
		}
		if (activity.channel == "video" || activity.channel.equals("video")) {
			ArrayList<VideoCategory> cats = activity.fetchCategories(activity.cateUrl);
			activity.categoryHandler.obtainMessage(2,
					cats).sendToTarget();
		} else if (activity.channel == "newspaper" || activity.channel.equals("newspaper")) {
			ArrayList<NPCategoryInfo> tempCategories = new ArrayList<NPCategoryInfo>();
			// cateUrl serves as a format pattern whose placeholder receives currentPage.
			// totalCount is stored before posting so the handler's end-of-list check can use it.
			String requestUrl = String.format(activity.cateUrl, activity.currentPage);
			activity.totalCount = ScholarshipApi.getNewspaperCategories(
							requestUrl, tempCategories);
			if (loadMore) {
				activity.categoryHandler.obtainMessage(4,
						tempCategories).sendToTarget();
			} else {
				activity.categoryHandler
						.obtainMessage(3, tempCategories)
						.sendToTarget();
			}
		} else {
			// A channel other than book or journal leaves cates null, and the handler then adds
			// nothing.
			List<CateInfo> cates = null;

			if (activity.channel == "book" || activity.channel.equals("book")) {
				cates = ScholarshipApi.getBookCategories(activity.cateUrl);
			} else if (activity.channel == "journal" || activity.channel.equals("journal")) {
				cates = ScholarshipApi.getJournalCategories(activity.cateUrl);
			}
			activity.categoryHandler.obtainMessage(0, cates).sendToTarget();
		}
	}

}
