/*
 * Direction values for a ScrollPager swipe; the order of the constants fixes their ordinal values.
 */
package com.gartetor.widget;

/**
 * Which way a ScrollPager swipe is heading. LEFT means the finger moves left, toward the next
 * page.
 */
public enum ScrollDirection {
	SCROLL_DIRECTION_IDEL, SCROLL_DIRECTION_LEFT, SCROLL_DIRECTION_RIGHT
}
