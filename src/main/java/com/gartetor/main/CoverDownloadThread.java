/*
 * Downloads a cover image's bytes on its own thread, stores them in CoverService's shared cache
 * under the key derived from the URL and, only on success, sends the caller's Message.
 */
package com.gartetor.main;

import android.os.Message;

import com.elnoren.util.KeyUtil;
import com.gartetor.helper.NetworkUtils;

class CoverDownloadThread extends Thread {
	private final String url;
	private final Message message;
	final CoverService service;

	CoverDownloadThread(CoverService publicClassService, String url, Message messageCallback) {
		service = publicClassService;
		this.url = url;
		message = messageCallback;
	}

	@Override
	public void run() {
		byte[] bytes = null;
		try {
			bytes = NetworkUtils.downloadBytes(url);
		} catch (Throwable ex) {
			// On OutOfMemoryError the whole shared cache is emptied to free memory; no bytes are
			// stored and the message is not sent.
			if (ex instanceof OutOfMemoryError) {
				CoverService.imageCache.clear();
				System.gc();
			}
			ex.printStackTrace();
		}

		if (bytes != null) {
			String key = KeyUtil.keyOf(url);

			synchronized (CoverService.imageCache) {
				CoverService.imageCache.put(key, bytes);
			}

			if (message != null) {
				message.sendToTarget();
			}
		}
	}
}
