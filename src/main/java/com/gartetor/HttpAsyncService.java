/*
 * Adds verbose log lines to BaseHttpService's create, bind and destroy steps. Everything else is
 * left to the base class, whose binder is returned as-is.
 */
package com.gartetor;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.elnoren.http.service.BaseHttpService;

public class HttpAsyncService extends BaseHttpService {

	private String className = HttpAsyncService.class.getName();

	@Override
	public void onCreate() {
		Log.v("HttpAsyncService", "onCreate " + className);
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.v("HttpAsyncService", "onBind");
		return super.onBind(intent);
	}

	@Override
	public void onDestroy() {
		Log.v("HttpAsyncService", "onDestroy");
		super.onDestroy();
	}

}
