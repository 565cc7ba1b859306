/*
 * Plain record the grid builds for each cell; the two-argument constructor fixes monthOffset at
 * -1, and owner keeps the grid that made the cell.
 */
package com.gartetor.scholarship.widget;

/**
 * What a grid cell shows: a day number and its month relative to the grid's month (-1 the
 * previous, 0 the same, 1 the next).
 */
class CellData {

	/**
	 * A day of the previous month, as on the first row.
	 */
	CellData(CalendarGrid grid, int day) {
		this(grid, day, -1);
	}

	CellData(CalendarGrid grid, int day, int monthOffset) {
		this.owner = grid;
		this.day = day;
		this.monthOffset = monthOffset;
	}

	public int day;
	public int monthOffset;
	final CalendarGrid owner;
}
