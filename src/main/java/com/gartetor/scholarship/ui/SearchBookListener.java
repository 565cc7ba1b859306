/*
 * Ties SearchBookActivity to BookItemListener without adding behaviour of its own.
 */
package com.gartetor.scholarship.ui;

class SearchBookListener implements BookItemListener {

	final SearchBookActivity activity;
	
	SearchBookListener(SearchBookActivity activity) {
		this.activity = activity;
	}

}
