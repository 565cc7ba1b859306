/*
 * Single-method callback with no arguments, called at the end of a shrink.
 */
package com.gartetor.widget;

/**
 * Told by LoadingCircleView when its circle has shrunk to nothing.
 */
public interface ShrinkListener {

	public void onShrinkFinished();
}
