/*
 * Has a single callback that receives the spinner view and the chosen item's position.
 */
package com.gartetor.scholarship.widget;

import android.view.View;

/**
 * Told which position the user picked in a MySpinner (the view passed).
 */
public interface ItemSelectListener {
	public void onItemSelected(View onView, int position);
}
