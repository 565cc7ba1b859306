/*
 * Receives LoginManager events for a LoginActivity. On success it starts CoverService, registers
 * it with the application, closes the screen with RESULT_OK, syncs web apps for the stored school
 * and user, and registers the push client. A failure message resets the stored state to a
 * logged-out guest and shows the error dialog. onSucceeded, onMessage and onError all clear
 * loggingIn first, even when the activity is paused and the rest of the work is skipped.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.view.View;

import com.gartetor.BaseApplication;
import com.gartetor.logic.PushMessageHandler;
import com.gartetor.main.CoverService;
import com.gartetor.school.LoginListener;
import com.gartetor.school.UserPrefs;

class LoginCallback implements LoginListener {
	final LoginActivity loginActivity;

	LoginCallback(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onProgress(int mode) {

	}

	@Override
	public void onStateChanged(int mode) {
		if (loginActivity.paused)
			return;
		loginActivity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoginSucceeded(int mode) {
		loginActivity.loggingIn = false;
		// When the activity is paused, the whole success path is skipped, including the service
		// start and push registration.
		if (loginActivity.paused)
			return;

		Intent intent = new Intent(loginActivity, CoverService.class);

		BaseApplication app = (BaseApplication) loginActivity.getApplication();
		loginActivity.startService(intent);
		app.registerService(CoverService.CLASS_NAME);

		loginActivity.progressBar.setVisibility(View.GONE);
		loginActivity.finishWithResult();

		// These reads come after finishWithResult, which only schedules the finish, so the
		// activity is still usable as a context here.
		int schoolId = UserPrefs.getSchoolId(loginActivity);
		String username = UserPrefs.getUsername(loginActivity);
		loginActivity.loginManager.syncWebApps(schoolId, username, loginActivity);

		PushMessageHandler pushMessageHandler = new PushMessageHandler();
		pushMessageHandler.registerClient(loginActivity.getApplicationContext());
	}

	@Override
	public void onMessage(int mode, String reason) {
		loginActivity.loggingIn = false;
		if (loginActivity.paused)
			return;
		UserPrefs.saveMode(loginActivity, UserPrefs.MODE_LOGGED_OUT);
		UserPrefs.saveCredentials(loginActivity, "guest", "", -1L, "");
		loginActivity.progressBar.setVisibility(View.GONE);
		loginActivity.showLoginError(reason);
	}

	@Override
	public void onError(int mode) {
		if (loginActivity.loggingIn)
			loginActivity.loggingIn = false;
	}
}
