/*
 * Passes the DayCell arguments through unchanged and sets only a fixed grey text colour; it keeps
 * the grid that built it.
 */
package com.gartetor.scholarship.widget;

import android.graphics.Color;
import android.graphics.Rect;

/**
 * A day of the next month filling the last row: drawn pale.
 */
class NextMonthDayCell extends DayCell {

	NextMonthDayCell(CalendarGrid grid, int year, int month, int day, Rect rect, int textSize) {
		super(year, month, day, rect, textSize);
		this.owner = grid;
		setColor(Color.rgb(187, 187, 187));
	}

	final CalendarGrid owner;
}
