/*
 * Carries no tab index, so the listener learns only that the selection has finished.
 */
package com.gartetor.widget;

/**
 * Called by SelectBar4OpenCourse once the highlight has slid under the newly selected tab.
 */
public interface OnSelectedViewClickListener {

	public void onSelectedViewClick();
}
