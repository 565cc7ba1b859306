/*
 * Handles AudioPlayerActivity's playback messages on the looper of the thread that creates it.
 * Only what value 2 is acted on, by calling restartPlayback; any other message is ignored.
 */
package com.elnoren.video.player;

import android.os.Handler;
import android.os.Message;

/**
 * Runs playback requests of the {@link AudioPlayerActivity} on the main thread. Message 2 starts
 * the current episode.
 */
class ProgressHandler extends Handler {

	final AudioPlayerActivity activity;

	ProgressHandler(AudioPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			activity.restartPlayback();
		}
	}
}
