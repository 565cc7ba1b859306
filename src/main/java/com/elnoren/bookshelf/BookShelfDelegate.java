/*
 * Callbacks the shelf screen makes into the app; it gets the delegate from BookshelfManager and
 * skips each call when none is set.
 */
package com.elnoren.bookshelf;

import android.content.Context;

import com.elnoren.other.document.Book;
import com.gartetor.task.AsyncCallback;

/**
 * What the bookshelf asks of the app: fetching a book's data, the OPDS login for an address, the
 * library's name and type, and opening the library list.
 */
public interface BookShelfDelegate {

	void downloadBook(Context context, Book book, AsyncCallback listener);

	/**
	 * Called on every shelf refresh with the total number of books now on the shelf.
	 */
	void onBookAdded(int totalCount);

	/**
	 * Puts the saved OPDS login of the address's site into Config.
	 */
	void applyLoginForUrl(Context context, String url);

	String getLibraryName(Context context);

	int getLibraryType(Context context);

	void openLibraries(Context context);
}
