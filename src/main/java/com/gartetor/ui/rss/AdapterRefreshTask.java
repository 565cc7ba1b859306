/*
 * When the background work completes, asks the activity's list adapter to redraw; the result value
 * passed in is ignored.
 */
package com.gartetor.ui.rss;

import com.gartetor.task.AsyncCallback;

class AdapterRefreshTask extends AsyncCallback{

	final RssChannelContentActivity activity;
	
	AdapterRefreshTask(RssChannelContentActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onPostExecute(Object data) {
		activity.listAdapter.notifyDataSetChanged();
	}
	
}
