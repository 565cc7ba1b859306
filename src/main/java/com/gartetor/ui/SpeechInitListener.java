/*
 * Init listener that only logs the recognizer's string form and the error code it receives,
 * changing no activity state.
 */
package com.gartetor.ui;

import android.util.Log;

import com.iflytek.speech.a_2;
import com.iflytek.speech.b;

class SpeechInitListener implements b {

	final SpeechActivity activity;

	SpeechInitListener(SpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(a_2 recognizer, int error) {
		Log.i(SpeechActivity.TAG, "onInit " + recognizer.toString() + ", "
				+ error);
	}
}
