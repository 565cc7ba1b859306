/*
 * Mirrors the seek bar into AudioPlayerActivity. Every progress change, from the user or from
 * playback, updates currentProgress and the time text.
 */
package com.elnoren.video.player;

import android.widget.SeekBar;

/**
 * Seek bar of the {@link AudioPlayerActivity}: the time follows the thumb, and the track jumps to
 * where the thumb is let go.
 */
class SeekListener implements SeekBar.OnSeekBarChangeListener {

	final AudioPlayerActivity activity;

	SeekListener(AudioPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.currentProgress = progress;
		activity.updateTimeText(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Seeking is raised for the whole drag.
		activity.audioController.setSeeking(true);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// It is lowered only after seekTo, so the jump is made while the flag is still up.
		activity.audioController.seekTo(seekBar.getProgress());
		activity.audioController.setSeeking(false);
	}
}
