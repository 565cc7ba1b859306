/*
 * Stops the current track, moves the screen's index to the tapped position, refreshes its item and
 * controls, and only then plays, so that playCurrentEpisode sees the new item.
 */
package com.elnoren.video.player;

/**
 * Plays the episode tapped in the grid of the {@link AudioPlayerActivity}.
 */
class EpisodeSelectListener implements EpisodeAdapter.OnEpisodeClickListener {

	final AudioPlayerActivity activity;

	EpisodeSelectListener(AudioPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEpisodeClick(int position) {
		activity.audioController.stop();
		activity.updateEpisodeFromIndex(position);
		activity.updateCurrentItem();
		activity.resetPlaybackUi();
		activity.playCurrentEpisode();
	}
}
