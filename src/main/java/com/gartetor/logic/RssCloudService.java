/*
 * Bound service that owns the cloud sync state. On creation it gets the collection, action-history
 * and settings DAO instances, builds a CloudSyncManager and an RssActionQueue around itself, and
 * starts an empty set of sync listeners, which onDestroy clears. Package-private fields let those
 * helpers reach the stores and the context. nextTimestamp hands out millisecond stamps that
 * strictly increase within one instance.
 */
package com.gartetor.logic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.gartetor.database.CollectionDao;
import com.gartetor.database.SettingsDao;
import com.gartetor.database.ActionHistoryDao;

import java.util.HashSet;
import java.util.Set;

public class RssCloudService extends Service {
	public static final String CLASS_NAME = RssCloudService.class.getName();

	/**
	 * The binder is created at field initialisation with this, before onCreate sets up the stores.
	 */
	private RssCloudBinder binder = new RssCloudBinder(this);
	Context context;
	final String tag = RssCloudService.class.getSimpleName();

	private RssActionQueue actionQueue;
	private long lastTimestamp = 0;

	Set<SyncListener> activeTasks;

	// /////////////////////////////////////////////////////////////////
	// 以下是后台任务
	// /////////////////////////////////////////////////////////////////

	CloudSyncManager syncer;

	// /////////////////////////////////////////////////////////////////
	// 以下是数据对象
	// /////////////////////////////////////////////////////////////////

	CollectionDao dataStore;
	ActionHistoryDao settingsStore;
	SettingsDao subscriptionStore;

	// /////////////////////////////////////////////////////////////////
	// 以下是service生命周期处理代码
	// /////////////////////////////////////////////////////////////////

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		this.context = this;
		this.dataStore = CollectionDao.getInstance(this);
		this.settingsStore = ActionHistoryDao.getInstance(this);
		this.subscriptionStore = SettingsDao.getInstance(this.context);

		this.syncer = new CloudSyncManager(this);
		this.actionQueue = new RssActionQueue(this);

		activeTasks = new HashSet<SyncListener>();
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		activeTasks.clear();
	}

	final long nextTimestamp() {
		long now = System.currentTimeMillis();
		// If the clock has not moved past the last stamp, the last stamp plus one is used instead:
		// last 1000 and clock 1000 give 1001, and a next call at clock 1000 gives 1002.
		if (this.lastTimestamp >= now) {
			now = lastTimestamp + 1;
		}

		lastTimestamp = now;
		return now;
	}

}
