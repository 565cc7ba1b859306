package com.elnoren.video.player;

/**
 * The list of episodes shown for the {@link MediaPlayerService}'s play list.
 */
public interface PlayListView {

	/** the last episode of the series has played */
	void onPlaylistEnd();

	/** the page before the loaded ones was put in front of the list */
	void onPreviousGroupLoaded();

	/** the page after the loaded ones was added to the list */
	void onNextGroupLoaded();
}
