/*
 * Opens or creates "opds.db" at version 1 with one table, whose rows are keyed by libKey.
 */
package com.gartetor.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite database of the OPDS catalogues the user keeps (table "libraries").
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "opds.db";
	private static final int DB_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists libraries (libKey text primary key, id integer, "
				+ "name text, url text, summary text, searchUrl text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// "if not exists" makes this keep an existing table as it is on any version change.
		onCreate(db);
	}
}
