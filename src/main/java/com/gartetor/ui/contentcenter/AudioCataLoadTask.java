/*
 * Receives RssCataLoadTask callbacks for the audio catalog list. The adapter is emptied before the
 * fetch, each parsed RssCataInfo is added as it arrives, and at the end the list is refreshed and
 * the wait bar hidden.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.task.AsyncCallback;
import com.gartetor.document.RssCataInfo;

class AudioCataLoadTask extends AsyncCallback {

	@Override
	public void onPreExecute() {
		activity.cataAdapter.clear();
	}

	@Override
	public void onUpdateProgress(Object data) {
		// releaseSublist sets loading to true, so results that arrive for a released holder are
		// dropped.
		if (!holder.loading) {
			activity.cataAdapter.add((RssCataInfo) data);
		}
	}

	@Override
	public void onPostExecute(Object data) {
		if (!holder.loading) {
			activity.cataAdapter.notifyDataSetChanged();
			if (holder.progressBar != null) {
				holder.progressBar.setVisibility(View.GONE);
			}
		}
	}

	private final VideoViewState holder;
	final ContentCenterVideoActivity activity;

	AudioCataLoadTask(ContentCenterVideoActivity activity, VideoViewState holder) {
		this.activity = activity;
		this.holder = holder;
	}
}
