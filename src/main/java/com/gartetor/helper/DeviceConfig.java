/*
 * Plain mutable static fields shared by the whole process; the ints stay 0 and the strings null
 * until something assigns them.
 */
package com.gartetor.helper;

/**
 * Identity of this client that goes into the portal's URLs: the product id of the build, the
 * user's school (unit), the client type and an optional version name that replaces the package's.
 */
public class DeviceConfig {

	public static int productId;

	public static int schoolId;

	public static String clientType;

	public static String versionName;
}
