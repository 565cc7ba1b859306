/*
 * The tabs are built in code for a bar made in code, or after inflation when the layout supplies
 * none; tabs from a layout only get this bar as their click listener. Both taps and selectTab go
 * through onClick, which sets selectedTab, recolours the tabs and then notifies the listener. The
 * first child is always treated as the ViewGroup of tabs.
 */
package com.gartetor.scholarship.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.ScholarshipConfig;

/**
 * Horizontally scrolling row of channel tabs. Its only child is the row; the layout may supply it,
 * otherwise one tab per channel is built in ScholarshipConfig.CHANNEL_ORDER. A tap on a tab marks
 * it selected and tells the TabClickListener: onTabClick with the tab, then onTabChanged.
 */
public class SelectBar extends HorizontalScrollView implements View.OnClickListener {

	/** Tab ids and names by channel type: book, chapter, journal, newspaper, video, thesis. */
	private static final int[] TAB_IDS = { IdRes.llBook, IdRes.llChapter, IdRes.llJournal,
			IdRes.llNewspaper, IdRes.llVideo, IdRes.llThesis };
	/**
	 * Indexed by channel type, the same way as TAB_IDS, so both arrays must keep the same order,
	 * and every CHANNEL_ORDER value must lie between 0 and 5.
	 */
	private static final String[] TAB_NAMES = { "图书", "章节", "期刊", "报纸", "视频", "学位论文" };

	private static final int COLOR_SELECTED = Color.rgb(0, 160, 222);
	private static final int COLOR_NORMAL = Color.rgb(102, 102, 102);

	private TabClickListener listener;
	/**
	 * Null until the first tap or call to selectTab.
	 */
	private View selectedTab;

	public SelectBar(Context context) {
		this(context, null);
	}

	public SelectBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// A bar made in code gets its tabs now; an inflated one in onFinishInflate, once the layout
		// has had the chance to supply them.
		if (attrs == null) {
			buildTabs();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Tabs from the layout keep their own colours until the first selection recolours them.
		if (getChildCount() == 0) {
			buildTabs();
		} else {
			ViewGroup tabs = (ViewGroup) getChildAt(0);
			for (int i = 0; i < tabs.getChildCount(); i++) {
				tabs.getChildAt(i).setOnClickListener(this);
			}
		}
	}

	private void buildTabs() {
		Context context = getContext();
		LinearLayout tabs = new LinearLayout(context);
		tabs.setOrientation(LinearLayout.HORIZONTAL);
		// The row follows CHANNEL_ORDER, not the type order, so a selectTab index is a position in
		// the row.
		for (int i = 0; i < ScholarshipConfig.CHANNEL_ORDER.length; i++) {
			int type = ScholarshipConfig.CHANNEL_ORDER[i];
			TextView tab = new TextView(context);
			// The id comes from TAB_IDS, so in onTabClick a listener can tell the channel apart by
			// the tab's getId.
			tab.setId(TAB_IDS[type]);
			tab.setText(TAB_NAMES[type]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(16);
			tab.setTextColor(COLOR_NORMAL);
			tab.setPadding(24, 12, 24, 12);
			tab.setOnClickListener(this);
			tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// A HorizontalScrollView takes a single child, so the whole row is that child.
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setSelectedViewOnClickListener(TabClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Selects the tab at the index of the row, as if it were tapped. An index without a tab does
	 * nothing.
	 */
	public void selectTab(int index) {
		// Before any tabs exist, getChildAt(0) would be null, so the call returns at once.
		if (getChildCount() == 0) {
			return;
		}
		View tab = ((ViewGroup) getChildAt(0)).getChildAt(index);
		if (tab != null) {
			// performClick goes through onClick, so the listener is told exactly as for a tap.
			tab.performClick();
		}
	}

	public View getSelectedTab() {
		return selectedTab;
	}

	@Override
	public void onClick(View tab) {
		// The tab is marked before the listener is told, so getSelectedTab already returns it;
		// tapping the tab that is already selected notifies the listener again.
		markSelected(tab);
		if (listener != null) {
			listener.onTabClick(tab);
			listener.onTabChanged();
		}
	}

	private void markSelected(View tab) {
		selectedTab = tab;
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View child = tabs.getChildAt(i);
			// Every other tab loses its selected state; only TextView tabs also get a text colour,
			// so other kinds of tab rely on their selected state alone.
			child.setSelected(child == tab);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(child == tab ? COLOR_SELECTED : COLOR_NORMAL);
			}
		}
	}
}
