/*
 * Checks that playing and downloading an open course's episode each send exactly one log request
 * to the portal stub, while a subscribed series played the same way sends no play entry. Every
 * request the stub receives is kept in its requests list. The list is cleared after start, so only
 * what the test causes is counted. The logged helper filters that list down to the log requests of
 * one kind.
 */
package com.elnoren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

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
		// Cleared so that requests made while the app starts don't spoil the exactly-one checks
		// below.
		server.requests.clear();

		// an open course played (module 1) from the launcher, and a subscribed video series (no module)
		MediaApp.tapCourse(1);
		SsvideoPlayerActivity course = Robolectric.buildActivity(SsvideoPlayerActivity.class, MediaApp.nextStarted())
				.setup().get();
		PlayListCallback series = new PlayListCallback();
		series.setId("v200");
		Robolectric.buildActivity(SsvideoPlayerActivity.class, new Intent(app, SsvideoPlayerActivity.class)
				.putExtra("SeriesInfo", series).putExtra("videoType", 1)).setup();
		AppLauncher.idle(1500);

		// the course's episode queued for download from its player
		ArrayList<View> download = new ArrayList<View>();
		// The download button is found by its text through the window's decor view, and the first
		// match is clicked.
		course.getWindow().getDecorView().findViewsWithText(download, "下载", View.FIND_VIEWS_WITH_TEXT);
		download.get(0).performClick();
		AppLauncher.idle(1000);

		assertEquals(1, logged(server, "funName=showVideo").size());
		assertTrue(logged(server, "funName=showVideo").get(0).contains("videoId=302"));
		assertEquals(1, logged(server, "funName=downVideo").size());
		assertTrue(logged(server, "funName=downVideo").get(0).contains("videoId=302"));
	}

	public static List<String> logged(PortalServer server, String what) {
		List<String> out = new ArrayList<String>();
		// The list is locked while it is scanned, so requests recorded by the stub can't change it
		// mid-loop.
		synchronized (server.requests) {
			for (String request : server.requests) {
				// A request counts only if it goes to tong.jsp and also carries the given text,
				// such as funName=showVideo.
				if (request.contains("/tong.jsp") && request.contains(what)) {
					out.add(request);
				}
			}
		}
		return out;
	}
}
