/*
 * Looks up cached book details in the shared DbHelper database through one lazily created,
 * synchronized instance.
 */
package com.gartetor.database;

import android.content.Context;
import android.database.Cursor;

import com.gartetor.document.BookCacheInfo;

/**
 * Data access for the "book_cache" table: title, author and publisher of books by their id.
 */
public class BookCacheDao {

	private static BookCacheDao instance;
	private DbHelper dbHelper;

	private BookCacheDao(Context context) {
		dbHelper = DbHelper.getInstance(context);
	}

	public static synchronized BookCacheDao getInstance(Context context) {
		// Built once from the first caller's application context.
		if (instance == null)
			instance = new BookCacheDao(context.getApplicationContext());
		return instance;
	}

	/**
	 * Returns null when the book is not cached.
	 */
	public synchronized BookCacheInfo getBookInfo(String bookId) {
		// The id goes in as a bound argument; only the first matching row is read, and only its
		// title, author and publisher are filled in.
		Cursor cursor = dbHelper.getReadableDb().query("book_cache", null, "bookId = ?",
				new String[] { bookId }, null, null, null);
		BookCacheInfo info = null;
		if (cursor.moveToFirst()) {
			info = new BookCacheInfo();
			info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			info.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
			info.setPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
		}
		cursor.close();
		return info;
	}
}
