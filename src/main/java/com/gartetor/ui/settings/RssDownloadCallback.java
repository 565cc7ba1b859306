/*
 * Progress listener that RssDownloadFragment registers with the download binder; it refreshes the
 * fragment's list, progress bar and "current/total" text, and finishes the host activity once
 * downloads end with at least one success.
 */
package com.gartetor.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;

import com.app.R;
import com.gartetor.logic.DownloadListener;

class RssDownloadCallback implements DownloadListener {

	final RssDownloadFragment fragment;
	
	RssDownloadCallback(RssDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStarted() {
		// The positive button hands off to ExitConfirmListener; the negative button only
		// dismisses.
		new AlertDialog.Builder(fragment.context)
				.setTitle(R.string.title_error)
				.setMessage(R.string.current_wifi_only_go_setting)
				.setPositiveButton(R.string.yes, new ExitConfirmListener(this))
				.setNegativeButton(R.string.no, null).create().show();
	}

	@Override
	public void onItemAdded() {
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
		// Each queued item adds 100 units, so 3 items give a max of 300.
		fragment.progressBar.setMax(fragment.collections.size() * 100);
		fragment.progressText.setText(String.format("%d/%d",
				fragment.downloadManager.getCurrentIndex() + 1, fragment.collections.size()));
		// With 3 items, current index 2 shows "3/3" and triggers the finish check; the -1 test
		// stops an empty queue, where -1 + 1 equals 0, from counting as done.
		if (fragment.downloadManager.getCurrentIndex() + 1 == fragment.collections.size()
				&& fragment.downloadManager.getCurrentIndex() != -1) {
			finishIfDone();
		}
	}

	@Override
	public void onProgress(int index, String id, int count) {
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
		fragment.progressBar.setProgress(count);
		if (count == 100) {
			if (index + 1 == fragment.collections.size()) {
			}
		}
		fragment.progressText.setText(String.format("%d/%d", index + 1, fragment.collections.size()));
	}

	@Override
	public void onFinished() {
		finishIfDone();
	}

	public void finishIfDone() {
		if (fragment.downloadManager.getSuccessCount() > 0
				&& fragment.getActivity() != null) {
			((Activity) fragment.context).finish();
		}
	}
}
