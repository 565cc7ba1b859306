/*
 * Robolectric test that drives one audio series from the shelf through the player screen and the
 * PlaybackService binder. It starts the stub portal with three 10-minute (600000 ms) episodes,
 * subscribes the series and opens it from MyAudios. It then checks episode choice, seeking, the
 * notification's pause and play broadcasts, a phone call, the saved play-list position, reopening
 * and moving on to the next episode. AppLauncher.idle and MediaApp.play advance the main looper so
 * players and timers move.
 */
package com.elnoren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.R;
import com.elnoren.video.audio.AudioActions;
import com.elnoren.video.db.PlayListDao;
import com.elnoren.video.db.PlayListItem;
import com.elnoren.video.player.AudioPlayerActivity2;
import com.elnoren.video.player.MediaPlayerService;
import com.elnoren.video.player.PlaybackService;
import com.gartetor.ui.MyAudios;
import com.gartetor.xiamenshitu.AppLauncher;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

	private static final String MEDIA = "http://www.media.example/media/";

	@Test
	public void audioChannelPlaysPausesAndResumesTheLastEpisodeAndPosition() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MediaApp.start(600000, MEDIA + "a100-1.mp3", MEDIA + "a100-2.mp3", MEDIA + "a100-3.mp3");
		MediaApp.subscribe(MyAudios.class, 0, "Tales of the Harbour");
		MediaPlayerService service = MediaApp.bind(MediaPlayerService.class);
		// The binder is cast to PlaybackService so the test can read the player's state directly.
		PlaybackService player = (PlaybackService) service.onBind(null);

		MyAudios shelf = Robolectric.buildActivity(MyAudios.class, new Intent(app, MyAudios.class)).setup().get();
		AppLauncher.idle(800);
		GridView shelfGrid = (GridView) shelf.findViewById(R.id.gvAudio);
		// Clicking the first shelf cell records a start of the player screen; the test then builds
		// that screen from the recorded intent, since Robolectric does not launch it.
		shelfGrid.getAdapter().getView(0, null, shelfGrid).performClick();
		Intent open = MediaApp.nextStarted();
		ActivityController<AudioPlayerActivity2> screen = Robolectric.buildActivity(AudioPlayerActivity2.class, open).setup();
		AppLauncher.idle(1500);

		assertEquals("Tales of the Harbour", ((TextView) screen.get().findViewById(R.id.tvTitle)).getText().toString());
		assertTrue(player.isPlaying());
		assertEquals("a100", player.getPlayingId());
		assertEquals(3, player.getAudioList().size());
		assertEquals(600000, player.getDuration());

		// the second episode tapped in the grid, then the thumb let go at 2 minutes
		GridView grid = (GridView) screen.get().findViewById(R.id.gvContent);
		grid.getAdapter().getView(1, null, grid).performClick();
		AppLauncher.idle(300);
		// Tapping grid position 1 gives current index 2, so getCurrentIndex counts from 1.
		assertEquals(2, player.getCurrentIndex());
		SeekBar seek = (SeekBar) screen.get().findViewById(R.id.seekbar_play);
		seek.setProgress(120000);
		// setProgress alone only moves the thumb; calling onStopTrackingTouch by hand acts out
		// letting go at 120000 ms.
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		MediaApp.play(2000);
		// After 2 s of play the bar must show at least 121000, which allows for the progress
		// ticking only once a second.
		assertTrue(String.valueOf(seek.getProgress()), seek.getProgress() >= 121000);

		// the notification's pause and play actions
		app.sendBroadcast(new Intent(AudioActions.pauseAction));
		AppLauncher.idle(100);
		assertFalse(player.isPlaying());
		app.sendBroadcast(new Intent(AudioActions.playAction));
		AppLauncher.idle(100);
		assertTrue(player.isPlaying());

		// paused and left: a phone call that rings and ends leaves it paused, and the play list keeps the
		// episode and the position
		screen.get().findViewById(R.id.ibtn_play).performClick();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		// Ringing then idle acts out a call that comes and ends; a player paused before the call
		// must stay paused.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		AppLauncher.idle(100);
		assertFalse(player.isPlaying());
		// The screen is destroyed before the play list is read, so the saved item reflects leaving
		// the screen.
		screen.pause().stop().destroy();
		PlayListItem saved = PlayListDao.getInstance(app).findBySeriesId("a100");
		// Episode index 2, at or past the 120000 ms seek point.
		assertEquals(2, (int) saved.getCurrentPlay());
		assertTrue(saved.getCurrentPlayTime() >= 120000);

		// opened again: the second episode resumes at its position
		ActivityController<AudioPlayerActivity2> again = Robolectric.buildActivity(AudioPlayerActivity2.class, open).setup();
		AppLauncher.idle(1500);
		MediaApp.play(1000);
		assertEquals(2, player.getCurrentIndex());
		SeekBar seek2 = (SeekBar) again.get().findViewById(R.id.seekbar_play);
		assertTrue(String.valueOf(seek2.getProgress()), seek2.getProgress() >= 120000);

		// at its end the next episode plays
		MediaApp.play(485000);
		assertEquals(3, player.getCurrentIndex());
		assertTrue(player.isPlaying());

		// left while it plays, paused from the notification, opened again: its play button resumes it
		again.pause().stop();
		app.sendBroadcast(new Intent(AudioActions.pauseAction));
		AppLauncher.idle(100);
		assertFalse(player.isPlaying());
		ActivityController<AudioPlayerActivity2> third = Robolectric.buildActivity(AudioPlayerActivity2.class, open).setup();
		AppLauncher.idle(1000);
		// The reopened screen must enable its play button for a paused player, and a single click
		// resumes playback.
		assertTrue(third.get().findViewById(R.id.ibtn_play).isEnabled());
		third.get().findViewById(R.id.ibtn_play).performClick();
		assertTrue(player.isPlaying());
	}
}
