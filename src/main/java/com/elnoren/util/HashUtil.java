/*
 * Uses String.hashCode with the sign bit cleared, so every result lies between 0 and
 * Integer.MAX_VALUE.
 */
package com.elnoren.util;

/**
 * Stable non-negative ids made from addresses: the id of a site from its address, and the ssid of
 * a downloaded book from its cover and book addresses.
 */
public class HashUtil {

	public static int hash(String text) {
		return text == null ? 0 : text.hashCode() & 0x7fffffff;
	}

	public static int hash(String coverUrl, String bookUrl) {
		// String.valueOf turns a null part into the text "null".
		return hash(String.valueOf(coverUrl) + String.valueOf(bookUrl));
	}
}
