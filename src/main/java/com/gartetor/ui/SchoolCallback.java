package com.gartetor.ui;

import com.gartetor.school.LoginListener;

class SchoolCallback implements LoginListener {

	final SubscriptionFragment fragment;

	SchoolCallback(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoginSuccess(int state) {
		fragment.updateTitle();
	}

	/**
	 * Sync is cancelled only while the binder is connected, before the title changes.
	 */
	@Override
	public void onLogout(int state) {
		if (fragment.rssCloudBinder != null) {
			fragment.rssCloudBinder.cancelSync();
		}
		fragment.updateTitle();
	}

	/**
	 * Errors and cancels change nothing.
	 */
	@Override
	public void onLoginError(int state, String info) {
	}

	@Override
	public void onLoginCanceled(int state) {
	}

	@Override
	public void onUserDataChanged(int state) {
		fragment.reloadChannels();
	}
}
