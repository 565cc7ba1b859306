/*
 * Start-up screen: it sets the login mode from stored preferences, starts the school data update
 * and hands off to SplashThread, which later calls navigateTo to open the next screen and finish
 * this one.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;

import com.app.R;
import com.elnoren.core.WeiboPlatform;
import com.gartetor.helper.ActionLogger;
import com.gartetor.school.SchoolDataManager;
import com.gartetor.school.UserPrefs;

public class SplashActivity extends WeiboPlatform {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSession();
		ActionLogger.startApplication(getApplicationContext());
	}

	private void initSession() {
		int schoolId = UserPrefs.getSchoolId(getApplicationContext());
		String password = UserPrefs.getPassword(getApplicationContext());

		// A stored school id of -1 or an empty password forces the logged-out mode with guest
		// credentials. Otherwise the mode is set to logged in from the stored values alone.
		if (schoolId == -1 || password.equals("")) {
			UserPrefs.saveMode(getApplicationContext(), UserPrefs.MODE_LOGGED_OUT);
			UserPrefs.saveCredentials(getApplicationContext(), "guest", "", -1L, "");
		} else {
			UserPrefs.saveMode(getApplicationContext(), UserPrefs.MODE_LOGGED_IN);
		}
		initServices();
		scheduleNavigation();
	}

	protected void initServices() {
		SchoolDataManager.getInstance(getApplicationContext()).startUpdate();
	}

	protected void scheduleNavigation() {
		Thread navigationThread = new SplashThread(this);
		navigationThread.start();
	}

	/**
	 * SplashThread calls this from its own thread after its one-second delay.
	 */
	protected void navigateTo(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
		finish();
	}
}
