/*
 * Callback interface for the row chosen in a dropdown list.
 */
package com.gartetor.scholarship.widget;

/**
 * Told which row was picked in a DropdownPopupController.
 */
public interface SelectionListener {
	/**
	 * Receives the index of the picked row.
	 */
	public void onSelected(int position);
}
