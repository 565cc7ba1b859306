package com.elnoren.other.config;

/**
 * Broadcast actions of the reader core.
 */
public class AppConstants {

	/** Sent when a book download has finished. */
	public static final String ACTION_BOOK_DOWNLOADED = "com.superlib.opds.downloaded";
}
