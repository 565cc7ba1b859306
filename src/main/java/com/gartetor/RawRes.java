/*
 * Copies three raw resource ids from R into constants other code can refer to.
 */
package com.gartetor;

/**
 * Raw resource ids, taken from R.
 */
public final class RawRes {
	public static final int beep = R.raw.beep;
	public static final int resources = R.raw.resources;
	public static final int skin_res = R.raw.skin_res;
}
