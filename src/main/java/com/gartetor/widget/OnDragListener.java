package com.gartetor.widget;

/**
 * Told by ScrollPager when a long press starts dragging an item and while the item moves.
 */
public interface OnDragListener {

	/**
	 * A long press picked up an item.
	 */
	public void onEnterEditMode();

	/**
	 * The dragged item's centre moved to x, y (relative to the pager).
	 */
	public void onScrollChanged(float x, float y);
}
