/*
 * Asks the activity's InputMethodManager to show the keyboard for the focused view, and does
 * nothing when no view has focus.
 */
package com.gartetor.ui.settings;

class ShowSoftInputRunnable implements Runnable {
	
	final LoginInfoActivity activity;
	
	ShowSoftInputRunnable(LoginInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.getCurrentFocus() != null) {
			activity.inputMethodManager.showSoftInput(activity.getCurrentFocus(), 0);
		}
	}
	
}
