/*
 * Download listener that drives the detail fragment's download button through a book download.
 * Start and restart copy the cached file, clear the label and disable the button on a dark
 * background. Completion posts message 4 to the fragment's handler and broadcasts
 * ACTION_BOOK_DOWNLOADED. Any error other than already-downloaded restores the label, the light
 * background and the enabled button.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.util.Log;

import com.elnoren.download.DownloadListener;
import com.elnoren.download.exception.AlreadyDownloadedException;
import com.elnoren.other.config.AppConstants;
import com.elnoren.other.document.Book;
import com.gartetor.scholarship.ResColor;

class PurchaseDownloadCallback extends DownloadListener {

	final BookDetailFragment activity;
	Book book;

	public PurchaseDownloadCallback(BookDetailFragment activity, Book book) {
		super();
		this.activity = activity;
		this.book = book;
	}

	@Override
	public void onStart(String downloadId) {
		Log.d("", "onStart()");
		activity.copyCachedFile();

		activity.downloadText.setText("");
		activity.downloadLayout.setEnabled(false);
		activity.downloadLayout
				.setBackgroundResource(ResColor.dark_blue);

	}

	@Override
	public void onProgress(String downloadId, long soFarBytes, long totalBytes,
			long speed) {

	}

	@Override
	public void onCompleted(String downloadId) {
		// ActivityMessageHandler clears the download label when it handles message 4.
		activity.handler.obtainMessage(4).sendToTarget();
		Intent intent = new Intent();
		intent.setAction(AppConstants.ACTION_BOOK_DOWNLOADED);
		activity.context.sendBroadcast(intent);
	}

	@Override
	public void onError(String downloadId, Throwable e) {
		// This error means the file is already there, so it counts as completed
		if (e instanceof AlreadyDownloadedException) {
			onCompleted(downloadId);
		} else {
			// any other error unlocks the download button so the user can retry
			activity.downloadText.setText("下　　载");
			activity.downloadLayout.setBackgroundResource(ResColor.light_blue);
			activity.downloadLayout.setEnabled(true);
		}
	}

	@Override
	public void onRestart(String downloadId) {
		super.onRestart(downloadId);
		// Reusing onStart locks the button and recopies the cached file exactly as on a first
		// start.
		onStart(downloadId);

	}
}
