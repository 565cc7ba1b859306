/*
 * Walks a list of RangeGroups by position, returning each group's groupIndex rather than its
 * position. Running off the front yields -1 and off the end -2, while first and last only report
 * the end groups without moving the cursor.
 */
package com.gartetor.scholarship.widget;

import java.util.List;

class RangeGroupCursor {

    RangeGroupCursor(CalendarModel calendarmodel) {
        this.owner = calendarmodel;
    }

    public List<RangeGroup> getGroups() {
        return groups;
    }
    
    public int movePrevious() {
        if (cursor >= 1 && groups != null) {
            cursor--;
            return groups.get(cursor).groupIndex;
        } else {
            return -1;
        }
    }

    public int moveNext() {
        // The bound size - 2 keeps cursor + 1 inside the list: with three groups, cursor 1 moves
        // to 2, and a further call returns -2.
        if (groups != null && cursor <= groups.size() - 2) {
            cursor++;
            return groups.get(cursor).groupIndex;
        } else {
            return -2;
        }
    }

    public int first() {
        if (groups != null && groups.size() != 0)
            return groups.get(0).groupIndex;
        else
            return -1;
    }

    public int last() {
        if (groups != null && groups.size() != 0)
            return groups.get(groups.size() - 1).groupIndex;
        else
            return -2;
    }

    public void seekToLast() {
        if (groups != null && groups.size() != 0)
            cursor = groups.size() - 1;
        else
            cursor = 0;
    }

    public void reset() {
        cursor = 0;
    }

    public RangeGroup current() {
        // Needs a non-empty list whenever groups is set, because with an empty list get(cursor)
        // throws IndexOutOfBoundsException.
        if (groups == null)
            return null;
        else
            return groups.get(cursor);
    }

    public int peekPrevious() {
        if (groups != null && cursor >= 1)
            return groups.get(cursor - 1).groupIndex;
        else
            return -1;
    }

    public int peekNext() {
        if (groups != null && cursor <= groups.size() - 2)
            return groups.get(cursor + 1).groupIndex;
        else
            return -2;
    }

    public int groupIndex;
    public List<RangeGroup> groups;
    public int cursor;
    final CalendarModel owner;
}
