/*
 * Carries one tab position to SelectBar4OpenCourse.selectItem when it runs; it holds nothing else,
 * so running it twice selects the same tab again.
 */
package com.gartetor.widget;

/**
 * Posted by setCurItem so the tab is selected once the bar has been laid out and the tab's bounds
 * are known.
 */
class SetCurItemRunnable implements Runnable {

	final SelectBar4OpenCourse owner;

	private final int position;

	SetCurItemRunnable(SelectBar4OpenCourse bar, int position) {
		owner = bar;
		this.position = position;
	}

	@Override
	public void run() {
		owner.selectItem(position);
	}
}
