/*
 * Opens a subscribed series from the video shelf and plays its first episode under Robolectric's
 * shadow VideoView. It checks that progress is saved, resumed, and followed by the next episode.
 * The host's side of playback is acted out by hand: the shadow is given a duration, its prepared
 * and completion listeners are called directly, and the position is set with seekTo. The saved
 * progress is read back through PlayRecordDao by series id and episode. videoOf and find walk the
 * view tree to reach the player's VideoView.
 */
package com.elnoren.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.VideoView;

import com.R;

import com.elnoren.video.db.PlayRecordDao;
import com.elnoren.video.info.PlayRecord;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.ui.MyVideos;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

	@Test
	public void videoChannelPlaysItsEpisodeRecordsProgressAndResumesIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MediaApp.start(0);
		MediaApp.subscribe(MyVideos.class, 0, "Garden Through the Year");

		MyVideos shelf = Robolectric.buildActivity(MyVideos.class, new Intent(app, MyVideos.class)).setup().get();
		AppLauncher.idle(800);
		GridView shelfGrid = (GridView) shelf.findViewById(R.id.gvVideo);
		shelfGrid.getAdapter().getView(0, null, shelfGrid).performClick();
		// The same intent is reused below to open the player a second time.
		Intent open = MediaApp.nextStarted();
		assertEquals(SsvideoPlayerActivity.class.getName(), open.getComponent().getClassName());

		ActivityController<SsvideoPlayerActivity> screen = Robolectric.buildActivity(SsvideoPlayerActivity.class, open).setup();
		AppLauncher.idle(1000);
		ShadowVideoView video = shadowOf(videoOf(screen.get()));
		assertEquals("http://www.media.example/media/v200-1.mp4", video.getVideoURIString());
		// START is the state the shadow records once start is called, so the player began playback
		// by itself.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// prepared by the host, watched to 95 s of 300 s, then left
		video.setDuration(300000);
		// The duration is set on the shadow before the prepared callback, so the saved total of
		// 300000 ms can come from it.
		video.getOnPreparedListener().onPrepared(null);
		videoOf(screen.get()).seekTo(95000);
		// The record is read only after the screen is taken down, so the test expects the progress
		// to be saved on the way out.
		screen.pause().stop().destroy();
		PlayRecord key = new PlayRecord();
		key.setSeriesId("v200");
		key.setVideoEpisode(1);
		// The lookup key is a blank PlayRecord carrying only the series id and the episode number.
		PlayRecord saved = PlayRecordDao.getInstance(app).findRecord(key);
		assertEquals(95000, saved.getPlayLength());
		assertEquals(300000, saved.getTotalLength());

		// opened again: the episode goes on from there
		ActivityController<SsvideoPlayerActivity> again = Robolectric.buildActivity(SsvideoPlayerActivity.class, open).setup();
		AppLauncher.idle(1000);
		VideoView view = videoOf(again.get());
		shadowOf(view).setDuration(300000);
		shadowOf(view).getOnPreparedListener().onPrepared(null);
		// After a fresh prepared callback the position is back at 95000 ms, the playLength saved
		// above.
		assertEquals(95000, view.getCurrentPosition());

		// the end of the first episode plays the next one
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		// Finishing episode 1 switches the same VideoView to the -2 file rather than closing the
		// screen.
		assertEquals("http://www.media.example/media/v200-2.mp4", shadowOf(view).getVideoURIString());
	}

	private static VideoView videoOf(Activity screen) {
		return find(screen.getWindow().getDecorView());
	}

	/**
	 * Depth-first search that returns the first VideoView it meets, or null if the tree holds
	 * none.
	 */
	private static VideoView find(View view) {
		if (view instanceof VideoView) {
			return (VideoView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				VideoView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
