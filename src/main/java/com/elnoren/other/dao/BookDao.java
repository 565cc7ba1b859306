/*
 * A Guice-injected DAO over the shared ShelfDbHelper; insertIfNotExist calls exist to query the
 * books table by ssid, so a book's descriptive fields are stored only once.
 */
package com.elnoren.other.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnoren.other.document.Book;
import com.google.inject.Inject;

/**
 * What is known of each opened book (title, author, publisher, pages), kept in the "books" table
 * of the bookshelf database.
 */
public class BookDao {

	private final ShelfDbHelper helper;

	@Inject
	public BookDao(Context context) {
		helper = ShelfDbHelper.getInstance(context);
	}

	public boolean exist(int ssid) {
		Cursor c = helper.getReadableDatabase().query("books", new String[] { "ssid" }, "ssid = ?",
				new String[] { String.valueOf(ssid) }, null, null, null);
		// True when at least one row matched; the cursor is closed before returning.
		boolean exists = c.moveToFirst();
		c.close();
		return exists;
	}

	/**
	 * Stores the book unless a book with its ssid is already there.
	 */
	public void insertIfNotExist(Book book) {
		// ssid is the primary key, so this check keeps the insert from meeting an existing key.
		if (exist(book.ssid)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("ssid", book.ssid);
		values.put("title", book.title);
		values.put("author", book.author);
		values.put("publisher", book.publisher);
		values.put("publishdate", book.publishdate);
		values.put("pageNum", book.pageNum);
		helper.getWritableDatabase().insert("books", null, values);
	}
}
