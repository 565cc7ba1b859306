/*
 * Extends the platform month-grid helper so that month steps are gated by a CalendarModel's
 * range-group cursors. setModel must run first, since every other method reads the model.
 */
package com.gartetor.scholarship.widget;

import android.util.MonthDisplayHelper;

public class CalendarMonthHelper extends MonthDisplayHelper {

    public CalendarMonthHelper(int i, int j) {
        super(i, j);
    }

    /**
     * A negative result means the current cursor is already at its first group; without a previous
     * cursor the month stays put and false is returned.
     */
    public boolean goPrevious() {
        int i = model.getCurrentCursor().movePrevious();
        if (i < 0) {
            RangeGroupCursor rangegroupcursor = model.getPreviousCursor();
            if (rangegroupcursor == null)
                return false;
            rangegroupcursor.last();
        }
        previousMonth();
        return true;
    }

    public int getModelYear() {
        return model.getYear();
    }

    public int getModelMonth() {
        return model.getMonth();
    }

    public int getLeadingDay() {
        return model.getCurrentCursor().peekPrevious();
    }

    public int getTrailingDay() {
        return model.getCurrentCursor().peekNext();
    }

    /**
     * Mirror of goPrevious: moveNext reports the end with -2, and only an existing next cursor
     * lets the month advance.
     */
    public boolean goNext() {
        int i = model.getCurrentCursor().moveNext();
        if (i < 0) {
            RangeGroupCursor rangegroupcursor = model.getNextCursor();
            if (rangegroupcursor == null)
                return false;
            rangegroupcursor.first();
        }
        nextMonth();
        return true;
    }

    public void setModel(CalendarModel calendarmodel) {
        model = calendarmodel;
    }

    public boolean isValidDay(int i) {
        return model.isValidDay(i);
    }

    protected CalendarModel model;
}
