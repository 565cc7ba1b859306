/*
 * Shows a newspaper's publication calendar and opens the issue search for a touched day. onCreate
 * reads the npId and title extras, wires up the calendar and the year/month panel, and then starts
 * a thread that loads the year list. Year and month data come later through loadDays and
 * loadMonthData, each on its own thread, and onDaysLoaded passes a year's month list to the
 * CalendarView. Turning the year wheel shows a cached month adapter, or an empty one while that
 * year's months load. The panel slides in when the calendar's year/month header is clicked and
 * slides out on OK, Cancel or Back.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.widget.CalendarView;
import com.gartetor.scholarship.widget.CellTouchListener;
import com.gartetor.scholarship.widget.DayCell;
import com.gartetor.scholarship.widget.OnNoDataListener;
import com.gartetor.scholarship.widget.OnWheelChangedListener;
import com.gartetor.scholarship.widget.OnYearMonthClickListener;
import com.gartetor.scholarship.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NPCalendarActivity extends BaseActivity  implements OnClickListener, CellTouchListener,
		OnNoDataListener, OnYearMonthClickListener, OnWheelChangedListener {
	
	CalendarView calendarView;
	private View yearMonthPanel;
	WheelView yearWheel;
	WheelView monthWheel;
	private Button okButton;
	private Button cancelButton;

	String npId;
	private String title;

	private TextView titleView;

	CalendarHandler calendarLoader;
	IntegerWheelAdapter yearAdapter;
	private IntegerWheelAdapter emptyAdapter;
	/**
	 * Month wheel adapters keyed by year; onChanged reads from it, and a miss starts a load of
	 * that year's months.
	 */
	Map<Integer, IntegerWheelAdapter> monthAdapterCache;
	/**
	 * Year last picked on the year wheel, parsed from the year adapter's item text in onChanged.
	 */
	int selectedYear;

	protected Animation slideInAnimation;
	protected Animation slideOutAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.np_calendar);

		// The handler and the cache must exist before loadYears starts the first thread at the end
		// of onCreate.
		calendarLoader = new CalendarHandler(this);
		monthAdapterCache = new HashMap<Integer, IntegerWheelAdapter>();

		slideInAnimation = AnimationUtils.loadAnimation(this,
				ResAnim.slide_in_bottom);
		slideOutAnimation = AnimationUtils.loadAnimation(this,
				ResAnim.slide_out_bottom);

		// bindViews must run before the title and listeners are set, since they use the views it
		// looks up.
		bindViews();
		Intent intent = getIntent();
		npId = intent.getStringExtra("npId");
		title = intent.getStringExtra("title");
		titleView.setText(title);

		calendarView.setOnCellTouchListener(this);
		calendarView.setOnNoDataListener(this);
		calendarView.setOnYearMonthClickListener(this);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		yearWheel.setTextSize(30);
		monthWheel.setTextSize(30);

		yearWheel.setLabel("\ufffd\ufffd");
		monthWheel.setLabel("\ufffd\ufffd");

		// Only the year wheel is observed; the month wheel's position is read only when OK is
		// pressed.
		yearWheel.addChangingListener(this);

		// Placeholder shown on the month wheel while a year's months are still loading.
		emptyAdapter = new IntegerWheelAdapter(new ArrayList<Integer>(),
				2);
		loadYears();
	}

	private void bindViews() {
		calendarView = (CalendarView) findViewById(IdRes.cvNpCalendar);
		titleView = (TextView) findViewById(IdRes.tvTitle);
		yearMonthPanel = findViewById(IdRes.setCalendarYearMonth);
		yearWheel = (WheelView) yearMonthPanel.findViewById(IdRes.yearWheelView);
		monthWheel = (WheelView) yearMonthPanel
				.findViewById(IdRes.monthWheelView);
		okButton = (Button) yearMonthPanel.findViewById(IdRes.btnOk);
		cancelButton = (Button) yearMonthPanel.findViewById(IdRes.btnCancel);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private void loadYears() {
		startYearLoad();
	}

	private void startYearLoad() {
		new LoadListThread(this).start();
	}

	/**
	 * direction tells onDaysLoaded which month to fetch next: -1 for the year's last month, 1 for
	 * its first, and any other value for none. bindWheel is passed to the thread along with the
	 * year.
	 */
	void loadDays(int npYear, int direction, boolean bindWheel) {
		new LoadYearThread(this, npYear, bindWheel, direction).start();
	}

	private void loadMonthData(int year, int month) {
		new LoadMonthThread(this, year, month).start();
	}

	/**
	 * Opens the issues published on the touched day.
	 */
	@Override
	public void onCellTouched(DayCell dayCell) {
		this.calendarView.invalidate();
		String formate = ApiUrls.newspaperIssueSearchUrl;
		// The cell's X, its zero-based Y plus one, and its day number fill the format's
		// placeholders in that order. For X 2010, Y 2 and number 15 the values are 2010, 3 and 15,
		// and the date text becomes "2010.3.15".
		String searchUrl = String.format(formate, npId, dayCell.getCellX(),
				dayCell.getCellY() + 1, dayCell.getNumber());

		int pubMonth = dayCell.getCellY() + 1;
		String date = dayCell.getCellX() + "." + pubMonth + "."
				+ dayCell.getNumber();

		Intent intent = new Intent(this, SearchNewspaperActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("searchUrl", searchUrl);
		// The search screen's title is the paper title followed by ">" and the date, for example
		// "Title>2010.3.15".
		bundle.putString("title", title + ">" + date);
		intent.putExtras(bundle);

		startActivity(intent);
		overridePendingTransition(ResAnim.slide_in_right,
				ResAnim.scale_out_left);
	}

	void onDaysLoaded(int direction, int year,
			ArrayList<Integer> monthList) {
		// A null or empty month list leaves the calendar unchanged and loads no month.
		if (monthList == null || monthList.size() == 0) {
			return;
		}
		this.calendarView.setDays(year, monthList);
		if (direction == -1) {
			// load the last month of the year
			this.loadMonthData(year, monthList.get(monthList.size() - 1));
		} else if (direction == 1) {
			// load the first month of the year
			this.loadMonthData(year, monthList.get(0));
		}
	}

	@Override
	public void onNoData(int year, int month) {
		// Only years the calendar has not loaded yet are fetched, and with bindWheel false.
		if (!calendarView.isYearLoaded(year)) {
			loadDays(year, month, false);
		}
	}

	@Override
	public void onMonthSelected(int year, int month) {
		loadMonthData(year, month);
	}

	@Override
	public void onYearMonthClick() {
		showPanel(yearMonthPanel);
	}

	private void showPanel(View panel) {
		// The same animation object is reused, so a new listener is attached on every show.
		slideInAnimation.setAnimationListener(new PanelShowListener(this));
		panel.setVisibility(View.VISIBLE);
		panel.startAnimation(slideInAnimation);
	}

	private void hidePanel(View panel) {
		// Hiding a panel that is already hidden does nothing, so Cancel or Back cannot replay the
		// slide-out.
		if (panel.getVisibility() == View.VISIBLE) {
			slideOutAnimation
					.setAnimationListener(new PanelHideListener(this, panel));
			panel.startAnimation(slideOutAnimation);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.btnOk) {
			int year;
			int month;
			// Both wheels are read as positions counted from the end of their adapters. With 5
			// items and current item 1 the value is 5 - 1 - 1 = 3. These index values, not the
			// item text, go to setYearMonth.
			year = yearWheel.getAdapter().getItemsCount() - yearWheel.getCurrentItem() - 1;
			month = monthWheel.getAdapter().getItemsCount()
					- monthWheel.getCurrentItem() - 1;
			calendarView.setYearMonth(year, month);
			hidePanel(yearMonthPanel);
		} else if (v.getId() == IdRes.btnCancel) {
			hidePanel(yearMonthPanel);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open panel first and finishes the activity only when the panel is not
		// visible.
		if (yearMonthPanel.getVisibility() == View.VISIBLE) {
			hidePanel(yearMonthPanel);
		} else {
			finish();
			overridePendingTransition(ResAnim.scale_in_left,
					ResAnim.slide_out_right);
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	// year wheel changed: show cached months or load them
	@Override
	public void onChanged(WheelView wheel) {
		// yearAdapter must be set before the year wheel reports a change, because its item text is
		// parsed here.
		selectedYear = Integer.parseInt(yearAdapter.getItem(wheel
				.getCurrentItem()));
		IntegerWheelAdapter monthAdapter = monthAdapterCache.get(selectedYear);
		if (monthAdapter == null) {
			// The empty adapter hides the previous year's months while loadDays fetches this year
			// with direction -1, so its last month is loaded once the days arrive.
			monthWheel.setAdapter(emptyAdapter);
			loadDays(selectedYear, -1, true);
		} else {
			monthWheel.setAdapter(monthAdapter);
			// A cached year always starts at the first item of its month list.
			monthWheel.setCurrentItem(0);
		}
	}
}
