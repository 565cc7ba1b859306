/*
 * Keeps the subscription changes waiting for the portal in the "action_history" table. One
 * instance shares DbHelper, and every method is synchronized on it, so calls from several threads
 * run one at a time. saveHistory writes an id back into a new change, so later saves of the same
 * object replace its row.
 */
package com.gartetor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.RssActionHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "action_history" table: the subscription changes made on this device that
 * wait to be sent to the portal (status 0) or were sent.
 */
public class ActionHistoryDao {

	private static ActionHistoryDao instance;
	private DbHelper dbHelper;

	private ActionHistoryDao(Context context) {
		dbHelper = DbHelper.getInstance(context);
	}

	public static synchronized ActionHistoryDao getInstance(Context context) {
		// Built from the first caller's application context; later contexts are ignored.
		if (instance == null)
			instance = new ActionHistoryDao(context.getApplicationContext());
		return instance;
	}

	/**
	 * Stores the change under its id, replacing a stored change with the same id.
	 */
	public synchronized boolean saveHistory(RssActionHistory history) {
		// Every column but _id is set from the change on each save.
		SQLiteDatabase db = dbHelper.getWritableDb();
		ContentValues values = new ContentValues();
		values.put("siteId", history.getSiteId());
		values.put("resourceId", history.getResourceId());
		values.put("name", history.getName());
		values.put("cover", history.getCover());
		values.put("type", history.getType());
		values.put("action", history.getAction());
		values.put("status", history.getStatus());
		values.put("schoolId", history.getSchoolId());
		values.put("username", history.getUsername());
		// A change made here carries its own id (a timestamp); one without gets the next row id.
		if (history.getId() > 0) {
			values.put("_id", history.getId());
			// replace drops any row with this _id and inserts the new one, so saving the same
			// change twice leaves one row.
			return db.replace("action_history", null, values) != -1;
		}
		// For example, a change with id 0 gets row id 7 here, and setId(7) makes its next save
		// take the replace path.
		long id = db.insert("action_history", null, values);
		if (id > 0)
			history.setId(id);
		return id > 0;
	}

	/**
	 * The user's changes with this status, oldest first.
	 */
	public synchronized List<RssActionHistory> getHistories(String username, int status) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		List<RssActionHistory> list = new ArrayList<RssActionHistory>();
		Cursor cursor = db.query("action_history", null, "username = ? and status = ?",
				new String[] { String.valueOf(username), String.valueOf(status) }, null, null, "_id");
		while (cursor.moveToNext()) {
			RssActionHistory history = new RssActionHistory();
			history.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			history.setSiteId(cursor.getString(cursor.getColumnIndex("siteId")));
			history.setResourceId(cursor.getString(cursor.getColumnIndex("resourceId")));
			history.setName(cursor.getString(cursor.getColumnIndex("name")));
			history.setCover(cursor.getString(cursor.getColumnIndex("cover")));
			history.setType(cursor.getInt(cursor.getColumnIndex("type")));
			history.setAction(cursor.getInt(cursor.getColumnIndex("action")));
			history.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			history.setSchoolId(cursor.getInt(cursor.getColumnIndex("schoolId")));
			history.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			list.add(history);
		}
		cursor.close();
		return list;
	}

	/**
	 * Whether the user has a stored change with this name, site, type and action.
	 */
	public synchronized boolean exists(String name, String siteId, String username, int type, int action) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		Cursor cursor = db.query("action_history", null,
				"name = ? and siteId = ? and username = ? and type = ? and action = ?",
				new String[] { String.valueOf(name), String.valueOf(siteId), String.valueOf(username),
						String.valueOf(type), String.valueOf(action) }, null, null, null);
		// Any number of matching rows counts as one hit; only the count is read.
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}

	/**
	 * True when the row existed and was removed.
	 */
	public synchronized boolean deleteById(long id) {
		return dbHelper.getWritableDb().delete("action_history", "_id = ?",
				new String[] { String.valueOf(id) }) > 0;
	}

	public synchronized boolean deleteByStatus(int status) {
		// Removes the rows with this status for every user, not only one; true when at least one
		// was removed.
		return dbHelper.getWritableDb().delete("action_history", "status = ?",
				new String[] { String.valueOf(status) }) > 0;
	}
}
