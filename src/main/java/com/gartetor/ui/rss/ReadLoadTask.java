/*
 * Fills the reading pager: it is cleared and the wait view shown first, the activity adds each
 * progress value, and the end hides the wait view and updates hasMore.
 */
package com.gartetor.ui.rss;

import android.view.View;

import com.gartetor.document.LoadResult;
import com.gartetor.task.AsyncCallback;

class ReadLoadTask extends AsyncCallback {

	final RssChannelContentReadActivity activity;

	ReadLoadTask(RssChannelContentReadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		activity.waitView.setVisibility(View.VISIBLE);
		activity.pagerAdapter.clear();
	}

	@Override
	public void onPostExecute(Object data) {
		LoadResult result = (LoadResult) data;
		// run is called directly, so its half-second pause happens here, before hasMore is
		// checked.
		new HideProgressRunnable(this).run();

		if (result.getPageCount() > activity.pageIndex) {
			activity.hasMore = false;
		}
	}

	@Override
	public void onUpdateProgress(Object data) {
		activity.addItem(data);
	}

}
