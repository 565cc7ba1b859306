package com.gartetor.ui.contentcenter;

import com.gartetor.widget.RefreshStateListener;

class PageListener implements RefreshStateListener {
	final ContentCenterResourceActivity activity;
	private final ResourceViewState pageState;

	PageListener(ContentCenterResourceActivity activity, ResourceViewState pageState) {
		this.activity = activity;
		this.pageState = pageState;
	}

	@Override
	public void onRefresh() {
		// A refresh always asks for page 1 of the current keyword, with the resource type passed as text
		// in the second argument.
		pageState.refreshLogic.execute(new String[] { activity.buildPageUrl(pageState.keyword, 1), pageState.resourceType + "" });
	}

	@Override
	public void onRefreshFinished() {
		// The refresh task is cancelled once the refresh finishes.
		pageState.refreshLogic.cancel(true);
	}
}
