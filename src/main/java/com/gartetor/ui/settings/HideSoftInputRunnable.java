/*
 * Hides the soft keyboard for the activity's focused view; with no focused view there is no window
 * token, so nothing happens.
 */
package com.gartetor.ui.settings;

class HideSoftInputRunnable implements Runnable {
	
	final LoginInfoActivity activity;
	
	HideSoftInputRunnable(LoginInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.getCurrentFocus() != null) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
		}
	}
	
}
