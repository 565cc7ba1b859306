/*
 * Reads and writes the "libraries" table through DatabaseHelper, mapping each row to an
 * OpdsLibraryInfo with toInfo and back with toValues. Rows are found by libKey, or by id, a hash
 * of the URL computed on every write.
 */
package com.gartetor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.util.HashUtil;
import com.gartetor.document.OpdsLibraryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the OPDS catalogues the user keeps, keyed by each catalogue's key.
 */
public class OpdsLibraryDao {

	private DatabaseHelper helper;

	public OpdsLibraryDao(Context context) {
		// The application context keeps the helper from holding the caller's activity.
		helper = new DatabaseHelper(context.getApplicationContext());
	}

	public List<OpdsLibraryInfo> getAll() {
		List<OpdsLibraryInfo> list = new ArrayList<OpdsLibraryInfo>();
		// An empty table gives an empty list; rows come sorted by SQLite's rowid.
		Cursor cursor = helper.getReadableDatabase().query("libraries", null, null, null, null, null, "rowid");
		while (cursor.moveToNext())
			list.add(toInfo(cursor));
		cursor.close();
		return list;
	}

	/**
	 * Returns null when no catalogue has this key.
	 */
	public OpdsLibraryInfo get(String key) {
		Cursor cursor = helper.getReadableDatabase().query("libraries", null, "libKey = ?",
				new String[] { String.valueOf(key) }, null, null, null);
		OpdsLibraryInfo info = cursor.moveToFirst() ? toInfo(cursor) : null;
		cursor.close();
		return info;
	}

	/**
	 * Returns null when no catalogue has this id (the hash of its address).
	 */
	public OpdsLibraryInfo query(int id) {
		// Catalogues with the same URL share an id, and then the first row found is returned.
		Cursor cursor = helper.getReadableDatabase().query("libraries", null, "id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		OpdsLibraryInfo info = cursor.moveToFirst() ? toInfo(cursor) : null;
		cursor.close();
		return info;
	}

	public boolean exists(String key) {
		return get(key) != null;
	}

	public boolean insert(OpdsLibraryInfo info) {
		// insert reports -1 on failure, for instance when the key is already stored, which is why
		// save goes through exists first.
		return helper.getWritableDatabase().insert("libraries", null, toValues(info)) != -1;
	}

	public boolean update(OpdsLibraryInfo info) {
		// True only when a row with the key was changed.
		return helper.getWritableDatabase().update("libraries", toValues(info), "libKey = ?",
				new String[] { String.valueOf(info.getKey()) }) > 0;
	}

	/**
	 * Updates the catalogue with the same key, or adds it.
	 */
	public boolean save(OpdsLibraryInfo info) {
		return exists(info.getKey()) ? update(info) : insert(info);
	}

	public boolean delete(String key) {
		return helper.getWritableDatabase().delete("libraries", "libKey = ?",
				new String[] { String.valueOf(key) }) > 0;
	}

	public void close() {
		helper.close();
	}

	private ContentValues toValues(OpdsLibraryInfo info) {
		ContentValues values = new ContentValues();
		values.put("libKey", info.getKey());
		// id is recomputed from the URL on every write, so changing a catalogue's URL changes its
		// id too.
		values.put("id", HashUtil.hash(info.getUrl()));
		values.put("name", info.getName());
		values.put("url", info.getUrl());
		values.put("summary", info.getSummary());
		values.put("searchUrl", info.getSearchUrl());
		return values;
	}

	private OpdsLibraryInfo toInfo(Cursor cursor) {
		OpdsLibraryInfo info = new OpdsLibraryInfo();
		// Columns are looked up by name, so their order in the table does not matter.
		info.setKey(cursor.getString(cursor.getColumnIndex("libKey")));
		info.setId(cursor.getInt(cursor.getColumnIndex("id")));
		info.setName(cursor.getString(cursor.getColumnIndex("name")));
		info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		info.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
		info.setSearchUrl(cursor.getString(cursor.getColumnIndex("searchUrl")));
		return info;
	}
}
