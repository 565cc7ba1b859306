/*
 * Handles a next-page load for one ResourceViewState. Each progress value goes to the activity's
 * loadItemDetail. On finish, it refreshes the page, may reopen paging, hides the loading container
 * and stores the total count.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.document.LoadResult;
import com.gartetor.task.AsyncCallback;

class LoadMoreCallback extends AsyncCallback {
	final ContentCenterResourceActivity activity;
	private final ResourceViewState pageState;

	LoadMoreCallback(ContentCenterResourceActivity activity, ResourceViewState pageState) {
		this.activity = activity;
		this.pageState = pageState;
	}

	@Override
	public void onUpdateProgress(Object values) {
		activity.loadItemDetail(pageState, values);
	}

	@Override
	public void onPostExecute(Object result) {
		activity.refreshPage(pageState);
		LoadResult loadResult = (LoadResult) result;
		// As in LoadPageCallback, a page count past pageNumber turns pagingBlocked off. The footer is
		// left alone here.
		if (loadResult.getPageCount() > pageState.pageNumber) {
			pageState.pagingBlocked = false;
		}
		// containerLayout may be null, in which case the hiding step is skipped.
		if (pageState.containerLayout != null)
			pageState.containerLayout.setVisibility(View.GONE);
		pageState.totalCount = loadResult.getTotalCount();

	}
}
