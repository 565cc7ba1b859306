/*
 * Records each opened book as a new row in the shared DbHelper database through one lazily
 * created, synchronized instance.
 */
package com.gartetor.database;

import android.content.ContentValues;
import android.content.Context;

import com.gartetor.document.BookRecord;

/**
 * Data access for the "book_records" table: the books opened, with the school and the time.
 */
public class BookRecordDao {

	private static BookRecordDao instance;
	private DbHelper dbHelper;

	private BookRecordDao(Context context) {
		dbHelper = DbHelper.getInstance(context);
	}

	public static synchronized BookRecordDao getInstance(Context context) {
		if (instance == null)
			instance = new BookRecordDao(context.getApplicationContext());
		return instance;
	}

	public synchronized boolean insert(BookRecord record) {
		ContentValues values = new ContentValues();
		values.put("dxid", record.getDxid());
		values.put("ssid", record.getSsid());
		values.put("schoolId", record.getSchoolId());
		// The time is the device clock at insert, in milliseconds since the epoch, not a value
		// from the record.
		values.put("insertTime", System.currentTimeMillis());
		// True when SQLite returned a row id; insert gives -1 on failure.
		return dbHelper.getWritableDb().insert("book_records", null, values) > 0;
	}
}
