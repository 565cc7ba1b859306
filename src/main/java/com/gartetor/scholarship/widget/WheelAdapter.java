/*
 * Data source that a WheelView reads to draw its items and to measure its own width.
 */
package com.gartetor.scholarship.widget;

/**
 * Items of a WheelView: their text, their number and the longest text in characters, which sizes
 * the wheel.
 */
public interface WheelAdapter {
	public String getItem(int index);

	public int getItemsCount();

	public int getMaximumLength();
}
