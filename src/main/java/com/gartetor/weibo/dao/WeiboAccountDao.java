/*
 * One process-wide SQLite helper holds the account table. getAll reads every row into new
 * WeiboAccount objects, and update writes an account back as a whole row. Both methods are
 * synchronized on the single instance, so a read never runs at the same time as a write through
 * this helper.
 */
package com.gartetor.weibo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartetor.weibo.WeiboAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the sharing accounts, one row per platform in the "accounts" table of weibo.db.
 */
public class WeiboAccountDao extends SQLiteOpenHelper {

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static WeiboAccountDao instance;

	private WeiboAccountDao(Context context) {
		super(context, "weibo.db", null, 1);
	}

	public static synchronized WeiboAccountDao getInstance(Context context) {
		if (instance == null) {
			// Holding the application context, rather than the caller's, keeps the singleton from
			// pinning an activity.
			instance = new WeiboAccountDao(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because platform is the primary key, there can be at most one row per platform, and
		// update's replace depends on that.
		db.execSQL("CREATE TABLE IF NOT EXISTS accounts (platform INTEGER PRIMARY KEY, uid TEXT, token TEXT, syncState INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the idempotent CREATE statement runs here, so a table that already exists is left
		// exactly as it was.
		onCreate(db);
	}

	/**
	 * The stored accounts, by platform.
	 */
	public synchronized List<WeiboAccount> getAll() {
		List<WeiboAccount> list = new ArrayList<WeiboAccount>();
		// Reads all columns of all rows, ordered by platform ascending. An empty table gives an
		// empty list, never null.
		Cursor cursor = getReadableDatabase().query("accounts", null, null, null, null, null, "platform");
		while (cursor.moveToNext()) {
			WeiboAccount account = new WeiboAccount();
			account.setPlatform(cursor.getInt(cursor.getColumnIndex("platform")));
			account.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			account.setToken(cursor.getString(cursor.getColumnIndex("token")));
			account.setSyncState(cursor.getInt(cursor.getColumnIndex("syncState")));
			list.add(account);
		}
		cursor.close();
		return list;
	}

	/**
	 * Stores the account of its platform, replacing the one stored before.
	 */
	public synchronized boolean update(WeiboAccount account) {
		ContentValues values = new ContentValues();
		values.put("platform", account.getPlatform());
		values.put("uid", account.getUid());
		values.put("token", account.getToken());
		values.put("syncState", account.getSyncState());
		// replace deletes any row with the same platform and inserts the new values. For example,
		// saving platform 2 twice leaves one row holding the second values. replace returns -1 on
		// error, which becomes false here.
		return getWritableDatabase().replace("accounts", null, values) != -1;
	}
}
