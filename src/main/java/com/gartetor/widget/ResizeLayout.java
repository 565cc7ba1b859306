/*
 * Forwards onSizeChanged and every onLayout pass to a single OnSizeChangedListener. Each call
 * comes after the LinearLayout's own handling, so the new size and positions are already in place.
 * With no listener set, it behaves as a plain LinearLayout.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports its size changes, such as the soft keyboard shrinking the window, and
 * each layout pass.
 */
public class ResizeLayout extends LinearLayout {

	private OnSizeChangedListener listener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			listener.onSizeChanged(w, h, oldw, oldh);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Called on every layout pass, whether or not anything changed.
		if (listener != null) {
			listener.onLayoutChanged();
		}
	}
}
