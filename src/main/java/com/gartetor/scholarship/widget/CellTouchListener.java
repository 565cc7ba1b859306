/*
 * Has a single callback that receives the touched cell object itself.
 */
package com.gartetor.scholarship.widget;

/**
 * Told which day cell of the current month the user touched.
 */
public interface CellTouchListener {
	public void onCellTouched(DayCell cell);
}
