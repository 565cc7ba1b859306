/*
 * Builds the background-play notification from MediaPlayerService's state at the moment build is
 * called. Its content intent broadcasts the pause or play action that matches that state, and its
 * icon and ongoing flag follow the same state. On API 26 and later a low-importance channel is
 * registered first, as the builder needs one there.
 */
package com.elnoren.video.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elnoren.video.audio.AudioActions;
import com.gartetor.scholarship.DrawableRes;

/**
 * Builds the notification of the audio playing in the background: the episode's name and a
 * button that pauses or plays it again through the service's broadcast actions.
 */
public class NotificationBuilder {

	private static final String CHANNEL_ID = "audio_playback";

	private final MediaPlayerService service;

	public NotificationBuilder(MediaPlayerService service) {
		this.service = service;
	}

	/**
	 * Reads the playing episode and state at the time of the call.
	 */
	public Notification build(Context context) {
		boolean playing = service.mediaPlayer != null && service.mediaPlayer.isPlaying();
		String title = service.currentItem != null ? service.currentItem.getVideoName() : "";
		// The action is the opposite of the state: a playing track offers pause, and a stopped or
		// missing player offers play.
		String action = playing ? AudioActions.pauseAction : AudioActions.playAction;
		// setPackage keeps the broadcast among this app's own receivers. FLAG_IMMUTABLE stops the
		// receiving side from altering the intent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(action).setPackage(context.getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Registering an existing channel id again keeps the existing channel, so doing it on
			// every build is harmless.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Audio",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// The notification is ongoing only while playing, so a paused one can be swiped away.
		return builder.setSmallIcon(playing ? DrawableRes.audio_pause : DrawableRes.audio_start)
				.setContentTitle(title)
				.setOngoing(playing)
				.setContentIntent(pendingIntent)
				.build();
	}
}
