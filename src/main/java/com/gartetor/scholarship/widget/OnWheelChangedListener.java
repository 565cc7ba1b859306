/*
 * Every method has an empty default body, so an implementation overrides only the events it cares
 * about; each event receives the wheel it came from.
 */
package com.gartetor.scholarship.widget;

/**
 * Listener of a WheelView. Registered with addChangingListener it hears onChanged when the current
 * item changes; registered with addScrollingListener it hears when scrolling starts and when the
 * wheel has settled. Each method does nothing unless overridden.
 */
public interface OnWheelChangedListener {

	public default void onChanged(WheelView wheel) {
	}

	public default void onScrollingStarted(WheelView wheel) {
	}

	public default void onScrollingFinished(WheelView wheel) {
	}
}
