/*
 * Tabs are ordinary child views. A pager callback passes its position and offset through
 * updateSelection, which stores them and asks for a redraw. onDraw then places the strip between
 * the current tab and the next one in proportion to the offset, shifted by offsetPixels. The
 * strip's colour and height are fixed when the bar is constructed.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab row whose children are the tabs. A strip along the bottom sits under the selected tab and
 * follows a pager swipe part way toward the next tab.
 */
public class GeneralSelectBar extends LinearLayout {

	private final Paint paint = new Paint();
	private int position = 0;
	private float positionOffset = 0f;
	private int offsetPixels = 0;
	private final int stripHeight;

	public GeneralSelectBar(Context context) {
		this(context, null);
	}

	public GeneralSelectBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw unless this is cleared, and then the strip would never appear.
		setWillNotDraw(false);
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(0, 160, 222));
		// Three density-independent pixels, rounded to the nearest pixel. For example, a density
		// of 1.5 gives (int) 5.0, which is 5 px.
		stripHeight = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Places the strip under tab position, moved positionOffset (0 to 1) of the way toward the
	 * next tab, plus offsetPixels.
	 */
	public void updateSelection(int position, float positionOffset, int offsetPixels) {
		this.position = position;
		this.positionOffset = positionOffset;
		this.offsetPixels = offsetPixels;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A position outside the tabs draws no strip, for example before any tab has been added.
		if (position < 0 || position >= getChildCount()) {
			return;
		}
		View tab = getChildAt(position);
		float left = tab.getLeft();
		float right = tab.getRight();
		// The edges are interpolated. For example, with tab 0 at 0..100, tab 1 at 100..220 and an
		// offset of 0.5, the strip spans 50..160. On the last tab there is no next tab, so the
		// strip stays under it.
		if (positionOffset > 0f && position + 1 < getChildCount()) {
			View next = getChildAt(position + 1);
			left += (next.getLeft() - left) * positionOffset;
			right += (next.getRight() - right) * positionOffset;
		}
		// The strip is stripHeight pixels tall and rests on the bottom edge of the bar.
		canvas.drawRect(left + offsetPixels, getHeight() - stripHeight, right + offsetPixels, getHeight(), paint);
	}
}
