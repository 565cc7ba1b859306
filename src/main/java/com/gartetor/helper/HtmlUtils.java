/*
 * A single static converter built from two regular expressions and a chain of literal
 * replacements.
 */
package com.gartetor.helper;

/**
 * Turns HTML fragments from feeds into plain text.
 */
public class HtmlUtils {

	/**
	 * Drops script and style blocks and every tag, then decodes the common entities (&amp;nbsp;,
	 * &amp;lt;, &amp;gt;, &amp;quot;, &amp;#39;, &amp;amp;). Null gives "".
	 */
	public static String removeHtml(String html) {
		if (html == null) {
			return "";
		}
		// Case-insensitive and across lines; the backreference means a script block ends only at a
		// closing script tag.
		String text = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "");
		text = text.replaceAll("(?s)<[^>]*>", "");
		// &amp; is decoded last so "&amp;lt;" becomes "&lt;", not "<".
		return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}
}
