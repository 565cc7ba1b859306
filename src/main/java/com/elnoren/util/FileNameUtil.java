/*
 * Derives a file name from an address using plain string cuts.
 */
package com.elnoren.util;

/**
 * File names made from addresses.
 */
public class FileNameUtil {

	/**
	 * The address's last path segment without query and extension; the address's hash when that
	 * is empty.
	 */
	public static String fromUrl(String url) {
		String name = url;
		int query = name.indexOf('?');
		if (query > -1) {
			name = name.substring(0, query);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot > -1) {
			name = name.substring(0, dot);
		}
		if (name.length() == 0) {
			name = String.valueOf(HashUtil.hash(url));
		}
		return name;
	}
}
