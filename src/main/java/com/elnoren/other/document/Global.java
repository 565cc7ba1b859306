/*
 * These static fields are shared by the whole process. Until something assigns them, the version
 * numbers are 0 and localVerName and downloadUrl are null, while verName and updateInfo start
 * empty.
 */
package com.elnoren.other.document;

/**
 * App-wide version data: the installed version, and the newest version the update check found
 * with its notes and download address.
 */
public class Global {

	public static int localVersion;
	public static String localVerName;
	public static int serverVersion;
	/** Newest version name reported by the server; empty until a check answers. */
	public static String verName = "";
	public static String updateInfo = "";
	public static String downloadUrl;
}
