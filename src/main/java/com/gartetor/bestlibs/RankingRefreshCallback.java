/*
 * Called when a cover download finishes. It refreshes the ranking adapter so recreated pages show
 * the newly cached bitmap.
 */
package com.gartetor.bestlibs;

import com.gartetor.task.AsyncCallback;

class RankingRefreshCallback extends AsyncCallback {
	final RankingFragment fragment;

	RankingRefreshCallback(RankingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPostExecute(Object result) {
		fragment.adapter.notifyDataSetChanged();
	}
}
