/*
 * Application class that fills global configuration once per process and then sets up push
 * messaging. The static block runs when the class loads, before onCreate. It writes paths, user
 * agents, activity and service names, action strings and content URIs into static config fields
 * that other classes read. onCreate stores the application context and sets the bookshelf
 * delegate. Then, when push is enabled, it starts the push service and registers or unregisters
 * the push client according to the saved login mode.
 */
package com.gartetor.xiamenshitu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.CookieManager;

import com.baidu.android.pushservice.PushService;
import com.baidu.push.PushChecker;
import com.baidu.push.PushConfig;
import com.baidu.push.PushManager;
import com.elnoren.bookshelf.BookshelfManager;
import com.elnoren.core.util.ActionConstants;
import com.elnoren.other.config.Config;
import com.elnoren.video.audio.AudioActions;
import com.elnoren.video.util.AppConstants;
import com.gartetor.helper.Logger;
import com.gartetor.AppActions;
import com.gartetor.ApiUrls;
import com.gartetor.BookShelfCallback;
import com.gartetor.LibraryApplication;
import com.gartetor.helper.DeviceConfig;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.PushMessageHandler;
import com.gartetor.scholarship.ScholarshipConfig;
import com.gartetor.school.UserPrefs;
import com.gartetor.weibo.WeiboConfig;

import java.io.File;

public class XiaMenShiTuApplication extends LibraryApplication{

	private static final String logTag = XiaMenShiTuApplication.class.getSimpleName();
	
	static {
		/***************** configurables(start)********************/
		Config.customBuild = true;
		WeiboConfig.appKey = "";
		ApiUrls.extraUrl = "";
		
		// rootDir must be set first, because the cache root below and the video directory further
		// down are both derived from it.
		Config.rootDir = new File(Environment.getExternalStorageDirectory(), "readerapp/citylib");
		CachePaths.rootDir = Config.rootDir.getAbsolutePath();
		DeviceConfig.clientType="androidphone";
		AppActions.welcomeEnabled = false;
		AppActions.debugMode = false;
		Config.extendedMode = true;
		/***************** configurables(end)********************/
		
		CachePaths.rootDir = Config.rootDir.getAbsolutePath();
		Config.userAgent = "SSREADER/3.9.4.2010_ANDROID_2.6";
		Config.clientVersion = "android2.2_SSREADER/4.0.0.0001";
		// authority is set before the content URIs further down, which all concatenate it. Moving
		// this line after them would build the URIs from its earlier value.
		Config.authority = "com.gartetor.xiamenshitu.dao";
		AppActions.loginAction = "com.gartetor.xiamenshitu.LoginActivity";
		AppActions.scanEnabled = true;
		AppActions.compactMode = false;
		AppActions.debugMode = false;
		AppActions.homeButtonEnabled = true;
		ScholarshipConfig.enabled = true;//开启奖学金模块
		Config.readerActivity = "com.gartetor.xiamenshitu.reader.ReaderEx";
		Config.packageName = "com.gartetor.xiamenshitu";
		Config.pathRequestActivity = "com.elnoren.pathserver.PathRequestActivity";
		Config.bookShelfActivity = "com.elnoren.bookshelf.BookShelf";
		Config.httpAsyncService = "com.gartetor.HttpAsyncService";
		Config.downloadManagerService = "com.gartetor.xiamenshitu.SsreaderBookDownloadManager";
		Config.localResourceActivity = "com.gartetor.ui.LocalResourceHostActivity";
		Config.rssDownloadService = "com.gartetor.logic.RssDownloadService";
		Config.settingsActivity = "com.gartetor.xiamenshitu.widget.SettingsActivity";
		Config.appType = 0;
		Config.booksUri = Uri.parse("content://" + Config.authority + "/books");
		Config.bookUri = Uri.parse("content://" + Config.authority + "/book/");
		Config.bookPathUri = Uri.parse("content://" + Config.authority + "/bookpath");
		Config.simpleShelfBooksUri = Uri.parse("content://" + Config.authority + "/shelf/simple/books");
		Config.simpleShelfBookUri = Uri.parse("content://" + Config.authority + "/shelf/simple/book/");
		Config.shelfBooksUri = Uri.parse("content://" + Config.authority + "/shelf/books");
		Config.shelfBookUri = Uri.parse("content://" + Config.authority + "/shelf/book/");
		Config.usersDir = Environment.getExternalStorageDirectory() + "/readerapp/citylibrary/Users/";
		AudioActions.pauseAction = "com.gartetor.xiamenshitu.audioservice.pause";
		AudioActions.playAction = "com.gartetor.xiamenshitu.audioservice.play";
		Config.legacyMode = false;
		AppConstants.videoDir = Config.rootDir.getAbsolutePath()+"/video";
		PushConfig.launchActivityName = "com.gartetor.xiamenshitu.Logo";
		PushConfig.enabled = true;
		AppActions.showNewhandNavigation = false;
		ActionConstants.startAction = "com.superlib.xiamenshitu.startactivity";
		ActionConstants.stopAction = "com.superlib.xiamenshitu.stopactivity";
		
		DeviceConfig.productId = 17;
		// Built at class load from the device model, SDK string and release, so it stays fixed for
		// the life of the process.
		userAgent3 = "SSREADER/3.9.4.2010_ANDROID_2.2("+Build.MODEL+","+Build.VERSION.SDK+","+Build.VERSION.RELEASE+")";
	}

/**
 * Blank final, assigned exactly once in the static block above, which Java requires before class
 * initialisation completes.
 */
public static final String userAgent3;;

	/**
	 * Set in onCreate and null until the application has been created.
	 */
	private static Context appContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		appContext = this;
		
		ensureNoMediaFile();
		initDeviceInfo();
	}
	
	private void ensureNoMediaFile() {
		// Installs a new BookShelfCallback as the shared bookshelf manager's delegate on each
		// application start.
		BookshelfManager.getInstance().setDelegate(new BookShelfCallback());
	}
	
	private void initDeviceInfo() {
		// PushConfig.enabled is set to true in the static block; if it is false, nothing below
		// runs.
		if(PushConfig.enabled){
			/** 百度推送 */
			startService(new Intent(this, PushService.class));
			final PushManager manager = PushManager.getInstance();
			final PushMessageHandler messageHandler=new PushMessageHandler();
			manager.setMessageHandler(messageHandler);
			
			// The manager is started only when the checker reports it is not already running, so
			// it is not started twice.
			if (!PushChecker.isStarted(this)) {
				manager.start(getApplicationContext());
			}
			// A user in any mode other than logged out who is not yet registered gets registered
			// here. A logged-in user who is already registered gets no call.
			if((UserPrefs.getMode(this)!=UserPrefs.MODE_LOGGED_OUT)&&!messageHandler.isAdded(this)){
				//用户登录过，且还没有添加TAGS
				Logger.log(logTag, "addClient");
				messageHandler.registerClient(getApplicationContext());
			}else if(UserPrefs.getMode(this)==UserPrefs.MODE_LOGGED_OUT){//未登录过
				// On the first run while logged out, all WebView cookies are cleared before the
				// first client registration.
				if(!messageHandler.isFirstAdded(this)){
					CookieManager.getInstance().removeAllCookie();
					messageHandler.registerFirstClient(getApplicationContext());
					Logger.log(logTag, "addClientForFirst");
				}else{
					//判断是否已取消第一个TAG
					if(messageHandler.isAdded(this)&&!messageHandler.isCancelled(this)){
						// Logged out after an earlier registration that has not been cancelled
						// yet, so the client is unregistered.
						Logger.log(logTag, "cancelClient");
						messageHandler.unregisterClient(getApplicationContext());
					}
				}
			}
		}
	}
	
}
