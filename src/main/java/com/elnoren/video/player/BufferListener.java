/*
 * Callbacks the service uses to drive one playback screen: loading and preparing an episode,
 * progress and buffering, stopping, switching episodes and new list pages.
 */
package com.elnoren.video.player;

/**
 * The screen that shows the playback of the {@link MediaPlayerService}: its state, position and
 * buffering.
 */
public interface BufferListener {

	void onBufferingChanged(int status);

	void onPlayStarted();

	void onPlayPaused();

	/** an episode ended; the controls go back to their start */
	void onPlaybackReset();

	/** playback waits for data */
	void showLoading();

	/** the play position in milliseconds */
	void onProgressChanged(int progress);

	void onPlaybackStopped();

	/**
	 * Reports how far the media is buffered together with the play position at that moment.
	 */
	void onBufferUpdate(int bufferPercent, int currentPosition);

	/** another episode of the list plays */
	void onEpisodeChanged();

	/** the episode is prepared; maxDuration is its length in milliseconds */
	void onPlaybackPrepared(int maxDuration);

	void onVideoSizeChanged(int width, int height);

	/** a page of the play list arrived */
	void onPlayListLoaded();
}
