/*
 * Two mutable static action names. Code that reads them sees whatever value was last assigned, so
 * they need to be set before any receiver or notification uses them.
 */
package com.elnoren.video.audio;

/**
 * Broadcast actions of the audio notification's pause and play buttons. The application sets its
 * own names at start-up so two apps sharing this code do not answer each other's buttons.
 */
public class AudioActions {

	public static String pauseAction = "com.elnoren.video.action.AUDIO_PAUSE";
	public static String playAction = "com.elnoren.video.action.AUDIO_PLAY";
}
