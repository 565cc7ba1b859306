/*
 * Differs from the other cell classes only by passing true as the last DayCell argument, and takes
 * its colour from the cell_today_state resource through the grid's resources.
 */
package com.gartetor.scholarship.widget;

import android.graphics.Rect;

import com.gartetor.res.R;

/**
 * A day of the shown month that has an issue: bold, in the highlight colour, and touchable.
 */
class CurrentMonthDayCell extends DayCell {

	CurrentMonthDayCell(CalendarGrid grid, int year, int month, int day, Rect rect, int textSize) {
		super(year, month, day, rect, textSize, true);
		this.owner = grid;
		setColor(grid.getResources().getColor(R.color.cell_today_state));
	}

	final CalendarGrid owner;
}
