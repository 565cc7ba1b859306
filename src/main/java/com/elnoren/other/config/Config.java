/*
 * Global mutable statics read across the core. BookShelf and BookDownloadManager read
 * readerAction, rootDir, userAgent and the OPDS login, and CoreApplication reads the service class
 * names. Nothing is synchronized, so each value should be set once, early, and then only read.
 */
package com.elnoren.other.config;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * The reader core's settings: storage paths, the class names of the screens and services the app
 * supplies, the content URIs of the shelf, the user agents and the OPDS login of the current
 * download. The application sets them in its static block before anything reads them.
 */
public class Config {

	/**
	 * Feature switches, all off by default.
	 */
	public static boolean debug = false;
	public static boolean libraryClient = false;
	public static boolean customBuild = false;
	public static boolean extendedMode = false;
	public static boolean legacyMode = false;
	public static boolean multiUser = false;

	/** Root folder of the app's files (books, covers, resources). */
	public static File rootDir = new File(Environment.getExternalStorageDirectory(), "elnoren");
	/**
	 * Built from rootDir once, when the class loads, so assigning rootDir later leaves this path
	 * unchanged.
	 */
	public static String usersDir = rootDir.getAbsolutePath() + "/Users/";

	/** User agent of the HTTP requests. */
	public static String userAgent;
	/** Client version string sent to the reader's servers. */
	public static String clientVersion;

	public static String packageName;
	public static String authority;
	public static int appType = 0;

	/**
	 * These class names stay null until the app sets them; CoreApplication skips any service name
	 * that is null.
	 */
	public static String readerActivity;
	public static String pathRequestActivity;
	public static String bookShelfActivity;
	public static String localResourceActivity;
	public static String settingsActivity;
	public static String httpAsyncService;
	public static String downloadManagerService;
	public static String rssDownloadService;

	/** Intent action that opens a book in the reader. */
	public static String readerAction = "com.elnoren.reader.action.OPEN_BOOK";
	/** Intent action that opens the bookshelf. */
	public static final String ACTION_BOOKSHELF = "com.elnoren.bookshelf.action.OPEN";

	/**
	 * The shelf content URIs are also null until the app assigns them.
	 */
	public static Uri booksUri;
	public static Uri bookUri;
	public static Uri bookPathUri;
	public static Uri simpleShelfBooksUri;
	public static Uri simpleShelfBookUri;
	public static Uri shelfBooksUri;
	public static Uri shelfBookUri;

	/** Address of the book path server. */
	public static String serverUrl;
	/** OPDS login used for the next book download. */
	public static String opdsUsername;
	/**
	 * Read at each download call and overwritten by applyLoginForUrl, so they hold whichever
	 * site's login was applied last.
	 */
	public static String opdsPassword;

	/** The site offline downloads start from. */
	public static String defaultSite;
}
