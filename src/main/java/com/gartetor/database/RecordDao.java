/*
 * One shared instance appends RecordInfo rows to the records table through the common DbHelper.
 */
package com.gartetor.database;

import android.content.ContentValues;
import android.content.Context;

import com.gartetor.document.RecordInfo;

/**
 * Data access for the "records" table.
 */
public class RecordDao {

	private static RecordDao instance;
	private DbHelper dbHelper;

	private RecordDao(Context context) {
		dbHelper = DbHelper.getInstance(context);
	}

	public static synchronized RecordDao getInstance(Context context) {
		if (instance == null)
			instance = new RecordDao(context.getApplicationContext());
		return instance;
	}

	/**
	 * Every call adds a new row with a fresh _id, with no duplicate check, so inserting the same
	 * record twice gives two rows.
	 */
	public synchronized boolean insert(RecordInfo info) {
		ContentValues values = new ContentValues();
		values.put("type", info.getType());
		values.put("shortName", info.getShortName());
		values.put("location", info.getLocation());
		values.put("numItems", info.getNumItems());
		// insert returns the new row id, or -1 on failure, so a value above 0 means the row was
		// stored.
		return dbHelper.getWritableDb().insert("records", null, values) > 0;
	}
}
