/*
 * Keeps downloaded cover images as raw bytes in a static map keyed by KeyUtil.keyOf(url) and
 * decodes them into bitmaps on request. fetchCover answers from the cache when the stored bytes
 * decode, and otherwise starts a CoverDownloadThread that fills the cache and then sends the
 * message. The map exists only after onCreate, so the other methods need the service to have been
 * created.
 */
package com.gartetor.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.Message;

import com.elnoren.util.KeyUtil;

import java.util.HashMap;
import java.util.Map;

public class CoverService extends Service {
	public final static String CLASS_NAME = CoverService.class.getName();

	public static Map<String, byte[]> imageCache;

	public static Context instance;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		imageCache = new HashMap<String, byte[]>();
	}

	public void fetchCover(String url, Message messageCallback) {
		if (url == null || "".equals(url))
			return;

		// Cached bytes that fail to decode give null here, which triggers a fresh download.
		Bitmap bitmap = getBitmap(url);
		if (bitmap != null) {
			if (messageCallback != null) {
				messageCallback.sendToTarget();
			}
		} else {
			new CoverDownloadThread(this, url, messageCallback).start();
		}
	}

	public Bitmap getBitmap(String url) {
		if (url == null || "".equals(url)) {
			return null;
		}

		String key = KeyUtil.keyOf(url);

		byte[] bytes = null;
		synchronized (imageCache) {
			bytes = imageCache.get(key);
		}

		Bitmap bitmap = null;
		if (bytes != null) {
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}

		return bitmap;
	}

	@Override
	public void onDestroy() {
		imageCache.clear();
		instance = null;

		super.onDestroy();
	}
}
