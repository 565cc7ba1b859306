/*
 * Dialog click handler that passes a source path from the speech library, with the file name
 * SpeechService.apk, to the activity's ensureInstalled.
 */
package com.gartetor.ui;

import android.content.DialogInterface;

import com.iflytek.speech.j;

class InstallSpeechListener implements DialogInterface.OnClickListener {

	final SpeechActivity activity;

	InstallSpeechListener(SpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String srcPath = j.a(activity).b();
		activity.ensureInstalled(activity, srcPath, "SpeechService.apk");
	}
}
