// Stand-in for the push SDK (com.baidu.*), which no Maven registry serves.
package com.baidu.android.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's background service. There is no push server here, so it only runs; messages reach the
 * app through com.baidu.push.m.
 */
public class PushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}
}
