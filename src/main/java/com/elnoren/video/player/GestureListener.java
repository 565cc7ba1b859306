/*
 * Turns a downward fling on AudioPlayerActivity's episode grid into a request for the earlier
 * page. It raises canLoadPrevious, then replays the grid's current scroll state through the
 * activity's onScroll, which decides whether a load starts.
 */
package com.elnoren.video.player;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A downward fling on the episode grid of the {@link AudioPlayerActivity} while its top is shown
 * asks for the page before the loaded ones.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

	final AudioPlayerActivity activity;
	private final int minDistance;

	GestureListener(Context context, AudioPlayerActivity activity) {
		this.activity = activity;
		// Touch slop is the smallest movement the system counts as a drag, scaled to the screen
		// density.
		this.minDistance = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// e1 can be null when the down event was not seen. Only a finger moving down, a positive y
		// difference, beyond the slop counts.
		if (e1 != null && e2.getY() - e1.getY() > minDistance) {
			// Must be raised before onScroll, which reads it.
			activity.canLoadPrevious = true;
			activity.onScroll(activity.episodeGrid, activity.episodeGrid.getFirstVisiblePosition(),
					activity.episodeGrid.getChildCount(), activity.episodeGrid.getCount());
		}
		return false;
	}
}
