/*
 * Refreshes BestLibsFragment2's grid adapter when an image download finishes, so rows can show the
 * saved image.
 */
package com.gartetor.bestlibs;

import com.gartetor.task.AsyncCallback;

class AdapterRefreshTask extends AsyncCallback {
	final BestLibsFragment2 fragment;

	AdapterRefreshTask(BestLibsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPostExecute(Object result) {
		fragment.adapter.notifyDataSetChanged();
	}
}
