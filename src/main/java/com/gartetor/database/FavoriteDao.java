/*
 * Keeps one favorites table per owner and reads and writes RssFavoriteInfo records in it, keyed by
 * the newsID column. getInstance caches one instance per owner string; the constructor derives a
 * quoted table name from the URL-encoded owner and asks DbHelper to create that table before any
 * query runs. save looks a record up by its title, stored as newsID, and then updates it or
 * inserts a new one. toValues and toInfo map every field between the record and the row, and the
 * raw owner is written into each row.
 */
package com.gartetor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.RssFavoriteInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteDao {
	
	// one instance per owner
	private static Map<String, FavoriteDao> instances;
	
	private DbHelper dbHelper;
	private String owner;
	/**
	 * Double-quoted so that characters produced by URL encoding, such as '+' or '%', are accepted
	 * as part of the identifier.
	 */
	private String favoriteTable;
	
	private FavoriteDao(Context context, String owner) {
		dbHelper = DbHelper.getInstance(context);
		this.owner = owner;
		// Only the local copy is encoded; the field keeps the raw owner, which toValues stores in
		// each row. An owner of "a b" gives the table "favorite a+b".
		owner = URLEncoder.encode(owner);
		favoriteTable = "\"favorite" + owner + "\"";
		SQLiteDatabase db = dbHelper.getWritableDb();
		try {
			// A failure here is only printed, so later queries on this table would fail in their
			// own try blocks.
			dbHelper.createFavoriteTable(db, owner);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static synchronized FavoriteDao getInstance(Context context, String owner) {
		if(instances == null)
			instances = new HashMap<String, FavoriteDao>();
		FavoriteDao instance = instances.get(owner);
		if(instance == null) {
			instance = new FavoriteDao(context.getApplicationContext(), owner);
			instances.put(owner, instance);
		}
		return instance;
	}
	
	/**
	 * Counts every row in this owner's table; a closed database or a failed query gives 0.
	 */
	public int count2() {
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) return 0;
		
		String sql = "select count(*) from " + favoriteTable;
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
			cursor.close();
			return count;
		}
		return count;
	}
	
	public List<RssFavoriteInfo> getAll() {
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) return null;
		
		Cursor cursor = null;
		List<RssFavoriteInfo> list = new ArrayList<RssFavoriteInfo>();
		try {
			// The ORDER BY is attached to the table name so that it lands right after FROM in the
			// built statement, listing the most recently inserted rows first. Updates keep a row's
			// rowid, so saving an existing favorite does not move it up.
			cursor = db.query(favoriteTable + " order by RowId desc", null, 
					null, null, 
					null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
				return list;
			}
			while (cursor.moveToNext()) 
				list.add(toInfo(cursor));
			cursor.close();
			return list;
		}
		return list;
	}
	
	public RssFavoriteInfo getByNewsId(String articleId) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) return null;
		
		Cursor cursor = null;
		RssFavoriteInfo info = null;
		try {
			cursor = db.query(favoriteTable, null, 
					"newsID = ?", new String[]{String.valueOf(articleId)}, 
					null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}
			// newsID is the lookup key, so only the first match is returned.
			info = cursor.moveToFirst() ? toInfo(cursor) : null;
			cursor.close();
			return info;
		}
		return null;
	}
	
	private RssFavoriteInfo toInfo(Cursor cursor) {
		RssFavoriteInfo info = new RssFavoriteInfo();
		// Columns map to fields by name, not by meaning: title holds newsID, author holds title,
		// url holds article, and so on. toValues writes the same pairs back.
		info.setTitle(cursor.getString(cursor.getColumnIndex("newsID")));
		info.setAuthor(cursor.getString(cursor.getColumnIndex("title")));
		info.setPublisher(cursor.getString(cursor.getColumnIndex("cover")));
		info.setIsbn(cursor.getString(cursor.getColumnIndex("pubData")));
		info.setUrl(cursor.getString(cursor.getColumnIndex("article")));
		info.setCoverUrl(cursor.getString(cursor.getColumnIndex("abstract")));
		info.setCreateTime(cursor.getLong(cursor.getColumnIndex("insertTime")));
		info.setFavoriteType(cursor.getInt(cursor.getColumnIndex("resourceType")));
		info.setNote(cursor.getString(cursor.getColumnIndex("author")));
		info.setTag(cursor.getString(cursor.getColumnIndex("isbn")));
		info.setSourceName(cursor.getString(cursor.getColumnIndex("detailUrl")));
		info.setRemark(cursor.getString(cursor.getColumnIndex("source")));
		info.setPath(cursor.getString(cursor.getColumnIndex("sourceUrl")));
		return info;
	}
	
	public boolean exists(String articleId) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) {
			return false;
		}
		Cursor cursor = null;
		try {
			cursor = db.query(favoriteTable, null, 
				"newsID = ?", new String[]{String.valueOf(articleId)},
				null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null) {
			return false;
		} else {
			int count = cursor.getCount();
			cursor.close();
			return (count > 0);
		}
	}
	
	/**
	 * The title doubles as the key, so a record without one is rejected.
	 */
	public synchronized boolean save(RssFavoriteInfo info) {
		if (info == null || info.getTitle() == null) return false;
		
		RssFavoriteInfo old = getByNewsId(info.getTitle());
		return (old == null) ? insert(info) : update(old, info);
	}
	
	public synchronized boolean insert(RssFavoriteInfo info) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) {
			return false;
		}
		boolean isSuccess = false;
		try {
			isSuccess = db.insert(favoriteTable, null, toValues(info)) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	public synchronized boolean update(RssFavoriteInfo old, RssFavoriteInfo latest) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) {
			return false;
		}
		boolean isSuccess = false;
		try {
			// The row is matched by latest's title, and every column is overwritten, including
			// with nulls.
			isSuccess = db.update(favoriteTable, toValues(latest), 
					"newsID = ?", new String[]{latest.getTitle()}) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	private ContentValues toValues(RssFavoriteInfo info) {
		ContentValues values = new ContentValues();
		values.put("newsID", info.getTitle());
		values.put("title", info.getAuthor());
		values.put("cover", info.getPublisher());
		values.put("pubData", info.getIsbn());
		values.put("article", info.getUrl());
		values.put("abstract", info.getCoverUrl());
		values.put("insertTime", info.getCreateTime());
		values.put("resourceType", info.getFavoriteType());
		// The raw owner, not the encoded form used in the table name.
		values.put("owner", owner);
		values.put("author", info.getNote());
		values.put("isbn", info.getTag());
		values.put("detailUrl", info.getSourceName());
		values.put("source", info.getRemark());
		values.put("sourceUrl", info.getPath());
		return values;
	}
	
	public synchronized boolean delete(String articleId) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) {
			return false;
		}
		boolean isSuccess = false;
		try {
			isSuccess = db.delete(favoriteTable, "newsID = ?", 
					new String[]{articleId}) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
}
