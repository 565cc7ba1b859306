/*
 * Login listener for SubscriptionFragment: a successful login or a state change refreshes the
 * title, a state change also starts a cloud sync, and progress reloads the channels. Messages and
 * errors are ignored.
 */
package com.gartetor.ui;

import com.gartetor.school.LoginListener;

class SchoolCallback implements LoginListener {

	final SubscriptionFragment fragment;

	SchoolCallback(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoginSucceeded(int state) {
		fragment.updateTitle();
	}

	/**
	 * A sync starts only while the binder is connected, before the title changes.
	 */
	@Override
	public void onStateChanged(int state) {
		if (fragment.rssCloudBinder != null) {
			fragment.rssCloudBinder.sync();
		}
		fragment.updateTitle();
	}

	@Override
	public void onMessage(int state, String info) {
	}

	@Override
	public void onError(int state) {
	}

	@Override
	public void onProgress(int state) {
		fragment.reloadChannels();
	}
}
