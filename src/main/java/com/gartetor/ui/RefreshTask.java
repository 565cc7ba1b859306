/*
 * Task callback that, once its task finishes, calls release on the fragment's channel grid
 * adapter, ignoring the result value.
 */
package com.gartetor.ui;

import com.gartetor.task.AsyncCallback;

class RefreshTask extends AsyncCallback {

	final SubscriptionFragment fragment;

	RefreshTask(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPostExecute(Object result) {
		fragment.rssChannelGridAdapter.release();
	}
}
