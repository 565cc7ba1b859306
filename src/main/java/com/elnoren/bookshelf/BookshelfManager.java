/*
 * A process-wide singleton that holds one delegate: the app sets it, and the shelf screen reads it
 * each time it needs it, getting null until it is set.
 */
package com.elnoren.bookshelf;

/**
 * Holds the app's BookShelfDelegate for the bookshelf screens.
 */
public class BookshelfManager {

	private static final BookshelfManager instance = new BookshelfManager();

	private BookShelfDelegate delegate;

	public static BookshelfManager getInstance() {
		return instance;
	}

	public BookShelfDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(BookShelfDelegate delegate) {
		this.delegate = delegate;
	}
}
