package com.gartetor.listener;

/**
 * A main-screen fragment that follows the user's school: it reloads on refresh, and gets the back
 * key first, e.g. to leave edit mode before the app offers to exit.
 */
public interface OnSchoolChangeListener {

	/**
	 * Reloads what the fragment shows for the current school.
	 */
	void refresh();

	/**
	 * Returns true when the back press was consumed.
	 */
	boolean backToSchoolList();
}
