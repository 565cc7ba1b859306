/*
 * Callback that, once its task has finished, asks the resource activity to redraw the page held in
 * the given view state; the task's result is ignored.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.task.AsyncCallback;

class ResourceRefreshTask extends AsyncCallback {
    final ContentCenterResourceActivity activity;
	private final ResourceViewState viewState;

    ResourceRefreshTask(ContentCenterResourceActivity activity,
			ResourceViewState viewState) {
		this.activity = activity;
		this.viewState = viewState;
	}

	@Override
    public void onPostExecute(Object result) {
    	activity.refreshPage(viewState);
    }

}
