/*
 * Download callbacks for a book found from the ISBN capture screen: the start is only logged, and
 * completion sends the downloaded broadcast through the host so other receivers can react.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.util.Log;

import com.elnoren.download.DownloadListener;
import com.elnoren.other.document.Book;

class BookDownloadListener extends DownloadListener {

	public BookDownloadListener(CaptureISBNLoading host, Book book) {
		this.host = host;
		this.book = book;
	}

	@Override
	public void onStart(String taskId) {
		Log.d("wsg", "onStart()");
	}

	@Override
	public void onCompleted(String title) {
		Intent intent = new Intent();
		intent.setAction("com.superlib.opds.downloaded");
		host.sendBroadcast(intent);
	}

	private CaptureISBNLoading host;
	Book book;
}
