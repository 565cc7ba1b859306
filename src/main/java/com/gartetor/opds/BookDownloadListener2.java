/*
 * Drives a BookDetailFragment's download button from a download's lifecycle callbacks. onStart,
 * also reached through onRestart, prepares the book file and locks the button. onCompleted posts
 * message 4 to the fragment's dataHandler and sends a broadcast. onError treats
 * AlreadyDownloadedException as completion and otherwise unlocks the button.
 */
package com.gartetor.opds;

import android.content.Intent;
import android.util.Log;

import com.elnoren.download.DownloadListener;
import com.elnoren.download.exception.AlreadyDownloadedException;
import com.elnoren.other.document.Book;
import com.gartetor.scholarship.ResColor;

class BookDownloadListener2 extends DownloadListener {
	
	public BookDownloadListener2(BookDetailFragment activity, Book book) {
		this.activity = activity;
		this.book = book;
	}

	final BookDetailFragment activity;
	Book book; 

	@Override
	public void onPrepare(String filename) {

	}

	@Override
	public void onProgress(String filename, long received, long speed, long total) {

	}

	@Override
	public void onStart(String filename) {
		Log.d("wsg", "onStart()");
		activity.prepareBookFile();
		// button disabled.
		activity.downloadText.setText("正在下载");
		// Disabling the layout blocks a second tap until onError's else branch enables it again;
		// onCompleted does not touch the button itself.
		activity.downloadLayout.setEnabled(false);
		activity.downloadLayout.setBackgroundResource(ResColor.dark_blue);
	}

	@Override
	public void onCompleted(String filename) {
		activity.dataHandler.obtainMessage(4).sendToTarget();
		// broadcast that the download finished
		Intent intent = new Intent();
		intent.setAction("com.superlib.opds.downloaded");
		activity.context.sendBroadcast(intent);
	}

	@Override
	public void onError(String filename, Throwable cause) {

		// an already downloaded file counts as finished
		if (cause instanceof AlreadyDownloadedException) {
			// Any other error cause unlocks the download button so the user can retry.
			onCompleted(filename);
		} else {
			activity.downloadText.setText("下　　载");
			activity.downloadLayout.setBackgroundResource(ResColor.light_blue);
			activity.downloadLayout.setEnabled(true);
		}

	}

	@Override
	public void onRestart(String filename) {
		super.onRestart(filename);
		// super runs first, then the same locking as a fresh start.
		onStart(filename);
	}
}
