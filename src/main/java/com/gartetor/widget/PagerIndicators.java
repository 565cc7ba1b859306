/*
 * Dots are plain Views with their own oval GradientDrawable, added on demand by updateIndicators
 * and all removed by resetIndicators. Each dot's tag holds its page number. A tap sends that
 * number to the navigator, if one is set. Colours are repainted from selectedIndex after every
 * change of selection, colour or dot count.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of round page dots under a ScrollPager. The selected dot takes the selected colour, and a
 * tap on a dot asks the navigator to jump to that page.
 */
public class PagerIndicators extends LinearLayout implements View.OnClickListener {

	private IndexedNavigator navigator;
	private int selectedColor = Color.WHITE;
	/**
	 * A half-transparent grey for the dots that are not selected.
	 */
	private int normalColor = Color.argb(128, 167, 167, 167);
	private int selectedIndex = 0;
	private int dotSize;
	private int dotMargin;

	public PagerIndicators(Context context) {
		this(context, null);
	}

	public PagerIndicators(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		float density = getResources().getDisplayMetrics().density;
		// 8 dp dots with 4 dp margins on each side. For example, a density of 2 gives 16 px dots
		// and 8 px margins.
		dotSize = (int) (8 * density + 0.5f);
		dotMargin = (int) (4 * density + 0.5f);
	}

	public void setPagerIndicatorsListener(IndexedNavigator navigator) {
		this.navigator = navigator;
	}

	public void setSelectedColor(int color) {
		selectedColor = color;
		updateColors();
	}

	public void setSelectedIndicator(int index) {
		selectedIndex = index;
		updateColors();
	}

	/**
	 * Adds dots until there is one for the given page (from 0).
	 */
	public void updateIndicators(int page) {
		// Only adds dots, never removes them. For example, with 2 dots and page 4, it adds dots
		// tagged 2, 3 and 4, while a lower page adds nothing.
		while (getChildCount() <= page) {
			View dot = new View(getContext());
			// Each dot gets its own drawable, so setting one dot's colour does not change the
			// others.
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			dot.setBackgroundDrawable(shape);
			// The tag is read before the dot is added, so it equals the dot's child index.
			dot.setTag(getChildCount());
			dot.setOnClickListener(this);
			LayoutParams lp = new LayoutParams(dotSize, dotSize);
			lp.setMargins(dotMargin, 0, dotMargin, 0);
			addView(dot, lp);
		}
		// Colours the new dots, which start with no colour set.
		updateColors();
	}

	/**
	 * Removes every dot. The selected index is kept for the dots added next.
	 */
	public void resetIndicators() {
		removeAllViews();
	}

	private void updateColors() {
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable shape = (GradientDrawable) getChildAt(i).getBackground();
			// The cast works only for children built by updateIndicators. An index with no dot
			// leaves every dot in normalColor.
			shape.setColor(i == selectedIndex ? selectedColor : normalColor);
		}
	}

	@Override
	public void onClick(View view) {
		if (navigator != null) {
			// The tag set in updateIndicators is the page number, so a tap on the third dot asks
			// for page 2.
			navigator.scrollToPage((Integer) view.getTag());
		}
	}
}
