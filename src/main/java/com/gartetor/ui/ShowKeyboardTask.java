/*
 * Timer task that asks the input method manager to show the soft keyboard for the fragment's ISBN
 * field.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

	final SubscriptionFragment fragment;

	ShowKeyboardTask(SubscriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// It runs on the Timer's own thread, and getActivity returns null once the fragment has
		// detached.
		InputMethodManager inputMgr = (InputMethodManager) fragment
				.getActivity().getSystemService(
						Activity.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(fragment.isbnEdit, 0);
	}
}
