package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.logic.ResourceLoadTask;

/**
 * Paging and view state for one resource list, shared between its refresh and load-more tasks.
 */
class ResourceViewState {
	final ContentCenterResourceActivity activity;
	ListView listView;
	View footerView;
	ResourceAdapter adapter;
	TextView messageView;
	RelativeLayout containerLayout;
	ProgressBar progressBar;
	String keyword;
	int totalCount;
	boolean pagingBlocked;
	int resourceType;
	int pageNumber;
	boolean loading;
	ResourceLoadTask refreshLogic;
	ResourceLoadTask loadMoreLogic;
	String searchKey;
	
	ResourceViewState(ContentCenterResourceActivity activity) {
		this.activity = activity;
		loading = false;
		// A new list starts at page 1, with no load in progress; scrolling starts no load until the
		// first page has come.
		pageNumber = 1;
		pagingBlocked = true;
	}
}
