/*
 * Posted after a page loads. getCurrentIndex is 1-based, so 1 is subtracted to get the grid
 * position. Nothing happens while playbackService is null.
 */
package com.elnoren.video.player;

/**
 * Scrolls the episode grid of the {@link AudioPlayerActivity2} to the playing episode once the
 * grid has laid out a newly loaded page.
 */
class PostScrollTask implements Runnable {

	final AudioPlayerActivity2 activity;

	PostScrollTask(AudioPlayerActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.playbackService != null) {
			activity.episodeGrid.setSelection(activity.playbackService.getCurrentIndex() - 1);
		}
	}
}
