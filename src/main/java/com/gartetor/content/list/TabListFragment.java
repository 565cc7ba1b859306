/*
 * Builds a micro video grid on one of two ranked lists, chosen by newInstance, and lets the owner
 * freeze it at the pages already loaded.
 */
package com.gartetor.content.list;

import android.os.Bundle;

import com.gartetor.ApiUrls;
import com.gartetor.content.page.UrlPageFragment;

/**
 * A tab of micro videos in one order: 1 by downloads, any other by views. Paging can be switched
 * off, then scrolling to the end loads no further page.
 */
public class TabListFragment extends UrlPageFragment {

	private boolean pagingEnabled = true;

	public static TabListFragment newInstance(int order) {
		TabListFragment fragment = new TabListFragment();
		Bundle args = new Bundle();
		args.putString("url", order == 1 ? ApiUrls.microVideosByDownloadUrl : ApiUrls.microVideosByScanUrl);
		fragment.setArguments(args);
		return fragment;
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

	@Override
	protected void loadData() {
		// With paging off, only page 1 still loads; with pageIndex 3, it steps back to 2 and sends
		// no request.
		if (!pagingEnabled && pageIndex > 1) {
			// the grid asked for the next page: stay on the loaded ones
			pageIndex--;
			return;
		}
		super.loadData();
	}
}
