/*
 * Resets the screen's controls and then hands the 0-based position to its bound playback service;
 * a tap before the service is bound does nothing.
 */
package com.elnoren.video.player;

/**
 * Has the service play the episode tapped in the grid of the {@link AudioPlayerActivity2}.
 */
class EpisodeAdapterListener implements EpisodeAdapter.OnEpisodeClickListener {

	final AudioPlayerActivity2 activity;

	EpisodeAdapterListener(AudioPlayerActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onEpisodeClick(int position) {
		if (activity.playbackService != null) {
			activity.resetPlaybackUi();
			activity.playbackService.playEpisode(position);
		}
	}
}
