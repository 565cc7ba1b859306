/*
 * Seek bar of AudioPlayerActivity2. Only user drags update the time text, and letting go of the
 * thumb seeks the service's player to the bar's progress.
 */
package com.elnoren.video.player;

import android.widget.SeekBar;

/**
 * Seek bar of the {@link AudioPlayerActivity2}: the service's track jumps to where the thumb is
 * let go.
 */
class SeekListener2 implements SeekBar.OnSeekBarChangeListener {

	final AudioPlayerActivity2 activity;

	SeekListener2(AudioPlayerActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes set by code are skipped, so only a drag rewrites the time text.
		if (fromUser) {
			activity.updateTimeText(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Without a bound service the drag is simply lost.
		if (activity.playbackService != null) {
			activity.playbackService.seekTo(seekBar.getProgress());
		}
	}
}
