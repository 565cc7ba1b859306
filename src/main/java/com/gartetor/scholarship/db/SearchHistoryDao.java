/*
 * Stores search keywords per channel type in one SQLite table, which OpenHelper creates the first
 * time the database file is opened. getInstance builds the single DAO from the application
 * context. Each public method then asks the helper for a database and runs one query, insert,
 * update or delete. Those methods are synchronized on the DAO, so calls from several threads run
 * one at a time. insertHistory adds a row even when the type and keyword are already stored, so
 * choosing between insert and update is left to the caller.
 */
package com.gartetor.scholarship.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartetor.scholarship.document.SearchHistoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the search keywords of each channel (type) in an SQLite table, newest first. One instance
 * serves the whole application.
 */
public class SearchHistoryDao {

	private static final String DATABASE_NAME = "search_history.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing files instead of onCreate.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "search_history";
	private static final String COLUMN_TYPE = "type";
	private static final String COLUMN_KEYWORD = "keyword";
	private static final String COLUMN_COUNT = "count";
	/**
	 * Stored as an integer column from SearchHistoryInfo's long time, and sorted descending in
	 * getHistory, so larger values come first.
	 */
	private static final String COLUMN_TIME = "time";

	private static SearchHistoryDao instance;

	private final SQLiteOpenHelper dbHelper;

	private SearchHistoryDao(Context context) {
		dbHelper = new OpenHelper(context);
	}

	/**
	 * Keeps the application context rather than the one passed in, so the static instance holds no
	 * activity; later calls ignore their context argument.
	 */
	public static synchronized SearchHistoryDao getInstance(Context context) {
		if (instance == null) {
			instance = new SearchHistoryDao(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The keywords searched in the channel, the most recent first.
	 */
	public synchronized List<SearchHistoryInfo> getHistory(int type) {
		List<SearchHistoryInfo> list = new ArrayList<SearchHistoryInfo>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Columns are read back by position, so this projection's order must match the indices 0
		// to 3 used below.
		Cursor cursor = db.query(TABLE, new String[] { COLUMN_TYPE, COLUMN_KEYWORD, COLUMN_COUNT, COLUMN_TIME },
				COLUMN_TYPE + "=?", new String[] { String.valueOf(type) }, null, null, COLUMN_TIME + " desc");
		try {
			while (cursor.moveToNext()) {
				SearchHistoryInfo info = new SearchHistoryInfo();
				info.setType(cursor.getInt(0));
				info.setKeyword(cursor.getString(1));
				info.setCount(cursor.getInt(2));
				info.setTime(cursor.getLong(3));
				list.add(info);
			}
		} finally {
			// The cursor is closed even if reading fails; the database itself stays open for later
			// calls.
			cursor.close();
		}
		return list;
	}

	public synchronized long insertHistory(SearchHistoryInfo info) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return db.insert(TABLE, null, toValues(info));
	}

	/**
	 * Stores the count and time of the entry with the same type and keyword.
	 */
	public synchronized int updateHistory(SearchHistoryInfo info) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Matches on type and keyword and rewrites all four columns, updating every row that
		// matches. Returns the number of rows changed, which is 0 when the keyword is not stored
		// yet.
		return db.update(TABLE, toValues(info), COLUMN_TYPE + "=? and " + COLUMN_KEYWORD + "=?",
				new String[] { String.valueOf(info.getType()), info.getKeyword() });
	}

	public synchronized int deleteHistory(int type, String keyword) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLite's = on text compares exactly, so keywords differing only in letter case are
		// different rows.
		return db.delete(TABLE, COLUMN_TYPE + "=? and " + COLUMN_KEYWORD + "=?",
				new String[] { String.valueOf(type), keyword });
	}

	public synchronized int clearHistory(int type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every keyword of one type and leaves the other types' rows in place.
		return db.delete(TABLE, COLUMN_TYPE + "=?", new String[] { String.valueOf(type) });
	}

	private ContentValues toValues(SearchHistoryInfo info) {
		// _id is not set here, so SQLite assigns it on insert and leaves it unchanged on update.
		ContentValues values = new ContentValues();
		values.put(COLUMN_TYPE, info.getType());
		values.put(COLUMN_KEYWORD, info.getKeyword());
		values.put(COLUMN_COUNT, info.getCount());
		values.put(COLUMN_TIME, info.getTime());
		return values;
	}

	/**
	 * Creates the history table in a new database file.
	 */
	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// There is no unique constraint on type and keyword, so the table itself accepts
			// duplicate rows.
			db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, "
					+ COLUMN_TYPE + " integer, " + COLUMN_KEYWORD + " text, "
					+ COLUMN_COUNT + " integer, " + COLUMN_TIME + " integer)");
		}

		/**
		 * An empty body means a version change keeps the existing table as it is.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
