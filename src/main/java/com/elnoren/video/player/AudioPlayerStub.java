/*
 * The audio service's binder is expected to implement PlayerControl itself, so a plain cast is
 * enough and any other binder gives null.
 */
package com.elnoren.video.player;

import android.os.IBinder;

/**
 * Turns the binder of the {@link MediaPlayerService} into its {@link PlayerControl}.
 */
public class AudioPlayerStub {

	/**
	 * @return the control, or null when the binder is not the audio service's
	 */
	public static PlayerControl asInterface(IBinder binder) {
		if (binder instanceof PlayerControl) {
			return (PlayerControl) binder;
		}
		return null;
	}
}
