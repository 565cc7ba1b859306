/*
 * Relays the service's notice that another episode started to AudioPlayerActivity2: the playback
 * display is reset first, then the activity is told the episode changed.
 */
package com.elnoren.video.player;

/**
 * Told by the service when another episode starts: the controls of the
 * {@link AudioPlayerActivity2} wait for it to be prepared.
 */
class EpisodeSelectListener2 implements EpisodeAdapter.OnEpisodeClickListener {

	final AudioPlayerActivity2 activity;

	EpisodeSelectListener2(AudioPlayerActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onEpisodeClick(int position) {
		activity.resetPlaybackUi();
		activity.onEpisodeChanged();
	}
}
