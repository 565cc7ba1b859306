/*
 * Turns a tab click into setCurItem with the index from the view's tag, which must be an Integer.
 */
package com.gartetor.widget;

import android.view.View;

/**
 * Click listener of a SelectBar4OpenCourse tab. The tab's tag holds its index, and the click
 * selects that tab.
 */
class TabClickListener implements View.OnClickListener {

	final SelectBar4OpenCourse owner;

	TabClickListener(SelectBar4OpenCourse bar) {
		owner = bar;
	}

	@Override
	public void onClick(View view) {
		owner.setCurItem((Integer) view.getTag());
	}
}
