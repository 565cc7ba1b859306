/*
 * A single callback a host can use to follow the pager, for example to move a row of dots.
 */
package com.gartetor.widget;

/**
 * Told by ScrollPager which page (from 0) is now the current one.
 */
public interface OnAddPageListener2 {

	public void onPageSelected(int page);
}
