package com.elnoren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.elnoren.video.db.VideoInfo;
import com.elnoren.video.download.DownloadBinder;
import com.elnoren.video.download.DownloadObserver;
import com.elnoren.video.download.FileDownloadService;
import com.elnoren.video.info.PlayListCallback;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class VideoActionLogTest {

	@Test
	public void playingAndDownloadingAnOpenCourseAreLoggedButNotOtherModules() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PortalServer server = MediaApp.start(0);
		server.requests.clear();

		// an open course played (module 1), and a subscribed video series (no module)
		PlayListCallback course = new PlayListCallback();
		course.setId("302");
		Robolectric.buildActivity(SsvideoPlayerActivity.class, new Intent(app, SsvideoPlayerActivity.class)
				.putExtra("SeriesInfo", course).putExtra("videoType", 1).putExtra("moduleId", 1)).setup();
		PlayListCallback series = new PlayListCallback();
		series.setId("v200");
		Robolectric.buildActivity(SsvideoPlayerActivity.class, new Intent(app, SsvideoPlayerActivity.class)
				.putExtra("SeriesInfo", series).putExtra("videoType", 1)).setup();
		AppLauncher.idle(1500);

		// an open course episode queued for download; no screen queues a new one (the download list
		// only resumes the service's own), so the service's binder is handed it as that list hands it
		FileDownloadService service = Robolectric.buildService(FileDownloadService.class).create().get();
		VideoInfo video = new VideoInfo();
		video.setVideoId("302-1");
		video.setSeriesId("302");
		video.setOwnerType(1);
		video.setRemoteUrl("http://www.media.example/media/302-1.mp4");
		((DownloadBinder) service.onBind(null)).startDownload(video, new Quiet());
		AppLauncher.idle(1000);

		assertEquals(1, logged(server, "funName=showVideo").size());
		assertTrue(logged(server, "funName=showVideo").get(0).contains("videoId=302"));
		assertEquals(1, logged(server, "funName=downVideo").size());
		assertTrue(logged(server, "funName=downVideo").get(0).contains("videoId=302"));
	}

	private static List<String> logged(PortalServer server, String what) {
		List<String> out = new ArrayList<String>();
		synchronized (server.requests) {
			for (String request : server.requests) {
				if (request.contains("/tong.jsp") && request.contains(what)) {
					out.add(request);
				}
			}
		}
		return out;
	}

	private static final class Quiet implements DownloadObserver {
		public void onWaiting(String msg) {
		}

		public void onDownloadPrepared(VideoInfo video) {
		}

		public void onDownloadProgress(int size, int totalSize) {
		}

		public void onDownloadCompleted() {
		}

		public void onDownloadError(String msg) {
		}
	}
}
