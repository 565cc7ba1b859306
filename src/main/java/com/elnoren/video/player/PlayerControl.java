/*
 * Narrow view of the running audio service for other screens: whether audio plays, and the id of
 * its series.
 */
package com.elnoren.video.player;

/**
 * What another screen may ask of the running audio service: whether it plays and which series.
 */
public interface PlayerControl {

	boolean isPlaying();

	/** the id of the series being played */
	String getPlayingId();
}
