/*
 * Holds an inclusive integer interval; with min 3 and max 5, contains accepts 3, 4 and 5.
 */
package com.gartetor.scholarship.widget;

class NumberRange {

    NumberRange(CalendarModel calendarmodel) {
        this.owner = calendarmodel;
    }

    public boolean contains(int i) {
        return i >= min && i <= max;
    }

    public int min;
    public int max;
    final CalendarModel owner;
}
