/*
 * Owns a CalendarModel and a CalendarGrid, and keeps shownYear and shownMonth for the month on
 * screen apart from the model's position, which paging moves while probing and then restores. The
 * host supplies data in stages through setYears and the two setDays overloads, and answers
 * OnNoDataListener requests by supplying data and then calling showMonth or hideMonth.
 * pendingDirection carries the paging direction across that round trip, so the new month slides in
 * from the matching side and hideMonth can page on. While animating is set by beforeAnimation and
 * cleared by afterAnimation, paging is ignored.
 */
package com.gartetor.scholarship.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetor.scholarship.ResAnim;

import java.util.ArrayList;
import java.util.List;

/**
 * Month calendar of the issues of a newspaper: a title row (previous month, "year-month" title,
 * next month) over a CalendarGrid. Paging walks only the months that have issues, across years.
 * What the view does not hold yet it asks its OnNoDataListener for, and it shows a month once its
 * days are given (setDays, then showMonth). Months count from 0.
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

	private CalendarModel model;
	private CalendarGrid grid;
	private TextView titleView;
	private TextView previousButton;
	private TextView nextButton;

	private OnNoDataListener noDataListener;
	private OnYearMonthClickListener yearMonthClickListener;

	/** The month on screen, or -1 for the year while none is shown. */
	private int shownYear = -1;
	private int shownMonth = -1;
	/** Direction of the paging in progress (-1 back, 1 forward), 0 when none. */
	private int pendingDirection = 0;
	private boolean animating = false;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Months count from 0 throughout, which is why the title adds 1.
		model = new CalendarModel();

		LinearLayout titleRow = new LinearLayout(context);
		titleRow.setOrientation(HORIZONTAL);
		titleRow.setGravity(Gravity.CENTER_VERTICAL);
		previousButton = createTitleText(context, "<");
		titleView = createTitleText(context, "");
		nextButton = createTitleText(context, ">");
		titleRow.addView(previousButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleRow.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		titleRow.addView(nextButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(titleRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		grid = new CalendarGrid(context);
		// Clickable, so the grid receives the whole touch and sees the ACTION_UP it acts on.
		grid.setClickable(true);
		// The height is fixed at six rows of cell_height, enough for any month layout.
		int gridHeight = (int) getResources().getDimension(com.gartetor.res.R.dimen.cell_height) * 6;
		addView(grid, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, gridHeight));

		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
	}

	private TextView createTitleText(Context context, String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(18);
		textView.setPadding(20, 10, 20, 10);
		return textView;
	}

	@Override
	public void onClick(View v) {
		if (v == previousButton) {
			page(-1);
		} else if (v == nextButton) {
			page(1);
		} else if (v == titleView) {
			if (yearMonthClickListener != null) {
				yearMonthClickListener.onYearMonthClick();
			}
		}
	}

	/**
	 * Goes to the neighbouring month with issues. When that lies in a year not loaded yet the
	 * listener is asked for the year; when its days are not loaded it is asked for the month.
	 */
	private void page(int direction) {
		// With shownMonth below 0 no month is on screen yet, so there is nothing to page from.
		if (animating || shownMonth < 0) {
			return;
		}
		// Earlier probes or data loads may have moved the model (setMonths replaces a year's
		// cursor), so it is pinned to the shown month before the pager moves from it.
		model.moveTo(shownYear, shownMonth);
		CalendarMonthHelper pager = new CalendarMonthHelper(shownYear, shownMonth);
		pager.setModel(model);
		boolean moved = direction < 0 ? pager.goPrevious() : pager.goNext();
		if (!moved) {
			// When the pager cannot move, the only request made is for a neighbouring year that
			// exists but has no months loaded; a missing year, or a loaded one, ends the paging
			// silently.
			int year = direction < 0 ? model.getPreviousYear() : model.getNextYear();
			if (year != -1 && !model.isYearLoaded(year) && noDataListener != null) {
				pendingDirection = direction;
				noDataListener.onNoData(year, direction);
			}
			return;
		}
		int year = pager.getModelYear();
		int month = pager.getModelMonth();
		// The model keeps showing the old month until the new one arrives.
		model.moveTo(shownYear, shownMonth);
		// The direction is kept so that showMonth, now or after the host's data arrives, slides
		// from the right side, and so hideMonth can carry on paging.
		pendingDirection = direction;
		if (model.hasDays(year, month)) {
			showMonth(year, month);
		} else if (noDataListener != null) {
			// The month appears only once the host supplies its days and calls showMonth;
			// hideMonth instead drops the month and pages on.
			noDataListener.onMonthSelected(year, month);
		}
	}

	/**
	 * The years with issues.
	 */
	public void setYears(ArrayList<Integer> years) {
		model.setYears(years);
	}

	public boolean isYearLoaded(int year) {
		return model.isYearLoaded(year);
	}

	/**
	 * The months of the year that have issues.
	 */
	public void setDays(int year, ArrayList<Integer> months) {
		// The year's months are replaced, and months whose days were loaded keep them.
		model.setMonths(year, months);
	}

	/**
	 * The days of the month that have issues.
	 */
	public void setDays(int year, int month, ArrayList<Integer> days) {
		model.setDays(year, month, days);
	}

	/**
	 * Puts the month on screen; it slides in from the side it was paged to.
	 */
	public void showMonth(int year, int month) {
		// A month the model does not hold changes nothing, not even the title.
		if (!model.moveTo(year, month)) {
			return;
		}
		shownYear = year;
		shownMonth = month;
		CalendarMonthHelper helper = new CalendarMonthHelper(year, month);
		helper.setModel(model);
		// A new helper on each show binds the grid to this month and to the model.
		grid.setmHelper(helper);
		// The grid draws the cells of the month given here.
		grid.setSelectedDay(month);
		// Adds 1 to the 0-based month, so year 2010 with month 0 shows "2010年1月".
		titleView.setText(year + "年" + (month + 1) + "月");
		if (pendingDirection != 0) {
			Animation animation;
			// Paging forward uses push_left_in and paging back uses push_right_in; each direction
			// has its own listener class.
			if (pendingDirection > 0) {
				animation = AnimationUtils.loadAnimation(getContext(), ResAnim.push_left_in);
				animation.setAnimationListener(new CalendarAnimationListener(this));
			} else {
				animation = AnimationUtils.loadAnimation(getContext(), ResAnim.push_right_in);
				animation.setAnimationListener(new CalendarAnimationListenerB(this));
			}
			// The direction is cleared before the animation starts, so a later showMonth that did
			// not come from paging does not slide.
			pendingDirection = 0;
			grid.startAnimation(animation);
		}
	}

	/**
	 * Drops a month that has no issues after all. If paging was heading there, it goes on to the
	 * next month in the same direction.
	 */
	public void hideMonth(int year, int month) {
		model.removeMonth(year, month);
		if (shownMonth >= 0) {
			// The removal reset the year's cursor, so the model is put back on the month still on
			// screen.
			model.moveTo(shownYear, shownMonth);
		}
		if (pendingDirection != 0) {
			int direction = pendingDirection;
			// The direction is cleared first because page sets it again only if it moves or asks
			// for data. Paging then restarts from the shown month, and the dropped month can no
			// longer be reached; while an animation runs, page returns at once.
			pendingDirection = 0;
			page(direction);
		}
	}

	/**
	 * Shows the month chosen in the year/month picker. Both values are positions in the ascending
	 * lists of years and of that year's months.
	 */
	public void setYearMonth(int yearIndex, int monthIndex) {
		List<Integer> years = model.getYears();
		// The years are ascending because of setYears, and a year's months are ascending because
		// of setMonths. An index out of range, or a year not loaded (which gives an empty month
		// list), does nothing.
		if (yearIndex < 0 || yearIndex >= years.size()) {
			return;
		}
		int year = years.get(yearIndex);
		List<Integer> months = model.getMonths(year);
		if (monthIndex < 0 || monthIndex >= months.size()) {
			return;
		}
		int month = months.get(monthIndex);
		// A jump from the picker shows the month without a slide.
		pendingDirection = 0;
		if (model.hasDays(year, month)) {
			showMonth(year, month);
		} else if (noDataListener != null) {
			noDataListener.onMonthSelected(year, month);
		}
	}

	void beforeAnimation() {
		animating = true;
	}

	void afterAnimation() {
		animating = false;
	}

	public void setOnCellTouchListener(CellTouchListener listener) {
		// The listener is handed straight to the grid, and this view does not filter the touches.
		grid.setOnCellTouchListener(listener);
	}

	public void setOnNoDataListener(OnNoDataListener listener) {
		// Without a listener, years and months that are not loaded are simply never reached.
		this.noDataListener = listener;
	}

	public void setOnYearMonthClickListener(OnYearMonthClickListener listener) {
		this.yearMonthClickListener = listener;
	}
}
