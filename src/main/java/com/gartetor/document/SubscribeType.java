/*
 * Maps a numeric subscription flag to the type name used in portal requests; it holds no state and
 * cannot be instantiated.
 */
package com.gartetor.document;

/**
 * The names under which the portal's subscription requests name a resource type.
 */
public class SubscribeType {
	private SubscribeType() {
	}

	/**
	 * Gives the type name for a subscription flag (2 newspaper, 3 video, 4 audio, 5 RSS channel,
	 * 15 web app), or null for a flag the portal does not take.
	 */
	public static String toTypeName(int flag) {
		switch (flag) {
		case 2:
			return "newspaper";
		case 3:
			return "video";
		case 4:
			return "audio";
		case 5:
			return "rss";
		case 15:
			return "webapp";
		default:
			// Callers must check for null before they use the name.
			return null;
		}
	}
}
