/*
 * Callbacks only; CalendarView makes these calls, and the host answers through CalendarView's
 * setDays overloads followed by showMonth or hideMonth.
 */
package com.gartetor.scholarship.widget;

/**
 * Asked by the calendar view for data it does not hold yet: onNoData when paging reaches a year
 * whose months are not known (direction -1 going back, 1 going forward), onMonthSelected when a
 * month is to be shown whose days are not known. Months count from 0.
 */
public interface OnNoDataListener {
	public void onNoData(int year, int direction);

	public void onMonthSelected(int year, int month);
}
