/*
 * A checked exception that carries only a message; the download manager passes the book's title as
 * that message.
 */
package com.elnoren.download.exception;

/**
 * Reported when a book asked for is already downloaded.
 */
public class AlreadyDownloadedException extends Exception {

	private static final long serialVersionUID = 1L;

	public AlreadyDownloadedException(String message) {
		super(message);
	}
}
