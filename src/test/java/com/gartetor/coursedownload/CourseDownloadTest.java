package com.gartetor.coursedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.R;
import com.elnoren.video.MediaApp;
import com.elnoren.video.db.DownloadDao;
import com.elnoren.video.db.PlayListItem;
import com.elnoren.video.db.SeriesDao;
import com.elnoren.video.db.VideoDao;
import com.elnoren.video.db.VideoInfo;
import com.elnoren.video.download.FileDownloadService;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.ui.OpenCourseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.gartetor.xiamenshitu.AppLauncher;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest {

	private static final String MEDIA = "http://www.media.example/media/";

	/** The download tables are singletons that outlive a test: each test opens them afresh. */
	@Before
	public void freshDaos() throws Exception {
		for (Class<?> dao : new Class<?>[] { VideoDao.class, SeriesDao.class, DownloadDao.class }) {
			java.lang.reflect.Field instance = dao.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@Test
	public void aPausedDownloadResumesThenTheWaitingOneAFinishedOnePlaysFromItsFileAndIsRemoved() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MediaApp.start(0);
		OpenCourseActivity screen = openCourse(app);
		VideoDao videos = VideoDao.getInstance(app);
		videos.insertVideo(video("301-1", "The Night Sky", 1));
		videos.insertVideo(video("301-2", "Planets", 3));
		// the service, started anew, shows the download left running as paused
		MediaApp.bind(FileDownloadService.class);
		((RadioGroup) screen.findViewById(R.id.rgContainer)).check(R.id.rbGroup);
		AppLauncher.idle(1000);

		// the paused one waits for a tap, the waiting one behind it
		assertEquals(2, (int) videos.findVideo("301-1").getState());
		assertEquals(3, (int) videos.findVideo("301-2").getState());
		assertNull(videos.findVideo("301-1").getLocalPath());
		rows(screen.getWindow().getDecorView(), "The Night Sky").get(0).performClick();
		AppLauncher.idle(2500);

		// the resumed one finished, then the waiting one ran: both files are here and listed as done
		for (String id : new String[] { "301-1", "301-2" }) {
			VideoInfo done = videos.findVideo(id);
			assertEquals(id, 0, (int) done.getState());
			assertEquals("MEDIA:" + id + ":" + "x".repeat(32),
					new String(Files.readAllBytes(new File(done.getLocalPath()).toPath()), StandardCharsets.UTF_8));
		}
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
		File file = new File(videos.findVideo("301-1").getLocalPath());
		screen.findViewById(R.id.btnEdit).performClick();
		rows(screen.getWindow().getDecorView(), "The Night Sky").get(0).findViewById(R.id.ivDownloadState).performClick();
		assertFalse(file.exists());
		assertNull(videos.findVideo("301-1"));
		assertTrue(rows(screen.getWindow().getDecorView(), "The Night Sky").isEmpty());
	}

	@Test
	public void pausingTheRunningDownloadStartsTheWaitingOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MediaApp.start(0);
		// A file that comes slowly: its first bytes, then the rest once the test lets it.
		CountDownLatch rest = new CountDownLatch(1);
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		slow.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 64);
			exchange.getResponseBody().write(new byte[16]);
			exchange.getResponseBody().flush();
			try {
				rest.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.getResponseBody().write(new byte[48]);
			exchange.close();
		});
		slow.start();
		try {
			OpenCourseActivity screen = openCourse(app);
			MediaApp.bind(FileDownloadService.class);
			VideoDao videos = VideoDao.getInstance(app);
			VideoInfo running = video("301-1", "The Night Sky", 1);
			running.setRemoteUrl("http://localhost:" + slow.getAddress().getPort() + "/301-1.mp4");
			videos.insertVideo(running);
			videos.insertVideo(video("301-2", "Planets", 3));
			((RadioGroup) screen.findViewById(R.id.rgContainer)).check(R.id.rbGroup);
			for (int i = 0; i < 50 && DownloadDao.getInstance(app).getTotalProgress("301-1") < 16; i++) {
				AppLauncher.idle(100);
			}
			assertEquals(16, DownloadDao.getInstance(app).getTotalProgress("301-1"));

			// a tap pauses the running one; the waiting one runs once it has stopped
			rows(screen.getWindow().getDecorView(), "The Night Sky").get(0).performClick();
			rest.countDown();
			for (int i = 0; i < 50 && videos.findVideo("301-2").getState() != 0; i++) {
				AppLauncher.idle(100);
			}
			assertEquals(0, (int) videos.findVideo("301-2").getState());
			assertEquals(2, (int) videos.findVideo("301-1").getState());
			assertTrue(DownloadDao.getInstance(app).getTotalProgress("301-1") > 0);
		} finally {
			slow.stop(0);
		}
	}

	/** The course opened from the home page of the open courses: its player keeps the series for the download list. */
	private static OpenCourseActivity openCourse(Application app) throws Exception {
		OpenCourseActivity screen = Robolectric.buildActivity(OpenCourseActivity.class,
				new Intent(app, OpenCourseActivity.class)).setup().get();
		AppLauncher.idle(1500);
		ArrayList<View> covers = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(covers, "Introduction to Astronomy",
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		covers.get(0).performClick();
		Robolectric.buildActivity(SsvideoPlayerActivity.class, MediaApp.nextStarted()).setup();
		return screen;
	}

	/**
	 * An episode's download as FileDownloadService.start stores it (1 started, 3 waiting behind a running
	 * one): no screen of the app starts a new course download (the download list only resumes the
	 * stored ones), so the test lays the row.
	 */
	private static VideoInfo video(String id, String name, int state) {
		VideoInfo video = new VideoInfo();
		video.setVideoId(id);
		video.setVideoName(name);
		video.setSeriesId("301");
		video.setRemoteUrl(MEDIA + id + ".mp4");
		video.setOwnerType(1);
		video.setState(state);
		return video;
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
