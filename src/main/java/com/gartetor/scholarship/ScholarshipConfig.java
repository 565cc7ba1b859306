/*
 * Holds mutable static switches, which the scholarship screens read, and the channel tables. The
 * fields are plain statics with no locking or volatile, so nothing coordinates a change made while
 * screens run. CHANNEL_TYPES, CHANNEL_ORDER and channels are final references, but their elements
 * can still be rewritten. channelCount is kept apart from the arrays' lengths, so changing the
 * number of channels means changing all four together.
 */
package com.gartetor.scholarship;

/**
 * Switches and channel tables of the scholarship module. The applications set them at start-up,
 * before any scholarship screen is opened.
 */
public class ScholarshipConfig {

	/** Whether the scholarship module is offered at all. */
	public static boolean enabled = false;

	/** Whether the book detail screen offers adding the book to the favourites. */
	public static boolean favoriteEnabled = true;

	/** Whether the journal detail screen shows its collect button (the two-dimension-code build). */
	public static boolean isTwoDimensionCodeVesion = false;

	/** Whether the library's own holdings open through holdingsAction rather than the built-in web viewer. */
	public static boolean useHoldingsAction = false;
	/**
	 * Empty by default, so it names nothing to open until an application sets it alongside
	 * useHoldingsAction.
	 */
	public static String holdingsAction = "";

	/** Whether the newspaper web viewer shows its footer bar. */
	public static boolean showFooter = false;

	/**
	 * Channel type values, in the order book, chapter, journal, newspaper, video, thesis. A type is
	 * also the index of its tab in the select bar.
	 */
	public static final int[] CHANNEL_TYPES = { 0, 1, 2, 3, 4, 5 };

	/** Channel types in the order their tabs are shown. */
	public static final int[] CHANNEL_ORDER = { 0, 1, 2, 3, 4, 5 };

	/** Number of channels, and so of tabs. */
	public static int channelCount = 6;

	/** Channels of the search screens, first to sixth. */
	public static final int[] channels = { 0, 1, 2, 3, 4, 5 };
}
