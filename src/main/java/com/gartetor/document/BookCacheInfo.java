/*
 * A plain holder for a book's cached title, author and publisher. The book id is not a field, so
 * the caller keeps the key.
 */
package com.gartetor.document;

/**
 * Cached title, author and publisher of a book, looked up by its id.
 */
public class BookCacheInfo {
	private String title;
	private String author;
	private String publisher;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getPublisher() {
		return publisher;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
}
