/*
 * Reacts to phone call states: any non-idle state pauses audio that is playing and switches the
 * button to the start image, and idle resumes only what a call paused.
 */
package com.elnoren.video.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.gartetor.scholarship.DrawableRes;

/**
 * Pauses the audio of the {@link AudioPlayerActivity} while a call rings or is taken, and plays it
 * again when the call ends.
 */
class CallStateListener extends PhoneStateListener {

	final AudioPlayerActivity activity;
	/**
	 * Set only when a call did the pausing, so a track the user paused stays paused after the call
	 * ends.
	 */
	private boolean pausedByCall;

	CallStateListener(AudioPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_IDLE) {
			if (pausedByCall) {
				pausedByCall = false;
				activity.playButton.setBackgroundResource(DrawableRes.audio_pause);
				activity.audioController.start();
			}
		} else if (activity.audioController.isPlaying()) {
			pausedByCall = true;
			activity.playButton.setBackgroundResource(DrawableRes.audio_start);
			activity.audioController.pause();
		}
	}
}
