/*
 * Has a single callback with no arguments; the listener must read the year and month elsewhere.
 */
package com.gartetor.scholarship.widget;

/**
 * Told when the user taps the year and month title of the calendar view.
 */
public interface OnYearMonthClickListener {
	public void onYearMonthClick();
}
