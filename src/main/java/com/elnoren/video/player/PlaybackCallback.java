package com.elnoren.video.player;

/**
 * What the {@link AudioController} reports about the track it plays.
 */
public interface PlaybackCallback {

	/** the stream is buffered up to bufferProgress percent */
	void onBufferProgress(int bufferProgress);

	/** the track played to its end, or could not be played after all retries */
	void onPlaybackFinished();

	/** the track failed and should be started again */
	void restartPlayback();

	/** the track is prepared and plays; its duration is known */
	void onPlaybackPrepared();

	/** the play position in milliseconds, reported about once a second */
	void onProgressChanged(int progress);
}
