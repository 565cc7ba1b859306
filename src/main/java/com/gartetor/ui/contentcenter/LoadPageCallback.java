package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.document.LoadResult;
import com.gartetor.task.AsyncCallback;

/**
 * Fills a page as its load task reports items, then settles paging state and the footer.
 */
class LoadPageCallback extends AsyncCallback {
	final ContentCenterResourceActivity activity;
	private final ResourceViewState pageState;

	LoadPageCallback(ContentCenterResourceActivity activity, ResourceViewState pageState) {
		this.activity = activity;
		this.pageState = pageState;
	}

	@Override
	public void onPreExecute() {
		// The page's resources are cleared before loading, so the results replace the old ones
		// instead of adding to them.
		pageState.adapter.clearResources();
	}

	@Override
	public void onUpdateProgress(Object values) {
		activity.loadItemDetail(pageState, values);
	}

	@Override
	public void onPostExecute(Object result) {
		activity.refreshPage(pageState);
		LoadResult loadResult = (LoadResult) result;
		// A page count above pageNumber clears the pagingBlocked guard so scrolling loads the next page,
		// and keeps the footer. For example, pageNumber 1 with 2 pages sets pagingBlocked false.
		// Otherwise the footer is removed.
		if (loadResult.getPageCount() > pageState.pageNumber) {
			pageState.pagingBlocked = false;
		} else {
			pageState.listView.setFooterDividersEnabled(true);
			pageState.listView.removeFooterView(pageState.footerView);
		}
		if (pageState.progressBar != null)
			pageState.progressBar.setVisibility(View.GONE);
		pageState.totalCount = loadResult.getTotalCount();
	}
}
