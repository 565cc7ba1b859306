/*
 * Static accessors over one private SharedPreferences file. Each write goes through commit, which
 * saves to disk before returning, and each read gives a fixed default (0, false, 0L or an empty
 * string) until a value is stored. Several setters share the subscriptions timestamp key, so
 * whichever ran last decides what both of its getters return.
 */
package com.gartetor.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings and timestamps, kept in the "app_settings" shared preferences: when the
 * subscriptions and the favourites last changed, the ignored update version, the theme style and
 * which caches were backed up.
 */
public class AppSettings {

	private static final String PREFS = "app_settings";
	private static final String KEY_COLLECTIONS_TIME = "collections_timestamp";
	private static final String KEY_FAVORITES_TIME = "favorites_timestamp";
	private static final String KEY_IGNORED_VERSION = "ignored_version";
	private static final String KEY_THEME_STYLE = "theme_style";
	private static final String KEY_TEXT_ONLY = "text_only_mode";
	private static final String KEY_COVER_BACKED_UP = "cover_backed_up";
	private static final String KEY_COLLECTIONS_BACKED_UP = "collections_backed_up";
	private static final String KEY_OPDS_COVERS_BACKED_UP = "opds_covers_backed_up";

	private AppSettings() {
	}

	private static SharedPreferences prefs(Context context) {
		// The preferences are looked up by name on every call, so any Context of the app reaches
		// the same file.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void putLong(Context context, String key, long value) {
		// commit writes to disk before returning and reports success, which this helper ignores.
		prefs(context).edit().putLong(key, value).commit();
	}

	private static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * The subscriptions changed at this time (a channel or resource was added or removed).
	 */
	public static void setLastUpdateTime(Context context, long time) {
		putLong(context, KEY_COLLECTIONS_TIME, time);
	}
	/**
	 * Writes the same key as setLastUpdateTime, as do the next two setters, so all four overwrite
	 * one stored time.
	 */
	public static void saveChannelUpdateTime(Context context, long time) {
		putLong(context, KEY_COLLECTIONS_TIME, time);
	}
	public static void saveLastClickTime(Context context, long time) {
		putLong(context, KEY_COLLECTIONS_TIME, time);
	}
	public static void setSubscriptionChangeTime(Context context, long time) {
		putLong(context, KEY_COLLECTIONS_TIME, time);
	}
	/**
	 * 0 until any of the four setters has run; getCollectionsVersion reads the very same value.
	 */
	public static long getCollectionsTimestamp(Context context) {
		return prefs(context).getLong(KEY_COLLECTIONS_TIME, 0L);
	}
	public static long getCollectionsVersion(Context context) {
		return prefs(context).getLong(KEY_COLLECTIONS_TIME, 0L);
	}

	/**
	 * The favourites changed at this time.
	 */
	public static void setFavoriteModifiedTime(Context context, long time) {
		putLong(context, KEY_FAVORITES_TIME, time);
	}
	/**
	 * 0 until setFavoriteModifiedTime has stored a time.
	 */
	public static long getFavoritesTimestamp(Context context) {
		return prefs(context).getLong(KEY_FAVORITES_TIME, 0L);
	}

	/**
	 * The update version the user chose to skip.
	 */
	public static void saveIgnoredVersion(Context context, String version) {
		prefs(context).edit().putString(KEY_IGNORED_VERSION, version).commit();
	}
	public static String getIgnoredVersion(Context context) {
		// An empty string until a version is saved.
		return prefs(context).getString(KEY_IGNORED_VERSION, "");
	}

	public static void saveThemeStyle(Context context, int style) {
		prefs(context).edit().putInt(KEY_THEME_STYLE, style).commit();
	}
	public static int getThemeStyle(Context context) {
		// 0 until a style is saved.
		return prefs(context).getInt(KEY_THEME_STYLE, 0);
	}

	public static boolean isTextOnlyMode(Context context) {
		// false when the key was never stored.
		return prefs(context).getBoolean(KEY_TEXT_ONLY, false);
	}

	/**
	 * Each backed-up flag starts false and only turns true: the mark methods set it and nothing
	 * here clears it.
	 */
	public static boolean isCoverBackedUp(Context context) {
		return prefs(context).getBoolean(KEY_COVER_BACKED_UP, false);
	}
	public static void markCoverBackedUp(Context context) {
		putBoolean(context, KEY_COVER_BACKED_UP, true);
	}
	public static boolean isCollectionsBackedUp(Context context) {
		return prefs(context).getBoolean(KEY_COLLECTIONS_BACKED_UP, false);
	}
	public static void markCollectionsBackedUp(Context context) {
		putBoolean(context, KEY_COLLECTIONS_BACKED_UP, true);
	}
	public static boolean isOpdsCoversBackedUp(Context context) {
		return prefs(context).getBoolean(KEY_OPDS_COVERS_BACKED_UP, false);
	}
	public static void markOpdsCoversBackedUp(Context context) {
		putBoolean(context, KEY_OPDS_COVERS_BACKED_UP, true);
	}
}
