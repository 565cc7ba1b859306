/*
 * Divides by 1024 once per unit, stopping at GB, and trims trailing zeros from the two-decimal
 * text.
 */
package com.elnoren.reader.note;

import java.util.Locale;

/**
 * Readable file sizes: bytes as B, KB, MB or GB with up to two decimals.
 */
public class SizeFormatter {

	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		String[] units = { "KB", "MB", "GB" };
		double size = bytes / 1024.0;
		int unit = 0;
		// For example, 1536 becomes 1.5 after the first division, prints as "1.50" and is trimmed
		// to "1.5KB". 1048576 reaches exactly 1 MB and prints as "1MB".
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		// Locale.US keeps the decimal separator a dot, which the ".00" and "0" trimming relies on.
		String text = String.format(Locale.US, "%.2f", size);
		if (text.endsWith(".00")) {
			text = text.substring(0, text.length() - 3);
		} else if (text.endsWith("0")) {
			text = text.substring(0, text.length() - 1);
		}
		return text + units[unit];
	}
}
