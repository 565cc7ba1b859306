/*
 * After a cover download finishes, loads the small named image for its URL into the fragment's
 * cache, then refreshes the adapter.
 */
package com.gartetor.bestlibs;

import com.gartetor.task.AsyncCallback;

class CoverPreloadTask extends AsyncCallback {
	final MyBestLibsFragment fragment;
	private final String url;

	CoverPreloadTask(MyBestLibsFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onPostExecute(Object result) {
		fragment.imageCache.loadNamed(url, "small");
		fragment.adapter.notifyDataSetChanged();
	}
}
