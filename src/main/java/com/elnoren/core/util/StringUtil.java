/*
 * Stateless helpers; empty here also covers the literal text "null", and split treats it the same
 * way.
 */
package com.elnoren.core.util;

/**
 * Small text helpers: emptiness, numbers from text and splitting.
 */
public class StringUtil {

	/**
	 * True for null, "" and "null".
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0 || text.equals("null");
	}

	/**
	 * The value as an int; 0 when it is null or not a number.
	 */
	public static int toInt(Object value) {
		if (value == null) {
			return 0;
		}
		try {
			// Spaces are trimmed first, so " 42 " gives 42, while "4.2" or a number outside int
			// range gives 0.
			return Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The parts of the text between separators; empty for empty text.
	 */
	public static String[] split(String text, String separator) {
		if (isEmpty(text)) {
			return new String[0];
		}
		// The separator is quoted, so "." or "|" splits literally rather than as a regex;
		// String.split drops trailing empty parts, so "a,b," gives two parts.
		return text.split(java.util.regex.Pattern.quote(separator));
	}
}
