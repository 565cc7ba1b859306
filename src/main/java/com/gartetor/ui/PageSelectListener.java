package com.gartetor.ui;

/**
 * Callback an activity implements to hear which page OpenCourseFragment has selected, given as a
 * zero-based position.
 */
interface PageSelectListener {

	public void onPageSelected(int position);
}
