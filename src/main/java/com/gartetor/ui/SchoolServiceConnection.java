package com.gartetor.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gartetor.school.LoginGuard;
import com.gartetor.school.UserPrefs;

class SchoolServiceConnection implements ServiceConnection {

	final SubscriptionFragment fragment;

	SchoolServiceConnection(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The cast only works for a binder returned in the same process. The listener is added before
	 * checkLogin so its callbacks are heard.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.loginChecker = (LoginGuard) service;
		fragment.loginChecker.addListener(fragment.schoolSwitchListener);
		int uid = UserPrefs.getUid(fragment.context);
		// Asks for a login only while the stored uid still equals DEFAULT_UID.
		if (uid == UserPrefs.DEFAULT_UID) {
			fragment.loginChecker.checkLogin(fragment.getActivity(), false);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
