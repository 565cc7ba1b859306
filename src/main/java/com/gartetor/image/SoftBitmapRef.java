/*
 * Soft reference to a cached bitmap that also records its cache key, so BitmapMemoryCache can
 * remove the matching map entry once the reference is cleared and enqueued.
 */
package com.gartetor.image;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class SoftBitmapRef extends SoftReference<Bitmap>{
	
	final BitmapMemoryCache cache;
	
	String key = "";

	public SoftBitmapRef(BitmapMemoryCache cache, String key, Bitmap bitmap, ReferenceQueue queue){
		super(bitmap, queue);
		this.cache = cache;
		this.key = key;
	}
}
