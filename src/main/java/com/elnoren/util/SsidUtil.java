/*
 * Both methods turn bad input into a neutral value instead of throwing.
 */
package com.elnoren.util;

import android.net.Uri;

/**
 * Reads book ssids: from the "ssid" parameter of a book address, and from text.
 */
public class SsidUtil {

	/**
	 * The "ssid" query parameter of the address, or null.
	 */
	public static String extractFromUrl(String url) {
		if (url == null) {
			return null;
		}
		try {
			// getQueryParameter throws UnsupportedOperationException for a non-hierarchical
			// address such as "mailto:x", and that case is returned as null.
			return Uri.parse(url).getQueryParameter("ssid");
		} catch (UnsupportedOperationException e) {
			return null;
		}
	}

	/**
	 * The ssid as a number; 0 when the text is empty or not a number.
	 */
	public static int normalize(String ssid) {
		if (ssid == null) {
			return 0;
		}
		try {
			// Surrounding spaces are trimmed first, so " 42 " gives 42, while "4x" or a number
			// beyond int range gives 0.
			return Integer.parseInt(ssid.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
