/*
 * Holds the book detail fragment and receives path results, but the body of onPathResult is empty,
 * so no path result has any effect.
 */
package com.gartetor.scholarship.ui;

import com.elnoren.pathserver.PathResponse;
import com.elnoren.pathserver.PathResultHandler;

/* Path Listener of Book Detail */
class BookDetailPathListener extends PathResultHandler {
final BookDetailFragment detailActivity;
	
	BookDetailPathListener(BookDetailFragment detailActivity) {
		this.detailActivity = detailActivity;
	}

		@Override
		protected void onPathResult(String originalPath, PathResponse response) {
		}

}
