package com.gartetor.ui.settings;

import android.os.Binder;

/**
 * Binder handed to bound clients; each call forwards to the owning ClearCacheService, and the
 * listener it sets receives ClearCacheHandler's progress and finish events.
 */
public class ClearCacheBinder extends Binder {
	
	final ClearCacheService service;

	public ClearCacheBinder(ClearCacheService service) {
		this.service = service;
	}
	
	public void startClear() {
		service.clearCache();
	}

	public void measureCache() {
		service.startRemoveCache();
	}
	
	public void setListener(ClearCacheListener listener) {
		service.cacheCallback = listener;
	}

}
