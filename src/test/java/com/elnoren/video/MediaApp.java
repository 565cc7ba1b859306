package com.elnoren.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.gartetor.database.CollectionDao;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.PortalServer;

/** What the media tests share: the stub portal, a bound service, a subscribed channel, media files. */
public final class MediaApp {

	private MediaApp() {
	}

	/** Starts the stub portal and gives the media files a length (ms) for Robolectric's player. */
	public static PortalServer start(int length, String... urls) throws Exception {
		PortalServer server = PortalServer.start();
		for (String url : urls) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(length, 0));
		}
		return server;
	}

	/** Creates the service and hands its binder to the screens that bind it; returns the service. */
	public static <S extends Service> S bind(Class<S> type) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, type);
		S service = Robolectric.buildService(type, intent).create().get();
		IBinder binder = service.onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
		return service;
	}

	/** A channel of the given resource type subscribed by the guest of the current school. */
	public static void subscribe(String id, String title, int resourceType) {
		Application app = RuntimeEnvironment.getApplication();
		RssCollectionsInfo channel = new RssCollectionsInfo();
		channel.setName(id);
		channel.setCover(title);
		channel.setUrl("guest");
		channel.setRank(UserPrefs.getSchoolId(app));
		channel.setSubscribeCount(resourceType);
		CollectionDao.getInstance(app).save(channel);
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Lets the clock run (players advance, the progress ticks every second). */
	public static void play(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}
}
