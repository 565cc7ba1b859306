/*
 * A package-private SQLite helper that the DAOs share through a lazily created singleton on the
 * application context, so they all use the one file bookshelf.db at version 1.
 */
package com.elnoren.other.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bookshelf database: "books" holds what is known of each book, "shelf" the books on the
 * shelf with their download state.
 */
class ShelfDbHelper extends SQLiteOpenHelper {

	private static ShelfDbHelper instance;

	private ShelfDbHelper(Context context) {
		super(context, "bookshelf.db", null, 1);
	}

	static synchronized ShelfDbHelper getInstance(Context context) {
		// Keeps the application context rather than the caller's, since the instance lives as long
		// as the process.
		if (instance == null)
			instance = new ShelfDbHelper(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists books (ssid integer primary key, title text, author text, "
				+ "publisher text, publishdate text, pageNum integer)");
		// shelf repeats the books columns and adds bookProtocol, pdzUrl, cover, classify,
		// bookType, completed, fromType and addTime, keyed by the same ssid.
		db.execSQL("create table if not exists shelf (ssid integer primary key, title text, author text, "
				+ "publisher text, publishdate text, pageNum integer, bookProtocol text, pdzUrl text, cover text, "
				+ "classify text, bookType integer, completed integer, fromType integer, addTime integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
