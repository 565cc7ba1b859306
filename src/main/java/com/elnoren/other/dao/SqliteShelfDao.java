/*
 * Stores books in the "shelf" table through the ShelfDbHelper, with one row per ssid. add calls
 * isExist first, so adding a second book with the same ssid returns false and inserts nothing. get
 * turns a matching row into an object through a RowMapper, and getAllshelfbooks always uses
 * BOOK_INFO_MAPPER, newest addTime first. Every query closes its cursor before it returns.
 */
package com.elnoren.other.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnoren.other.document.Book;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookshelf kept in the "shelf" table of the bookshelf database.
 */
@Singleton
public class SqliteShelfDao implements BookShelfDao {

	/** Reads a whole shelf row into a Book. */
	public static final RowMapper<Book> BOOK_INFO_MAPPER = new RowMapper<Book>() {
		@Override
		public Book map(Cursor c) {
			Book book = new Book();
			// Columns are looked up by name, so the mapper works whatever the column order. The
			// cursor must contain every column read here, which the null projections in get and
			// getAllshelfbooks provide.
			book.ssid = c.getInt(c.getColumnIndex("ssid"));
			book.title = c.getString(c.getColumnIndex("title"));
			book.author = c.getString(c.getColumnIndex("author"));
			book.publisher = c.getString(c.getColumnIndex("publisher"));
			book.publishdate = c.getString(c.getColumnIndex("publishdate"));
			book.pageNum = c.getInt(c.getColumnIndex("pageNum"));
			book.bookProtocol = c.getString(c.getColumnIndex("bookProtocol"));
			book.pdzUrl = c.getString(c.getColumnIndex("pdzUrl"));
			book.cover = c.getString(c.getColumnIndex("cover"));
			book.classify = c.getString(c.getColumnIndex("classify"));
			book.bookType = c.getInt(c.getColumnIndex("bookType"));
			// The stored value is always 0 after add and becomes 1 through updateCompletedFlag.
			book.completed = c.getInt(c.getColumnIndex("completed"));
			book.fromType = c.getInt(c.getColumnIndex("fromType"));
			return book;
		}
	};

	private final ShelfDbHelper helper;

	@Inject
	public SqliteShelfDao(Context context) {
		helper = ShelfDbHelper.getInstance(context);
	}

	@Override
	public boolean isExist(int ssid) {
		Cursor c = helper.getReadableDatabase().query("shelf", new String[] { "ssid" }, "ssid = ?",
				new String[] { String.valueOf(ssid) }, null, null, null);
		// moveToFirst is true only when at least one row matched. Only the ssid column is fetched,
		// because only existence matters.
		boolean exists = c.moveToFirst();
		c.close();
		return exists;
	}

	@Override
	public <T> T get(int ssid, RowMapper<T> mapper) {
		Cursor c = helper.getReadableDatabase().query("shelf", null, "ssid = ?",
				new String[] { String.valueOf(ssid) }, null, null, null);
		// Returns null when no row has this ssid. When several rows match, only the first is
		// mapped.
		T result = c.moveToFirst() ? mapper.map(c) : null;
		c.close();
		return result;
	}

	@Override
	public List<Book> getAllshelfbooks() {
		List<Book> books = new ArrayList<Book>();
		// "addTime desc" puts the most recently added book first, because add stamps addTime with
		// System.currentTimeMillis().
		Cursor c = helper.getReadableDatabase().query("shelf", null, null, null, null, null, "addTime desc");
		// moveToNext from the position before the first row visits every row. An empty table gives
		// an empty list, never null.
		while (c.moveToNext()) {
			books.add(BOOK_INFO_MAPPER.map(c));
		}
		c.close();
		return books;
	}

	@Override
	public boolean add(Book book) {
		// On a duplicate ssid nothing is written, so the existing row keeps its completed flag and
		// its addTime.
		if (isExist(book.ssid)) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("ssid", book.ssid);
		values.put("title", book.title);
		values.put("author", book.author);
		values.put("publisher", book.publisher);
		values.put("publishdate", book.publishdate);
		values.put("pageNum", book.pageNum);
		values.put("bookProtocol", book.bookProtocol);
		values.put("pdzUrl", book.pdzUrl);
		values.put("cover", book.cover);
		values.put("classify", book.classify);
		values.put("bookType", book.bookType);
		// A new entry always starts as not completed, whatever book.completed holds.
		values.put("completed", 0);
		values.put("fromType", book.fromType);
		values.put("addTime", System.currentTimeMillis());
		// insert returns -1 on failure, so true means the row was written.
		return helper.getWritableDatabase().insert("shelf", null, values) != -1;
	}

	@Override
	public void updateCompletedFlag(int ssid) {
		ContentValues values = new ContentValues();
		values.put("completed", 1);
		// Rows whose ssid does not match are left untouched, and the call gives no sign of whether
		// anything changed.
		helper.getWritableDatabase().update("shelf", values, "ssid = ?", new String[] { String.valueOf(ssid) });
	}

	@Override
	public boolean remove(int ssid) {
		// delete returns the number of rows removed, so false means no book had this ssid.
		return helper.getWritableDatabase().delete("shelf", "ssid = ?", new String[] { String.valueOf(ssid) }) > 0;
	}
}
