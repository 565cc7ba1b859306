/*
 * Casts the bound service's binder to LoginGuard, stores it on the activity and passes it to the
 * content fragment as its area checker, so contentFragment must already exist at that point. A
 * disconnect leaves the stored reference in place.
 */
package com.gartetor.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gartetor.school.LoginGuard;

class BookServiceConnection implements ServiceConnection {
	final BestBeatifulLibActivity activity;


	BookServiceConnection(BestBeatifulLibActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.loginConnection = (LoginGuard) service;
		activity.contentFragment.setAreaChecker(activity.loginConnection);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
