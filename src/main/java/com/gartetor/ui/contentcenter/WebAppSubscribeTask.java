/*
 * Callback that ResourceAddClickListener attaches to the web app save task; when that task
 * finishes, it reports the app as added through the adapter's listener and skips the event when no
 * listener is set.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.task.AsyncCallback;
import com.gartetor.document.WebAppInfo;

class WebAppSubscribeTask extends AsyncCallback {
    final ResourceAddClickListener clickListener;
	private final WebAppInfo appInfo;

    WebAppSubscribeTask(ResourceAddClickListener clickListener,
			WebAppInfo appInfo) {
		this.clickListener = clickListener;
		this.appInfo = appInfo;
	}

	@Override
    public void onPostExecute(Object result) {
    	if (clickListener.adapter.actionListener != null) {
			clickListener.adapter.actionListener.onResourceAdded(clickListener.adapter.sourceId, appInfo);
		}
    }
}
