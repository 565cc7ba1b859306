/*
 * Walks the service's two folders on its own thread and sends the result back only through the
 * service's handler.
 */
package com.gartetor.ui.settings;

import java.io.File;

/**
 * Measures what the cache takes on disk (the image cache and download folders, with their
 * subfolders) and hands the byte count to the handler as message 2, which shows it beside the
 * clear-cache item. It runs when the settings screen binds and again after each clear; while it
 * runs, a clear request is refused.
 */
class RemoveCacheThread extends Thread {

	final ClearCacheService service;

	RemoveCacheThread(ClearCacheService service) {
		this.service = service;
	}

	@Override
	public void run() {
		long size = sizeOf(service.cacheDir) + sizeOf(service.downloadDir);
		// obtainMessage sets what to 2 and obj to the boxed total; sendToTarget queues the message
		// on the handler's thread.
		service.cacheHandler.obtainMessage(2, Long.valueOf(size)).sendToTarget();
	}

	/**
	 * A missing or unreadable folder counts as 0.
	 */
	private long sizeOf(File file) {
		long size = 0;
		if (file.isDirectory()) {
			// listFiles returns null when the folder cannot be listed, which adds nothing to the
			// total.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					size += sizeOf(child);
				}
			}
		} else {
			// length() returns 0 for a file that does not exist.
			size = file.length();
		}
		return size;
	}
}
