/*
 * The key lets one listener serve several SlipButtons and tell them apart.
 */
package com.gartetor.widget;

/**
 * Told by SlipButton when its state changes, with the key the button was given.
 */
public interface OnCheckedChangeListener {

	public void onCheckedChanged(String key, boolean checked);
}
