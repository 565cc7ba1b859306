/*
 * Reads and writes saved OPDS logins in the opds_logins table, keyed by id. Unlike the other DAOs,
 * getInstance builds a new object on every call. They all use the single DbHelper, so every object
 * sees the same rows. query loads every row and scans them in memory instead of filtering in SQL.
 */
package com.gartetor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gartetor.document.OpdsLoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "opds_logins" table: the user name and password saved for each OPDS site.
 */
public class OpdsLoginDao {

	private DbHelper dbHelper;

	private OpdsLoginDao(Context context) {
		dbHelper = DbHelper.getInstance(context);
	}

	/**
	 * A fresh object on each call; it holds nothing but the shared helper, so no state is lost
	 * between objects.
	 */
	public static OpdsLoginDao getInstance(Context context) {
		return new OpdsLoginDao(context.getApplicationContext());
	}

	public List<OpdsLoginInfo> getAll() {
		List<OpdsLoginInfo> list = new ArrayList<OpdsLoginInfo>();
		Cursor cursor = dbHelper.getReadableDb().query("opds_logins", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			OpdsLoginInfo info = new OpdsLoginInfo();
			info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			info.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			info.setId(cursor.getInt(cursor.getColumnIndex("id")));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * The login saved under this site id, or null.
	 */
	public OpdsLoginInfo query(int id) {
		// A linear scan over all saved logins, returning the first match; the cost grows with the
		// number of rows.
		for (OpdsLoginInfo info : getAll()) {
			if (info.getId() == id)
				return info;
		}
		return null;
	}

	public boolean deleteLogin(int id) {
		// true only when a row was removed; an unknown id gives false.
		return dbHelper.getWritableDb().delete("opds_logins", "id = ?", new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * Replaces the login saved under the same site id.
	 */
	public boolean save(OpdsLoginInfo info) {
		ContentValues values = new ContentValues();
		values.put("id", info.getId());
		values.put("url", info.getUrl());
		values.put("username", info.getUsername());
		values.put("password", info.getPassword());
		// replace works on the id primary key. If a row with id 3 exists, it is removed and the
		// new values are inserted. replace returns -1 on failure.
		return dbHelper.getWritableDb().replace("opds_logins", null, values) != -1;
	}

	/**
	 * The database is shared and stays open for the other stores.
	 */
	public void close() {
	}
}
