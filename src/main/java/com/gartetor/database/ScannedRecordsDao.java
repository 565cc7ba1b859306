/*
 * Keeps each owner's scan history in scanned_records. getInstance hands out one instance per
 * owner, and every query filters on owner. fetchInfo deletes any earlier row with the same ssnum
 * before inserting, so a rescanned book gets a new, higher _id. Readers sort by _id descending,
 * which puts that book first. getRecords wraps each SearchResultInfo in a map under "resultInfo"
 * and returns either every row or one page.
 */
package com.gartetor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gartetor.document.SearchResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data access for the "scanned_records" table: the books a user found by scanning their ISBN,
 * newest first.
 */
public class ScannedRecordsDao {

	/** Records shown a page in the scan history. */
	public static final int PAGE_SIZE = 10;

	/**
	 * Keyed by owner. Instances are kept for the life of the process, and access is guarded by the
	 * static synchronized getInstance.
	 */
	private static Map<String, ScannedRecordsDao> instances = new HashMap<String, ScannedRecordsDao>();

	private DbHelper dbHelper;
	private String owner;

	private ScannedRecordsDao(Context context, String owner) {
		dbHelper = DbHelper.getInstance(context);
		this.owner = owner;
	}

	public static synchronized ScannedRecordsDao getInstance(Context context, String owner) {
		ScannedRecordsDao dao = instances.get(owner);
		if (dao == null) {
			dao = new ScannedRecordsDao(context.getApplicationContext(), owner);
			instances.put(owner, dao);
		}
		return dao;
	}

	/**
	 * Records a scanned book; a book scanned before moves to the top.
	 */
	public synchronized boolean fetchInfo(SearchResultInfo info) {
		// This delete has to come before the insert, since deleting afterwards would remove the
		// new row. Its result is ignored, so a first scan, with nothing to delete, still goes
		// through.
		delete(info.getSsnum());
		ContentValues values = new ContentValues();
		values.put("owner", owner);
		values.put("ssnum", info.getSsnum());
		values.put("dxid", info.getDxid());
		values.put("title", info.getTitle());
		values.put("author", info.getAuthor());
		values.put("publisher", info.getPublisher());
		values.put("year", info.getYear());
		values.put("isbn", info.getIsbn());
		values.put("coverUrl", info.getCoverUrl());
		values.put("detailUrl", info.getDetailUrl());
		values.put("readUrl", info.getReaderUrl());
		// The scan time is stored, but the ordering used by getRecords is _id.
		values.put("insertTime", System.currentTimeMillis());
		return dbHelper.getWritableDb().insert("scanned_records", null, values) > 0;
	}

	public synchronized int getCount() {
		Cursor cursor = dbHelper.getReadableDb().rawQuery(
				"select count(*) from scanned_records where owner = ?", new String[] { String.valueOf(owner) });
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	/**
	 * Each record is a map holding its SearchResultInfo under "resultInfo".
	 */
	public ArrayList<Map<String, Object>> getRecords() {
		// A null limit returns every row the owner has.
		return getRecords(null);
	}

	/**
	 * One page (from 1) of PAGE_SIZE records, newest first.
	 */
	public ArrayList<Map<String, Object>> getRecords(int page) {
		// Pages count from 1: page 1 gives "0,10" and page 3 gives "20,10", which is records 21 to
		// 30.
		return getRecords((page - 1) * PAGE_SIZE + "," + PAGE_SIZE);
	}

	/**
	 * Both public variants share this reader; the limit string goes straight to SQLite.
	 */
	private synchronized ArrayList<Map<String, Object>> getRecords(String limit) {
		ArrayList<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
		Cursor cursor = dbHelper.getReadableDb().query("scanned_records", null, "owner = ?",
				new String[] { String.valueOf(owner) }, null, null, "_id desc", limit);
		while (cursor.moveToNext()) {
			SearchResultInfo info = new SearchResultInfo();
			info.setSsnum(cursor.getString(cursor.getColumnIndex("ssnum")));
			info.setDxid(cursor.getString(cursor.getColumnIndex("dxid")));
			info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			info.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
			info.setPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
			info.setYear(cursor.getString(cursor.getColumnIndex("year")));
			info.setIsbn(cursor.getString(cursor.getColumnIndex("isbn")));
			info.setCoverUrl(cursor.getString(cursor.getColumnIndex("coverUrl")));
			info.setDetailUrl(cursor.getString(cursor.getColumnIndex("detailUrl")));
			info.setReadUrl(cursor.getString(cursor.getColumnIndex("readUrl")));
			Map<String, Object> record = new HashMap<String, Object>();
			record.put("resultInfo", info);
			records.add(record);
		}
		cursor.close();
		return records;
	}

	public synchronized boolean delete(String ssnum) {
		// true only when a row was removed.
		return dbHelper.getWritableDb().delete("scanned_records", "owner = ? and ssnum = ?",
				new String[] { String.valueOf(owner), String.valueOf(ssnum) }) > 0;
	}
}
