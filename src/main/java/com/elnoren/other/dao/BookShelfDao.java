/*
 * Shelf access for BookShelf and BookDownloadManager; Guice binds it to SqliteShelfDao unless
 * another binding is given, and every method keys books by their int ssid.
 */
package com.elnoren.other.dao;

import android.database.Cursor;

import com.elnoren.other.document.Book;
import com.google.inject.ImplementedBy;

import java.util.List;

/**
 * The bookshelf: the books the user has added, each keyed by its ssid, with its download state.
 */
@ImplementedBy(SqliteShelfDao.class)
public interface BookShelfDao {

	/**
	 * Turns the current row of a shelf cursor into an object.
	 */
	interface RowMapper<T> {
		T map(Cursor cursor);
	}

	boolean isExist(int ssid);

	/**
	 * The shelf row of this ssid through the mapper, or null.
	 */
	<T> T get(int ssid, RowMapper<T> mapper);

	List<Book> getAllshelfbooks();

	/**
	 * Adds the book, not yet completed; returns false when it is already on the shelf.
	 */
	boolean add(Book book);

	/**
	 * Marks the book downloaded; BookShelf only opens books whose completed value is 1.
	 */
	void updateCompletedFlag(int ssid);

	/**
	 * Takes the book off the shelf; returns false when it was not there.
	 */
	boolean remove(int ssid);
}
