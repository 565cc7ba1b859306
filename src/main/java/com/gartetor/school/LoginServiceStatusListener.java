/*
 * Composite listener tied to a LoginService. It clears the service's loginStarted flag when a
 * login ends and shows failure text as a toast before forwarding to the registered listeners.
 */
package com.gartetor.school;

import com.gartetor.helper.ToastUtil;

/**
 * Listens to various kinds of status of logging to the library service and
 * handle them accordingly with a "composite pattern".
 */
class LoginServiceStatusListener extends CompositeListener {

	final LoginService service;

	LoginServiceStatusListener(LoginService loginService) {
		this.service = loginService;
	}

	@Override
	public void onStateChanged(int state) {
		super.onStateChanged(state);
	}

	@Override
	public void onLoginSucceeded(int state) {
		service.loginStarted = false;
		super.onLoginSucceeded(state);
	}

	@Override
	public void onMessage(int type, String text) {
		ToastUtil.showToast(service.context, "登录失败:" + text);
		service.loginStarted = false;
		// After a failure loginInProgress becomes true, as it does in onError.
		service.loginInProgress = true;
		super.onMessage(type, text);
	}

	@Override
	public void onError(int complete) {
		// super is not called, so registered listeners never hear onError. The flags change only
		// if a login was started.
		if (service.loginStarted) {
			service.loginStarted = false;
			service.loginInProgress = true;
		}
	}
}
