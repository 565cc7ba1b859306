/*
 * A bound service: onCreate makes a three-thread pool, bound clients pass Runnables through
 * HttpBinder, and onDestroy stops the pool.
 */
package com.elnoren.http.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Service that runs HTTP work off the main thread for the screens bound to it; its threads end
 * with the service.
 */
public class BaseHttpService extends Service {

	/**
	 * Given to bound clients: runs their requests on the service's threads.
	 */
	public class HttpBinder extends Binder {
		public void execute(Runnable request) {
			// Works only while the service exists; after onDestroy the pool rejects new work.
			executor.execute(request);
		}
	}

	private ExecutorService executor;
	private final IBinder binder = new HttpBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		executor = Executors.newFixedThreadPool(3);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// shutdownNow interrupts running requests and discards queued ones.
		executor.shutdownNow();
		super.onDestroy();
	}
}
