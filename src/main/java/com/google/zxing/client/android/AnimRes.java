/*
 * Compile-time int constants named after animations; javac inlines them, so changed values need
 * every user recompiled.
 */
package com.google.zxing.client.android;

public final class AnimRes {
	public static final int alpha_in = 2130968576;

	public static final int alpha_out = 2130968577;

	public static final int hold = 2130968591;

	public static final int slide_in_bottom = 2130968620;

	public static final int slide_out_bottom = 2130968624;
}
