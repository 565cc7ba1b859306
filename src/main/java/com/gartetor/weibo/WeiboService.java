/*
 * Creates a single WeiboBinder over the shared account DAO when the service starts. It hands that
 * same binder to every client that binds.
 */
package com.gartetor.weibo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gartetor.weibo.dao.WeiboAccountDao;

/**
 * Keeps the sharing accounts for the screens; binding gives a WeiboBinder.
 */
public class WeiboService extends Service {

	public static final String SERVICE_NAME = WeiboService.class.getName();

	private WeiboBinder binder;

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new WeiboBinder(WeiboAccountDao.getInstance(this));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
