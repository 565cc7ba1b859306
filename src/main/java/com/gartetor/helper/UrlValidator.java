/*
 * Loosely checks that a string looks like an http or https URL whose host, up to the first slash,
 * is longer than three characters and contains a dot.
 */
package com.gartetor.helper;

public class UrlValidator {

	private static int bufferSize = 4096;
	
	public static boolean isValidUrl(String url) {
		boolean validUrl = false;
		if (url != null && ((url.startsWith("http") || url.startsWith("https"))
				&& url.indexOf("://") != -1)) {
			String expectedHost;
			if (url.startsWith("https")) {
				expectedHost = url.substring(url.indexOf("://") + 3);	
			} else {
				expectedHost = url.substring(url.indexOf("://") + 3);
			}
			int slashPos = expectedHost.indexOf("/");
			if (slashPos > 0) {
				expectedHost = expectedHost.substring(0, slashPos);
			}
			if (expectedHost.length() > 3 && expectedHost.indexOf(".") >= 0) {
				validUrl = true;
			}
		}	
		return validUrl;
	}

	
}
