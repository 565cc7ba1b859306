/*
 * Configures the library edition of the application. Its static block fills Config, AppActions,
 * path and action constants when the class loads, before any instance method runs. initPaths is
 * empty, so BaseApplication does not replace those values. onCreate starts the activity monitor,
 * runs the base start-up, installs BookShelfCallback as the bookshelf delegate and sets up push
 * registration by login mode.
 */
package com.gartetor;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.CookieManager;

import com.baidu.android.pushservice.PushService;
import com.elnoren.bookshelf.BookshelfManager;
import com.elnoren.core.util.ActionConstants;
import com.elnoren.core.activity.ActivityMonitor;
import com.elnoren.other.config.Config;
import com.elnoren.util.LogConfig;
import com.elnoren.video.util.AppConstants;
import com.gartetor.helper.Logger;
import com.gartetor.image.path.CachePaths;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.DeviceConfig;
import com.gartetor.logic.PushMessageHandler;
import com.gartetor.scholarship.ScholarshipConfig;
import com.gartetor.school.UserPrefs;
import com.gartetor.weibo.WeiboConfig;

import java.io.File;

public class LibraryApplication extends BaseApplication {
	private final static String TAG2 = LibraryApplication.class.getSimpleName();
	public final static String userAgent2 = "SSREADER/3.9.4.2010_ANDROID_2.2("
			+ Build.MODEL + "," + Build.VERSION.SDK + ","
			+ Build.VERSION.RELEASE + ")";;

	static {
		DeviceConfig.clientType = "androidphone";
		AppActions.libraryEdition = true;
		AppActions.standaloneEdition = false;
		Config.debug = false;
		Config.libraryClient = true;
		WeiboConfig.apkUpdateUrl = "http://apk.example/apis/other/apk.jspx?apkid=com.superlib";
		ApiUrls.apkPageUrl = "http://apk.example/apis/other/apk.jspx?apkid=com.superlib";
		com.gartetor.scholarship.ApiUrls.apkPageUrl = "http://apk.example/apis/other/apk.jspx?apkid=com.superlib";

		// Set first, because CachePaths, usersDir and the video directory below are derived from
		// it.
		Config.rootDir = new File(Environment.getExternalStorageDirectory(),
				"elnoren/iLibrary");
		CachePaths.rootDir = Config.rootDir.getAbsolutePath();
		Config.userAgent = "SSREADER/3.9.4.2010_ANDROID_2.6";
		Config.clientVersion = "android2.2_SSREADER/4.0.0.0001";
		Config.authority = "com.gartetor.dao";
		AppActions.schoolActivity = "com.gartetor.school.SchoolDistrictActivity";
		AppActions.schoolSelectionEnabled = true;
		AppActions.loadNextPageAction = "com.superlib.loadNextPageAction";
		AppActions.notifyDataAction = "com.superlib.notifyDataAction";
		ScholarshipConfig.enabled = true;

		Config.readerActivity = "com.gartetor.reader.ReaderEx";
		Config.packageName = "com.superlib";
		Config.pathRequestActivity = "com.elnoren.pathserver.PathRequestActivity";
		Config.serverUrl = "http://book.m.portal.example/pathserver/getpath.jsp";
		Config.bookShelfActivity = "com.elnoren.bookshelf.BookShelf";
		Config.httpAsyncService = "com.gartetor.HttpAsyncService";
		Config.downloadManagerService = "com.gartetor.SsreaderBookDownloadManager";
		Config.localResourceActivity = Config.bookShelfActivity;
		Config.rssDownloadService = "com.gartetor.logic.RssDownloadService";
		Config.settingsActivity = "com.elnoren.widget.SettingsActivity";
		Config.appType = 0;
		// These URIs are built from Config.authority, so that assignment must stay above them.
		Config.booksUri = Uri.parse("content://" + Config.authority + "/books");
		Config.bookUri = Uri.parse("content://" + Config.authority + "/book/");
		Config.bookPathUri = Uri.parse("content://" + Config.authority + "/bookpath");
		Config.simpleShelfBooksUri = Uri.parse("content://" + Config.authority + "/shelf/simple/books");
		Config.simpleShelfBookUri = Uri.parse("content://" + Config.authority + "/shelf/simple/book/");
		Config.shelfBooksUri = Uri.parse("content://" + Config.authority + "/shelf/books");
		Config.shelfBookUri = Uri.parse("content://" + Config.authority + "/shelf/book/");

		Config.usersDir = Config.rootDir.getAbsolutePath() + "/Users/";
		Config.multiUser = false;

		AppConstants.videoDir = Config.rootDir
				.getAbsolutePath() + "/video";
		com.baidu.push.PushConfig.launchActivityName = "com.gartetor.ui.Logo";
		LogConfig.loggerClass = ActionLogger.class;
		ActionConstants.startAction = "com.superlib.startactivity";
		ActionConstants.stopAction = "com.superlib.stopactivity";
	}

	@Override
	public void onCreate() {
		// Initialised before the base class start-up runs.
		ActivityMonitor.init();
		super.onCreate();
		Logger.log(TAG2, "GarteTorRoboApplication onCreate");

		registerBookShelfCallback();

		initPush();
	}

	private void initPush() {
		// Does nothing unless push is enabled. A logged-in user whose client is not yet added gets
		// registered. A logged-out user is registered once, after cookies are cleared; on later
		// starts, a client that was added and not cancelled is unregistered.
		if (com.baidu.push.PushConfig.enabled) {
			startService(new Intent(this, PushService.class));
			com.baidu.push.m pushManager = com.baidu.push.m.a();
			PushMessageHandler handler = new PushMessageHandler();
			pushManager.a(handler);
			if (!com.baidu.push.n.a(this)) {
				pushManager.a(getApplicationContext());
			}
			if (UserPrefs.getMode(this) != UserPrefs.MODE_LOGGED_OUT
					&& !handler.isAdded(this)) {
				Logger.log(TAG2, "addClient");
				handler.registerClient(getApplicationContext());
			} else if (UserPrefs.getMode(this) == UserPrefs.MODE_LOGGED_OUT) {
				if (!handler.isFirstAdded(this)) {
					CookieManager cookieManager = CookieManager.getInstance();
					// Cookies are cleared only on this first logged-out registration, not on later
					// starts.
					cookieManager.removeAllCookie();
					
					handler.registerFirstClient(getApplicationContext());
					Logger.log(TAG2, "addClientForFirst");
				} else if (handler.isAdded(this) && !handler.isCancelled(this)) {
					Logger.log(TAG2, "cancelClient");
					handler.unregisterClient(getApplicationContext());
				}
			}
		}
	}

	private void registerBookShelfCallback() {
		BookshelfManager.getInstance().setDelegate(new BookShelfCallback());
	}

	@Override
	protected void initPaths() {

	}

	@Override
	public void stopAllServices() {
		// The exit is logged before the base class stops services and clears its instance.
		ActionLogger.exitApplication(getApplicationContext());
		super.stopAllServices();
	}

}
