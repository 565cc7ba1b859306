/*
 * Relays download events for one book to the site activity. State changes and cancels refresh the
 * cover copy and the search results. Completion, or an error of the already-downloaded kind, marks
 * the book complete in memory and in the shelf store, sends message 1 to the activity's handler,
 * and broadcasts the activity's book ssid.
 */
package com.gartetor.opds;

import android.content.Intent;

import com.elnoren.download.DownloadListener;
import com.elnoren.download.exception.AlreadyDownloadedException;
import com.elnoren.other.document.Book;
import com.gartetor.helper.Logger;

class BookDownloadListener extends DownloadListener {
	final OpdsSiteActivity activity;
	Book book;
	public BookDownloadListener(OpdsSiteActivity activity,Book book) {
		this.activity = activity;
		this.book = book;
	}

	@Override
	public void onProgress(String pid, long loadedSize, long downloadSpeed,
			long percentage) {
	}

	@Override
	public void onStateChanged(String pid) {
		activity.copyCoverImage();
		activity.searchAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStart(String pid) {
	}

	@Override
	public void onCompleted(String pid) {
		book.completed = 1;
		activity.shelfDao.updateCompletedFlag(book.ssid);
		activity.handler.obtainMessage(1).sendToTarget();
		//发送广播
		Intent intent = new Intent();
		intent.setAction("com.superlib.opds.downloaded");
		intent.putExtra("ssid", activity.bookSsid);
		Logger.print("发送ssid = " + activity.bookSsid);
		// Receivers filtering on this action, such as the detail fragment's download-state
		// receiver, read the "ssid" extra to update their own views.
		activity.sendBroadcast(intent);
	}

	@Override
	public void onError(String pid, Throwable throwable) {
		if (throwable instanceof AlreadyDownloadedException) {
			onCompleted(pid);
		}
	}

	@Override
	public void onCanceled(String pid) {
		super.onCanceled(pid);
		onStateChanged(pid);
	}
}
