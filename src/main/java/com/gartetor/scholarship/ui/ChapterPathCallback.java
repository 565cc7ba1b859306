/*
 * Path result handler for SearchChapterActivity whose onPathResult body is empty, so any delivered
 * JSON and parsed response are dropped.
 */
package com.gartetor.scholarship.ui;

import com.elnoren.pathserver.PathResponse;
import com.elnoren.pathserver.PathResultHandler;

class ChapterPathCallback extends PathResultHandler {

	final SearchChapterActivity activity;
	
	ChapterPathCallback(SearchChapterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPathResult(String pathJson, PathResponse result) {
	}

}
