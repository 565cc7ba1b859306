/*
 * Only builds paths from Config.rootDir and the ssid and neither creates nor checks anything, so
 * callers such as fetch create the folder before writing.
 */
package com.elnoren.other.config;

import com.elnoren.other.document.Book;

import java.io.File;

/**
 * Where a shelf book's files live: each book has its own folder, named by its ssid, under
 * "books" in the root folder, holding the book file and its Cover.jpg.
 */
public class BookFiles {

	public static File getBookDir(int ssid) {
		return new File(new File(Config.rootDir, "books"), String.valueOf(ssid));
	}

	public static File getCoverFile(int ssid) {
		return new File(getBookDir(ssid), "Cover.jpg");
	}

	/**
	 * The book file: its ssid with the extension of its type.
	 */
	public static File getBookFile(Book book) {
		// Ssid 123 gives books/123/123 under rootDir, followed by the extension for its bookType.
		return new File(getBookDir(book.ssid), book.ssid + Book.getExtension(book.bookType));
	}
}
