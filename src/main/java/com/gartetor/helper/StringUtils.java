/*
 * Holds a blank-string check and a list of the sixteen lowercase hex digits in ascending order, so
 * a digit's index equals its value.
 */
package com.gartetor.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Lazily matches braces around one or more non-whitespace characters, so "{a}{b}" yields two
	 * matches, a and b.
	 */
	private static final Pattern placeholderPattern = Pattern.compile("\\{([^\\s]+?)\\}");

	public static boolean isBlank(String text) {
		// Strings of only whitespace count as blank, as do null and empty strings.
		return text == null || text.trim().equals("") ? true : false;
	}

	/**
	 * Filled by the static block when the class loads: index 10 is 'a' and index 15 is 'f'.
	 */
	public static final List<Character> hexChars = new ArrayList<Character>();

	static {
		hexChars.add(new Character('0'));
		hexChars.add(new Character('1'));
		hexChars.add(new Character('2'));
		hexChars.add(new Character('3'));
		hexChars.add(new Character('4'));
		hexChars.add(new Character('5'));
		hexChars.add(new Character('6'));
		hexChars.add(new Character('7'));
		hexChars.add(new Character('8'));
		hexChars.add(new Character('9'));
		hexChars.add(new Character('a'));
		hexChars.add(new Character('b'));
		hexChars.add(new Character('c'));
		hexChars.add(new Character('d'));
		hexChars.add(new Character('e'));
		hexChars.add(new Character('f'));
	}

}
