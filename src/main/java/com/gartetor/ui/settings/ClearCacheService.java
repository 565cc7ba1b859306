/*
 * Bound service that runs cache removal and cache clearing on separate threads. Each thread is
 * started only when its previous instance is not alive, and a clear request is refused while a
 * removal is still alive. Clients get the ClearCacheBinder created in onCreate, and the clear
 * thread is given cacheHandler.
 */
package com.gartetor.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.app.R;
import com.elnoren.other.config.Config;
import com.elnoren.other.dao.BookShelfDao;
import com.gartetor.database.CacheStorage;
import com.gartetor.database.CollectionDao;
import com.gartetor.helper.ToastUtil;
import com.gartetor.image.path.CachePaths;
import com.google.inject.Inject;

import java.io.File;

import roboguice.service.RoboService;

public class ClearCacheService extends RoboService {
	static final String TAG = ClearCacheService.class.getSimpleName();
	
	Context context;
	ClearCacheHandler cacheHandler = new ClearCacheHandler(this);
	/**
	 * Both directories are resolved when the service object is constructed, before onCreate, from
	 * CachePaths and Config.rootDir.
	 */
	File cacheDir = new File(CachePaths.getImagesDir());
	File downloadDir = new File(Config.rootDir, "download");
	
	private ClearCacheThread clearCacheThread;
	private RemoveCacheThread removeCacheThread;
	private ClearCacheBinder binder;
	
	/**
	 * May be null; clearCache checks it before calling.
	 */
	ClearCacheListener cacheCallback;
	
	@Inject protected BookShelfDao shelfDao;
	public CacheStorage cacheStorage;
	
	public CollectionDao cacheManager;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// Taken from the application context so the instance does not hold this service.
		cacheManager = CollectionDao.getInstance(getApplicationContext());
		binder = new ClearCacheBinder(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	final void startRemoveCache() {
		// A call while a removal thread is alive is ignored, so at most one removal thread is
		// started at a time from here.
		if (removeCacheThread == null || !removeCacheThread.isAlive()) {
			removeCacheThread = new RemoveCacheThread(this);
			removeCacheThread.start();
		}
	}
	
	/**
	 * While a removal is running, no clear thread starts. The user gets a toast and the listener
	 * only gets onClearNotFinished. Otherwise a new clear thread starts only if none is alive.
	 */
	final void clearCache() {
		if (isRemoveRunning()) {
			if (cacheCallback != null) {
				cacheCallback.onClearNotFinished();
			}
		} else {
			if (clearCacheThread == null || !clearCacheThread.isAlive()) {
				clearCacheThread = new ClearCacheThread(this, cacheHandler);
				clearCacheThread.start();
			}
		}
	}

	private boolean isRemoveRunning() {
		boolean isRunning = false;
		// The refusal toast is shown here as a side effect of the check itself.
		if (removeCacheThread != null && removeCacheThread.isAlive()) {
			ToastUtil.showToastById(context, R.string.message_remove_cache_not_finished);
			isRunning = true;
		}
		return isRunning;
	}
	
}
