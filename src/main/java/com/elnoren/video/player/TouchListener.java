package com.elnoren.video.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the touches of the episode grid of the {@link AudioPlayerActivity} to its gesture
 * detector, and leaves them to the grid too.
 */
class TouchListener implements View.OnTouchListener {

	final AudioPlayerActivity activity;

	TouchListener(AudioPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return false;
	}
}
