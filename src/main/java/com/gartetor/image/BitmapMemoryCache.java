/*
 * Keeps bitmaps in memory behind soft references, so the garbage collector may reclaim them under
 * memory pressure while their keys stay in the map. Each SoftBitmapRef is registered with the
 * shared queue, so a cleared reference is enqueued there, and the next put drains the queue and
 * drops those keys. The deprecated load methods only forward to BitmapLoader, which reads and
 * writes this cache itself.
 */
package com.gartetor.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

/**
 * 内存缓存
 * 
 */
public class BitmapMemoryCache {

	private static BitmapMemoryCache instance;

	private HashMap<String, SoftBitmapRef> entries;

	private ReferenceQueue<Bitmap> queue;

	private BitmapMemoryCache() {
		entries = new HashMap<String, SoftBitmapRef>();
		queue = new ReferenceQueue<Bitmap>();
	}

	public static synchronized BitmapMemoryCache getInstance() {
		if (instance == null) {
			instance = new BitmapMemoryCache();
		}
		return instance;
	}

	public void put(String key, Bitmap bitmap) {
		// Stale entries are pruned only here, so the map can keep cleared references between puts.
		evictCleared();
		SoftBitmapRef ref = new SoftBitmapRef(this, key, bitmap, queue);
		entries.put(key, ref);
	}

	public Bitmap get(String key) {
		SoftBitmapRef ref = entries.get(key);
		if (ref != null) {
			// Returns null both for an unknown key and for one whose bitmap was reclaimed but not
			// yet pruned.
			return entries.get(key).get();
		}
		return null;
	}

	/**
	 * Reports a key even after its bitmap was reclaimed, so true here does not promise that get
	 * returns a bitmap.
	 */
	public boolean containsKey(String key) {
		return entries.containsKey(key);
	}

	private void evictCleared() {
		Object obj;
		while ((obj = queue.poll()) != null) {
			SoftBitmapRef ref = (SoftBitmapRef) obj;
			entries.remove(ref.key);
		}
	}

	@Deprecated
	public Bitmap loadBitmap(String key, String file) {
		return BitmapLoader.getInstance().loadBitmap(key, file);
	}

	@Deprecated
	public Bitmap loadBitmap(String key, String file, int sampleSize) {
		return BitmapLoader.getInstance().loadBitmap(key, file, sampleSize);
	}

	@Deprecated
	public Bitmap loadBitmap(String key, String prefix, int outWidth, int outHeight) {
		return BitmapLoader.getInstance().loadBitmap(key, prefix, outWidth, outHeight);
	}

	@Deprecated
	public Bitmap loadResourceBitmap(Context context, String key, int resId) {
		return BitmapLoader.getInstance().loadResourceBitmap(context, key, resId);
	}


	@Deprecated
	public Bitmap getBitmap(String key) {
		return BitmapLoader.getInstance().loadBitmap(key);
	}

	@Deprecated
	public Bitmap loadImage(String key) {
		return BitmapLoader.getInstance().loadImage(key);
	}

	@Deprecated
	public Bitmap loadNamed(String key, String prefix) {
		return BitmapLoader.getInstance().loadFromUrl2(key, prefix);
	}

	@Deprecated
	public Bitmap loadScaledBitmap(String key, String data, int targetWidth,
			int targetHeight) {
		return BitmapLoader.getInstance().loadBitmap(key, data, targetWidth, targetHeight);
	}

	@Deprecated
	public Bitmap loadScaledBitmap2(String key, String data, int targetWidth,
			int targetHeight) {
		return BitmapLoader.getInstance().loadBitmap(key, data, targetWidth,
				targetHeight);
	}

	@Deprecated
	public Bitmap loadUrl(String key) {
		return BitmapLoader.getInstance().loadFromUrl(key);
	}
}
