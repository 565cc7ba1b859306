/*
 * Both public methods go through syllables, which creates one ICU transliterator on first use and
 * is synchronized because that instance is shared.
 */
package com.gartetor.helper;

import android.icu.text.Transliterator;

/**
 * Spells Chinese names in lower-case toneless pinyin, for letter indexes and searching: toPinyin
 * gives the full spelling ("beijing"), toPinyinShort the first letter of each syllable ("bj").
 * Other characters pass through; spaces are dropped.
 */
public class PinyinHelper {

	private static Transliterator transliterator;

	public static String toPinyin(String text) {
		String syllables = syllables(text);
		return syllables == null ? null : syllables.replace(" ", "");
	}

	public static String toPinyinShort(String text) {
		String syllables = syllables(text);
		if (syllables == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String syllable : syllables.split(" ")) {
			if (syllable.length() > 0) {
				sb.append(syllable.charAt(0));
			}
		}
		return sb.toString();
	}

	/**
	 * The text in pinyin with one space between syllables.
	 */
	private static synchronized String syllables(String text) {
		if (text == null) {
			return null;
		}
		if (transliterator == null) {
			// The chain writes Han characters in Latin, strips tone marks and other accents down
			// to ASCII, then lower-cases.
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		// Collapsing whitespace to single spaces lets toPinyinShort split syllables; a non-Chinese
		// run such as "abc" counts as one syllable.
		return transliterator.transliterate(text).trim().replaceAll("\\s+", " ");
	}
}
