package com.gartetor.coursedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.R;
import com.elnoren.video.MediaApp;
import com.elnoren.video.VideoActionLogTest;
import com.elnoren.video.db.DownloadDao;
import com.elnoren.video.db.PlayListItem;
import com.elnoren.video.db.SeriesDao;
import com.elnoren.video.db.VideoDao;
import com.elnoren.video.db.VideoInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.ui.OpenCourseActivity;
import com.gartetor.ui.OpenCourseTest;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest {

	/** The download tables are singletons that outlive a test: each test opens them afresh. */
	@Before
	public void freshDaos() throws Exception {
		for (Class<?> dao : new Class<?>[] { VideoDao.class, SeriesDao.class, DownloadDao.class }) {
			java.lang.reflect.Field instance = dao.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/**
	 * Holds the answers for the first episode's file until the latch opens; returns the route it held.
	 */
	private static PortalServer.Route holdFirstEpisode(PortalServer server, CountDownLatch hold) {
		PortalServer.Route file = server.route("/media/301-1.mp4");
		server.route("/media/301-1.mp4", (s, q, b) -> {
			hold.await(10, TimeUnit.SECONDS);
			return file.answer(s, q, b);
		});
		return file;
	}

	@Test
	public void episodesQueuedFromThePlayerArePausedResumedPlayedFromTheirFilesAndRemoved() throws Exception {
		PortalServer server = MediaApp.start(0);
		// the first episode's file comes once the test lets it
		CountDownLatch hold = new CountDownLatch(1);
		PortalServer.Route file = holdFirstEpisode(server, hold);
		try {
			// from the launcher: a course of the library's open courses, in its player
			server.requests.clear();
			ActivityController<OpenCourseActivity> courses = MediaApp.tapCourse(0);
			ActivityController<SsvideoPlayerActivity> playing = Robolectric.buildActivity(SsvideoPlayerActivity.class,
					MediaApp.nextStarted()).setup();
			SsvideoPlayerActivity player = playing.get();
			AppLauncher.idle(1000);

			// the first episode is queued, then the second, which waits behind it; a second tap adds nothing
			ArrayList<View> found = new ArrayList<View>();
			player.getWindow().getDecorView().findViewsWithText(found, "下载", View.FIND_VIEWS_WITH_TEXT);
			View download = found.get(0);
			download.performClick();
			List<VideoView> video = new ArrayList<VideoView>();
			OpenCourseTest.collect(player.getWindow().getDecorView(), VideoView.class, video);
			shadowOf(video.get(0)).getOnCompletionListener().onCompletion(null);
			download.performClick();
			download.performClick();
			AppLauncher.idle(500);
			VideoDao videos = VideoDao.getInstance(RuntimeEnvironment.getApplication());
			assertEquals(1, (int) videos.findVideo("301-1").getState());
			assertEquals(3, (int) videos.findVideo("301-2").getState());
			assertEquals("Planets", videos.findVideo("301-2").getVideoName());
			assertEquals(2, VideoActionLogTest.logged(server, "funName=downVideo").size());

			// back on the open courses, their downloads tab: a tap pauses the running one, and the waiting one runs
			OpenCourseActivity screen = downloadsTab(courses, playing);
			assertEquals(1, rows(screen.getWindow().getDecorView(), "Planets").size());
			rows(screen.getWindow().getDecorView(), "The Night Sky").get(0).performClick();
			hold.countDown();
			for (int i = 0; i < 50 && videos.findVideo("301-2").getState() != 0; i++) {
				AppLauncher.idle(100);
			}
			assertEquals(0, (int) videos.findVideo("301-2").getState());
			assertEquals(2, (int) videos.findVideo("301-1").getState());

			// another tap resumes it: both files are here
			rows(screen.getWindow().getDecorView(), "The Night Sky").get(0).performClick();
			for (int i = 0; i < 50 && videos.findVideo("301-1").getState() != 0; i++) {
				AppLauncher.idle(100);
			}
			for (String id : new String[] { "301-1", "301-2" }) {
				VideoInfo done = videos.findVideo(id);
				assertEquals(id, 0, (int) done.getState());
				assertEquals("MEDIA:" + id + ":" + "x".repeat(32),
						new String(Files.readAllBytes(new File(done.getLocalPath()).toPath()), StandardCharsets.UTF_8));
			}
			AppLauncher.idle(500);
			List<View> rows = rows(screen.getWindow().getDecorView(), "The Night Sky");
			assertEquals(1, rows.size());

			// a finished one plays from its file
			rows.get(0).performClick();
			Intent play = MediaApp.nextStarted();
			assertEquals(SsvideoPlayerActivity.class.getName(), play.getComponent().getClassName());
			assertEquals(0, play.getIntExtra("videoType", -1));
			assertEquals(videos.findVideo("301-1").getLocalPath(),
					((PlayListItem) play.getSerializableExtra("playListBean")).getVideoLocalPath());

			// in edit mode its icon removes it with its file
			File played = new File(videos.findVideo("301-1").getLocalPath());
			screen.findViewById(R.id.btnEdit).performClick();
			rows(screen.getWindow().getDecorView(), "The Night Sky").get(0).findViewById(R.id.ivDownloadState).performClick();
			assertFalse(played.exists());
			assertNull(videos.findVideo("301-1"));
			assertTrue(rows(screen.getWindow().getDecorView(), "The Night Sky").isEmpty());
		} finally {
			hold.countDown();
			server.route("/media/301-1.mp4", file);
		}
	}

	@Test
	public void aDownloadPausedAndResumedBeforeItsServerAnswersFinishes() throws Exception {
		PortalServer server = MediaApp.start(0);
		// the episode's file comes once the test lets it
		CountDownLatch hold = new CountDownLatch(1);
		PortalServer.Route file = holdFirstEpisode(server, hold);
		try {
			// the course's first episode queued from its player
			ActivityController<OpenCourseActivity> courses = MediaApp.tapCourse(0);
			ActivityController<SsvideoPlayerActivity> playing = downloadFromPlayer();
			AppLauncher.idle(500);
			VideoDao videos = VideoDao.getInstance(RuntimeEnvironment.getApplication());
			assertEquals(1, (int) videos.findVideo("301-1").getState());

			// on the downloads tab, a tap pauses it and another resumes it, before its server answers
			OpenCourseActivity screen = downloadsTab(courses, playing);
			rows(screen.getWindow().getDecorView(), "The Night Sky").get(0).performClick();
			rows(screen.getWindow().getDecorView(), "The Night Sky").get(0).performClick();
			hold.countDown();
			for (int i = 0; i < 50 && videos.findVideo("301-1").getState() != 0; i++) {
				AppLauncher.idle(100);
			}
			assertEquals(0, (int) videos.findVideo("301-1").getState());
			assertEquals("MEDIA:301-1:" + "x".repeat(32),
					new String(Files.readAllBytes(new File(videos.findVideo("301-1").getLocalPath()).toPath()), StandardCharsets.UTF_8));
		} finally {
			hold.countDown();
			server.route("/media/301-1.mp4", file);
		}
	}

	@Test
	public void aDownloadItsServerRefusesIsKeptPausedUntilATapResumesIt() throws Exception {
		PortalServer server = MediaApp.start(0);
		PortalServer.Route file = server.route("/media/301-1.mp4");
		server.route("/media/301-1.mp4", (s, q, b) -> new PortalServer.Reply(503, "busy"));
		try {
			ActivityController<OpenCourseActivity> courses = MediaApp.tapCourse(0);
			ActivityController<SsvideoPlayerActivity> playing = downloadFromPlayer();
			AppLauncher.idle(1000);
			VideoDao videos = VideoDao.getInstance(RuntimeEnvironment.getApplication());
			assertEquals(2, (int) videos.findVideo("301-1").getState());

			// once the server answers again, a tap on the downloads tab resumes it
			server.route("/media/301-1.mp4", file);
			OpenCourseActivity screen = downloadsTab(courses, playing);
			rows(screen.getWindow().getDecorView(), "The Night Sky").get(0).performClick();
			for (int i = 0; i < 50 && videos.findVideo("301-1").getState() != 0; i++) {
				AppLauncher.idle(100);
			}
			assertEquals(0, (int) videos.findVideo("301-1").getState());
		} finally {
			server.route("/media/301-1.mp4", file);
		}
	}

	/** Opens the player that the course's tap started and taps its download button. */
	private static ActivityController<SsvideoPlayerActivity> downloadFromPlayer() throws Exception {
		ActivityController<SsvideoPlayerActivity> playing = Robolectric.buildActivity(SsvideoPlayerActivity.class,
				MediaApp.nextStarted()).setup();
		AppLauncher.idle(1000);
		ArrayList<View> found = new ArrayList<View>();
		playing.get().getWindow().getDecorView().findViewsWithText(found, "下载", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		return playing;
	}

	/** Leaves the player for the open courses, on their downloads tab. */
	private static OpenCourseActivity downloadsTab(ActivityController<OpenCourseActivity> courses,
			ActivityController<SsvideoPlayerActivity> playing) throws Exception {
		playing.pause();
		OpenCourseActivity screen = courses.restart().resume().get();
		playing.stop().destroy();
		((RadioGroup) screen.findViewById(R.id.rgContainer)).check(R.id.rbGroup);
		AppLauncher.idle(1000);
		return screen;
	}

	/** The shown download rows titled so. */
	private static List<View> rows(View view, String title) {
		List<View> out = new ArrayList<View>();
		if (view.getId() == R.id.tvItemTitle && title.equals(((TextView) view).getText().toString())) {
			out.add((View) view.getParent().getParent());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(rows(((ViewGroup) view).getChildAt(i), title));
			}
		}
		return out;
	}
}
