/*
 * Extends the platform GridView with only the three standard constructors; the two that take an
 * AttributeSet let a layout inflate it by its full class name.
 */
package com.elnoren.bookshelf;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of a shelf screen.
 */
public class GridView extends android.widget.GridView {

	public GridView(Context context) {
		super(context);
	}

	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
