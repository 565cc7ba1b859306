/*
 * Service connection that keeps the bound binder as the fragment's LoginGuard and registers the
 * fragment's school listener on it, then repeats the login check when the stored mode is logged
 * in.
 */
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

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast expects the bound service to return a LoginGuard; the listener is registered
		// before checkLogin so that its results reach the fragment.
		fragment.loginChecker = (LoginGuard) service;
		fragment.loginChecker.addListener(fragment.schoolSwitchListener);
		int mode = UserPrefs.getMode(fragment.context);
		// Logs in again only when the splash screen marked the stored account as logged in.
		if (mode == UserPrefs.MODE_LOGGED_IN) {
			fragment.loginChecker.checkLogin(fragment.getActivity(), false);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
