/*
 * One shared instance reads and writes a user's row in the settings table. getSettings maps the
 * matching row to an RssSettingsInfo. saveSettings uses replace, which relies on the unique
 * username column to swap the old row for the new one. Both methods are synchronized on the shared
 * instance.
 */
package com.gartetor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.RssSettingsInfo;

/**
 * Data access for the "settings" table: one row of reading settings per user name.
 */
public class SettingsDao {

	private static SettingsDao instance;
	private DbHelper dbHelper;

	private SettingsDao(Context context) {
		dbHelper = DbHelper.getInstance(context);
	}

	public static synchronized SettingsDao getInstance(Context context) {
		if (instance == null)
			instance = new SettingsDao(context.getApplicationContext());
		return instance;
	}

	/**
	 * Returns null when the user has no settings saved.
	 */
	public synchronized RssSettingsInfo getSettings(String username) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		// username is unique in the table, so at most one row matches.
		Cursor cursor = db.query("settings", null, "username = ?", new String[] { String.valueOf(username) },
				null, null, null);
		RssSettingsInfo info = null;
		// An empty cursor leaves info null, which is the "nothing saved" result.
		if (cursor.moveToFirst()) {
			info = new RssSettingsInfo();
			info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			info.setFontLevel(cursor.getInt(cursor.getColumnIndex("fontLevel")));
			info.setOnlyWifi(cursor.getInt(cursor.getColumnIndex("onlyWifi")));
			info.setImported(cursor.getInt(cursor.getColumnIndex("imported")));
			info.setSyncState(cursor.getInt(cursor.getColumnIndex("syncState")));
			info.setState(cursor.getInt(cursor.getColumnIndex("state")));
			info.setType(cursor.getInt(cursor.getColumnIndex("type")));
			info.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
		}
		cursor.close();
		return info;
	}

	/**
	 * Replaces the user's row with these settings.
	 */
	public synchronized boolean saveSettings(RssSettingsInfo info) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		ContentValues values = new ContentValues();
		values.put("username", info.getUsername());
		values.put("fontLevel", info.getFontLevel());
		values.put("onlyWifi", info.getOnlyWifi());
		values.put("imported", info.getImported());
		values.put("syncState", info.getSyncState());
		values.put("state", info.getState());
		values.put("type", info.getType());
		values.put("owner", info.getOwner());
		// If the username already exists, replace deletes that row and inserts a new one with a
		// new _id. Every column is written, so a field left unset in info overwrites the stored
		// value with the field's default. -1 means failure.
		return db.replace("settings", null, values) != -1;
	}
}
