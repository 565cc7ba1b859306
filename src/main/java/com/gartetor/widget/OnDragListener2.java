/*
 * onItemClick must be implemented. onBlankClick has an empty default, so implementers may leave it
 * out.
 */
package com.gartetor.widget;

/**
 * Told by ScrollPager about a tap: on the item at an adapter position, or on no item.
 */
public interface OnDragListener2 {

	public void onItemClick(int index);

	/**
	 * A tap that hit no item. Ignored unless the listener overrides it.
	 */
	public default void onBlankClick() {
	}
}
