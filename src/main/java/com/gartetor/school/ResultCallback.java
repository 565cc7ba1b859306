/*
 * Callback with a variable argument list; LoginCallback expects the phone and then the mail as
 * Strings.
 */
package com.gartetor.school;

public abstract interface ResultCallback {
	public abstract void onResult(Object... objects);
}
