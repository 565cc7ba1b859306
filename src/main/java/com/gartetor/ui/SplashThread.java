package com.gartetor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.gartetor.AppActions;

/**
 * Waits one second and then picks the screen that follows the splash: the newhand guide, once, if
 * it is enabled and has not been shown yet; otherwise MainActivity.
 */
class SplashThread extends Thread {
	final SplashActivity splash;

	SplashThread(SplashActivity splash) {
		this.splash = splash;
	}

	@Override
	public void run() {
		super.run();
		SystemClock.sleep(1000);
		SharedPreferences sp = splash.getSharedPreferences("stateSaver", Context.MODE_PRIVATE);
		boolean isNewNavigationLoaded = sp.getBoolean("isNewNavigationLoaded", false);
		if(AppActions.showNewhandNavigation && !isNewNavigationLoaded){
			Intent newNavigationIntent = new Intent(splash, NewhandNavigationActivity.class); //新手导航页
			splash.navigateTo(newNavigationIntent);
			// The shown flag is committed after navigation starts, so the guide appears on one
			// launch only.
			sp.edit().putBoolean("isNewNavigationLoaded", true).commit();
			return;
		}
		Intent intent = new Intent(splash, MainActivity.class);
		String action = splash.getIntent().getAction();
		String tag = "CaptureIsbn";
		if ((action != null) && (action.equals("android.intent.action.VIEW"))) {
			String s = splash.getIntent().getDataString();
			int lastIndex = 0;
			String data = "";
			if (s != null) {
				lastIndex = s.indexOf("goethe://");
				if ((lastIndex > -1) && (s.length() > lastIndex + 9)) {
					data = s.substring(lastIndex + 9);
					intent.putExtra(tag, data);
				}
			}
		}
		splash.navigateTo(intent);
	}
}
