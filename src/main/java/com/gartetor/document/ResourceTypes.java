/*
 * Offers only the static parseType and cannot be instantiated, since its constructor is private.
 */
package com.gartetor.document;

/**
 * The resource types of the content center, as numbers.
 */
public class ResourceTypes {
	private ResourceTypes() {
	}

	/**
	 * Reads a type given as text, such as "5". Text that is not a number gives 0.
	 */
	public static int parseType(String type) {
		if (type == null) {
			return 0;
		}
		try {
			// trim lets " 7 " give 7. Text beyond int range, such as "99999999999", also throws
			// and so gives 0.
			return Integer.parseInt(type.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
