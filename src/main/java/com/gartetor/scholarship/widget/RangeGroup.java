/*
 * Bundles NumberRanges under a group index. containsValue scans the list in order and returns true
 * at the first range holding the value, and false for a null list, an empty list or no match.
 */
package com.gartetor.scholarship.widget;

import java.util.Iterator;
import java.util.List;

class RangeGroup {

    RangeGroup(CalendarModel calendarmodel) {
        this.owner = calendarmodel;
    }

    public boolean containsValue(int i) {
        if (ranges != null) {
            Iterator iterator = ranges.iterator();
            do {
                if (!iterator.hasNext())
                    return false;
                NumberRange numberrange = (NumberRange) iterator.next();
                if (!numberrange.contains(i))
                    continue;
                return true;
            } while (true);
        } else {
            return false;
        }
    }

    public int groupIndex;
    public List<NumberRange> ranges;
    final CalendarModel owner;
}
