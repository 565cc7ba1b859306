/*
 * Keeps one ImageView dot per page, appended by addIndicator, and remembers the selected index
 * separately from the dots. The selected index applies both to dots added later and to a full
 * recolour through setSelectedIndicator. The dot images come from resources, and their spacing is
 * 3 dp.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.app.R;

/**
 * Row of dots for a banner pager, one added per page as the pages arrive. The selected page's dot
 * is white and the others black.
 */
public class MyPagerIndicators extends LinearLayout {

	private HeaderOffsetController controller;
	private int selectedIndex = 0;
	private int dotMargin;

	public MyPagerIndicators(Context context) {
		this(context, null);
	}

	public MyPagerIndicators(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Three density-independent pixels, rounded. For example, a density of 2 gives (int) 6.5,
		// which is 6 px on each side.
		dotMargin = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Keeps the host's offset controller.
	 */
	public void setPagerIndicatorsListener(HeaderOffsetController controller) {
		this.controller = controller;
	}

	/**
	 * Adds the dot for the page with this index, after the existing ones.
	 */
	public void addIndicator(int index) {
		ImageView dot = new ImageView(getContext());
		// A dot added after its page was selected starts out white. The index only picks the
		// colour, since the dot is always appended at the end.
		dot.setImageResource(index == selectedIndex ? R.drawable.guide_dot_white : R.drawable.guide_dot_black);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(dotMargin, 0, dotMargin, 0);
		addView(dot, lp);
	}

	public void setSelectedIndicator(int index) {
		selectedIndex = index;
		// Every dot is recoloured. An index with no matching dot turns all the dots black.
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == index ? R.drawable.guide_dot_white
					: R.drawable.guide_dot_black);
		}
	}
}
