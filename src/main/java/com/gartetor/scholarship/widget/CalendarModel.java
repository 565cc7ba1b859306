/*
 * Data arrives in stages: setYears gives the sorted years, setMonths gives one year's months, and
 * setDays gives one month's days. isYearLoaded and hasDays report which stage a year or month has
 * reached. Each loaded year maps to a RangeGroupCursor whose groupIndex is the year and whose
 * groups are its months in ascending order. Each RangeGroup has the month as its groupIndex and
 * holds ranges of days. moveTo and the previous/next cursor methods set currentYear and the
 * cursor's position, which getMonth, isValidDay and currentGroup then read.
 */
package com.gartetor.scholarship.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The days on which issues appeared. It knows the years; for each loaded year a cursor walks the
 * months with issues (one RangeGroup per month, counted from 0), and each month holds its days as
 * ranges once they are loaded. The current year and its cursor give the month shown.
 */
public class CalendarModel {

	/**
	 * Starts empty, so getPreviousYear and getNextYear give -1 until setYears is called.
	 */
	private List<Integer> years = new ArrayList<Integer>();
	private Map<Integer, RangeGroupCursor> cursors = new HashMap<Integer, RangeGroupCursor>();
	/**
	 * Starts at 0, so until a move succeeds getCurrentCursor returns an empty cursor for year 0.
	 */
	private int currentYear;

	/**
	 * The years with issues, kept in ascending order.
	 */
	public void setYears(List<Integer> years) {
		// Copying means a later change to the caller's list cannot break the ascending order.
		this.years = new ArrayList<Integer>(years);
		Collections.sort(this.years);
	}

	public List<Integer> getYears() {
		return years;
	}

	public boolean isYearLoaded(int year) {
		return cursors.containsKey(year);
	}

	/**
	 * The months of the year that have issues. Days already known for a month are kept.
	 */
	public void setMonths(int year, List<Integer> months) {
		// The old cursor is looked up so that months whose days are already loaded keep their
		// groups. For example, with days loaded for month 3, setMonths(year, [3, 1]) keeps month
		// 3's ranges and adds month 1 with no ranges.
		RangeGroupCursor old = cursors.get(year);
		// This is a new cursor object, and the old cursor's position is not copied, so callers
		// must use moveTo again to restore a month.
		RangeGroupCursor cursor = new RangeGroupCursor(this);
		cursor.groupIndex = year;
		cursor.groups = new ArrayList<RangeGroup>();
		// Duplicate months are not merged; each copy adds its own entry to the groups.
		List<Integer> sorted = new ArrayList<Integer>(months);
		Collections.sort(sorted);
		for (int month : sorted) {
			RangeGroup group = findGroup(old, month);
			if (group == null) {
				group = new RangeGroup(this);
				group.groupIndex = month;
			}
			cursor.groups.add(group);
		}
		cursors.put(year, cursor);
	}

	/**
	 * The months of the year with issues, or an empty list for a year not loaded.
	 */
	public List<Integer> getMonths(int year) {
		// A fresh list is built on every call, so callers may change it, as setDays does before
		// passing it back to setMonths.
		List<Integer> months = new ArrayList<Integer>();
		RangeGroupCursor cursor = cursors.get(year);
		if (cursor != null) {
			for (RangeGroup group : cursor.groups) {
				months.add(group.groupIndex);
			}
		}
		return months;
	}

	/**
	 * The days of a month with issues; consecutive days are kept as one range, e.g. 3, 4, 5 and 9
	 * give 3-5 and 9-9. A month the year did not list yet is added to it.
	 */
	public void setDays(int year, int month, List<Integer> days) {
		RangeGroupCursor cursor = cursors.get(year);
		// For a year not loaded yet, the year is created with this one month so the days have a
		// group to go into.
		if (cursor == null) {
			List<Integer> months = new ArrayList<Integer>();
			months.add(month);
			setMonths(year, months);
			cursor = cursors.get(year);
		}
		RangeGroup group = findGroup(cursor, month);
		// For a month the year does not list, the month is appended and the months are set again;
		// setMonths sorts them and reuses the existing groups, so other months keep their days.
		if (group == null) {
			List<Integer> months = getMonths(year);
			months.add(month);
			setMonths(year, months);
			// The lookup must go through cursors again because setMonths replaced the year's
			// cursor.
			group = findGroup(cursors.get(year), month);
		}
		// Sorting first lets one pass do the merging. Trace for 3, 4, 4, 5, 9: 3 opens 3-3, 4
		// widens it to 3-4, the second 4 leaves it as is, 5 widens it to 3-5, and 9 is above 6 so
		// it opens 9-9.
		List<Integer> sorted = new ArrayList<Integer>(days);
		Collections.sort(sorted);
		List<NumberRange> ranges = new ArrayList<NumberRange>();
		NumberRange range = null;
		for (int day : sorted) {
			if (range != null && day <= range.max + 1) {
				range.max = Math.max(range.max, day);
			} else {
				range = new NumberRange(this);
				range.min = day;
				range.max = day;
				ranges.add(range);
			}
		}
		// The ranges are replaced wholesale. An empty days list leaves a non-null empty list, so
		// hasDays turns true even though no day is valid.
		group.ranges = ranges;
	}

	/**
	 * Whether the days of the month are loaded.
	 */
	public boolean hasDays(int year, int month) {
		RangeGroup group = findGroup(cursors.get(year), month);
		// Null ranges mean the days were never loaded; a group whose days were set to an empty
		// list counts as loaded.
		return group != null && group.ranges != null;
	}

	/**
	 * Drops a month that turned out to have no issues.
	 */
	public void removeMonth(int year, int month) {
		RangeGroupCursor cursor = cursors.get(year);
		// For a year that is not loaded, findGroup gets a null cursor and returns null, so nothing
		// is touched.
		RangeGroup group = findGroup(cursor, month);
		if (group != null) {
			cursor.groups.remove(group);
			// After the removal the cursor index may point past the end or at a different month,
			// so it is reset; CalendarView then uses moveTo to return to the shown month.
			cursor.reset();
		}
	}

	/**
	 * Makes the month current. False when the model does not hold it.
	 */
	public boolean moveTo(int year, int month) {
		RangeGroupCursor cursor = cursors.get(year);
		if (cursor == null) {
			return false;
		}
		// This is a linear search by month value, and currentYear changes only when the month is
		// found.
		for (int i = 0; i < cursor.groups.size(); i++) {
			if (cursor.groups.get(i).groupIndex == month) {
				currentYear = year;
				cursor.cursor = i;
				return true;
			}
		}
		return false;
	}

	/**
	 * The cursor of the current year; an empty one while that year is not loaded.
	 */
	public RangeGroupCursor getCurrentCursor() {
		RangeGroupCursor cursor = cursors.get(currentYear);
		// The empty cursor is not put into the map, so the year still counts as not loaded.
		if (cursor == null) {
			cursor = new RangeGroupCursor(this);
			cursor.groupIndex = currentYear;
		}
		return cursor;
	}

	/**
	 * Moves to the last month of the year before the current one. Null, and nothing moves, when
	 * there is no earlier year or it is not loaded yet.
	 */
	public RangeGroupCursor getPreviousCursor() {
		int year = getPreviousYear();
		RangeGroupCursor cursor = cursors.get(year);
		// An earlier year whose months have all been removed is refused in the same way as one
		// that is missing.
		if (year == -1 || cursor == null || cursor.groups.isEmpty()) {
			return null;
		}
		currentYear = year;
		cursor.seekToLast();
		return cursor;
	}

	/**
	 * Moves to the first month of the year after the current one. Null, and nothing moves, when
	 * there is no later year or it is not loaded yet.
	 */
	public RangeGroupCursor getNextCursor() {
		int year = getNextYear();
		RangeGroupCursor cursor = cursors.get(year);
		if (year == -1 || cursor == null || cursor.groups.isEmpty()) {
			return null;
		}
		currentYear = year;
		cursor.reset();
		return cursor;
	}

	/**
	 * The year with issues before the current one, or -1.
	 */
	public int getPreviousYear() {
		// indexOf gives -1 for a year not in the list, and index 0 has no year before it; both
		// give -1. For example, with years [2008, 2010, 2011] and current year 2010, the previous
		// year is 2008 and the next is 2011; from 2011 the next year is -1.
		int index = years.indexOf(currentYear);
		return index > 0 ? years.get(index - 1) : -1;
	}

	/**
	 * The year with issues after the current one, or -1.
	 */
	public int getNextYear() {
		int index = years.indexOf(currentYear);
		return index > -1 && index < years.size() - 1 ? years.get(index + 1) : -1;
	}

	public int getYear() {
		return currentYear;
	}

	/**
	 * The current month, or -1 when the current year has none.
	 */
	public int getMonth() {
		RangeGroup group = currentGroup();
		return group == null ? -1 : group.groupIndex;
	}

	/**
	 * Whether the current month has an issue on the day.
	 */
	public boolean isValidDay(int day) {
		RangeGroup group = currentGroup();
		return group != null && group.containsValue(day);
	}

	private RangeGroup currentGroup() {
		RangeGroupCursor cursor = getCurrentCursor();
		// Guards against an empty cursor of a year that is not loaded, and against an index left
		// past the end by a removal.
		if (cursor.groups == null || cursor.cursor >= cursor.groups.size()) {
			return null;
		}
		return cursor.current();
	}

	/**
	 * A null cursor is accepted so that callers can pass the result of cursors.get directly.
	 */
	private RangeGroup findGroup(RangeGroupCursor cursor, int month) {
		if (cursor != null) {
			for (RangeGroup group : cursor.groups) {
				if (group.groupIndex == month) {
					return group;
				}
			}
		}
		return null;
	}
}
