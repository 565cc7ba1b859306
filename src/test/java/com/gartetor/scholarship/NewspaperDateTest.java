/*
 * Follows a newspaper from the hub's newspaper tab to its articles, then to its calendar through
 * jcButton. A touch on an issue day's cell must start SearchNewspaperActivity for that paper and
 * date. The grid helper finds the CalendarGrid inside the calendar view, and cell reads the grid's
 * private cells array by reflection to get the touched cell's bounds.
 */
package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.scholarship.ui.NPCalendarActivity;
import com.gartetor.scholarship.ui.NewspaperOneCategoryInfoActivity;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.scholarship.ui.SearchNewspaperActivity;
import com.gartetor.scholarship.widget.CalendarGrid;
import com.gartetor.scholarship.widget.DayCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NewspaperDateTest {

	@Test
	public void aPapersCalendarMarksItsIssueDaysAndADayOpensThatDaysIssue() throws Exception {
		ResourceChannelActivity hub = Scholar.openHub();
		hub.findViewById(IdRes.llNewspaper).performClick();
		Scholar.idle(1000);
		Scholar.clickRow((ListView) hub.findViewById(IdRes.lvContent), 0);
		Activity paper = Scholar.next();
		assertEquals(NewspaperOneCategoryInfoActivity.class, paper.getClass());
		Scholar.idle(1000);
		assertTrue(Scholar.texts(paper.getWindow().getDecorView()).toString(),
				Scholar.texts(paper.getWindow().getDecorView()).contains("Ferry timetable changes"));

		paper.findViewById(IdRes.jcButton).performClick();
		NPCalendarActivity calendar = (NPCalendarActivity) Scholar.next();
		Scholar.idle(1500);
		assertTrue(Scholar.texts(calendar.getWindow().getDecorView()).toString(),
				Scholar.texts(calendar.getWindow().getDecorView()).contains("2024年4月"));

		// The 2nd of April has an issue: a touch on it searches that day's articles.
		CalendarGrid grid = grid((ViewGroup) calendar.findViewById(IdRes.cvNpCalendar));
		// Month 3 is April, because the cell helper counts months from 0.
		DayCell day = cell(grid, 2, 3);
		assertNotNull(day);
		Rect at = day.getBounds();
		long now = SystemClock.uptimeMillis();
		// A DOWN and then an UP 50 ms later at the cell's centre count as one tap. Both events are
		// sent straight to the grid.
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
		Intent open = Scholar.started();
		assertEquals(SearchNewspaperActivity.class.getName(), open.getComponent().getClassName());
		// searchUrl carries the paper id and the date in year.month.day form.
		assertTrue(open.getStringExtra("searchUrl"), open.getStringExtra("searchUrl").contains("np_id=np1&date=2024.04.02"));
		Activity issue = Robolectric.buildActivity(SearchNewspaperActivity.class, open).setup().get();
		Scholar.idle(1000);
		assertEquals("1 results", ((TextView) issue.findViewById(IdRes.tvCount)).getText().toString());
		assertTrue(Scholar.texts(issue.getWindow().getDecorView()).contains("Spring tide warning"));
	}

	private static CalendarGrid grid(ViewGroup view) {
		// Only direct children are scanned, and the first CalendarGrid wins. The helper returns
		// null if the grid is nested deeper.
		for (int i = 0; i < view.getChildCount(); i++) {
			if (view.getChildAt(i) instanceof CalendarGrid) {
				return (CalendarGrid) view.getChildAt(i);
			}
		}
		return null;
	}

	/** The grid's cell of that day in that month (0-based), read from the grid. */
	private static DayCell cell(CalendarGrid grid, int number, int month) throws Exception {
		// Reflection on the private cells field ties the test to that field name; renaming the
		// field throws NoSuchFieldException.
		Field field = CalendarGrid.class.getDeclaredField("cells");
		field.setAccessible(true);
		for (DayCell[] row : (DayCell[][]) field.get(grid)) {
			for (DayCell cell : row) {
				// Both the day number and getCellY must match, so a cell with the same number but
				// another cellY is passed over. Null slots are skipped, and null is returned if
				// nothing matches.
				if (cell != null && cell.getNumber() == number && cell.getCellY() == month) {
					return cell;
				}
			}
		}
		return null;
	}
}
