/*
 * Has a single callback that receives the searched text exactly as typed.
 */
package com.gartetor.scholarship.ui;

/**
 * A fragment of the search screen that is told each keyword the user searches.
 */
public interface SearchableFragment {
	public void onSearch(String input);
}
