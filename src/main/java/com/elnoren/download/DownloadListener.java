/*
 * All callbacks are empty, so a listener overrides only what it needs. BookDownloadManager posts
 * them to the main thread: onPrepare first, then onStart or onRestart, onProgress repeatedly, and
 * finally onCompleted or onError. onStateChanged follows each final call, and onError may come
 * straight after onPrepare.
 */
package com.elnoren.download;

/**
 * Callbacks of one book download, all on the main thread; id is the book's ssid as text. Each
 * does nothing unless overridden.
 */
public abstract class DownloadListener {

	/** The download is queued. */
	public void onPrepare(String id) {
	}

	public void onStart(String id) {
	}

	/** Bytes received so far, bytes per second, and the file's size (-1 when unknown). */
	public void onProgress(String id, long received, long speed, long total) {
	}

	public void onCompleted(String id) {
	}

	/** The download failed; an AlreadyDownloadedException means the book is already there. */
	public void onError(String id, Throwable error) {
	}

	public void onCanceled(String id) {
	}

	/** A download that had stopped starts again. */
	public void onRestart(String id) {
	}

	/** The download has ended, whatever the outcome. */
	public void onStateChanged(String id) {
	}
}
