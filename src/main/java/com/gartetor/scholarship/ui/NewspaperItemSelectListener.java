/*
 * Maps newspaper spinner selections onto SearchNewspaperActivity state. The field spinner copies a
 * value from sortKeys into pageIndex, and the sort spinner copies one from sortOptions into
 * pageSize2. Each reloads only when the stored value changes, and the language spinner only sets
 * searchMode.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.widget.ItemSelectListener;

class NewspaperItemSelectListener implements ItemSelectListener {

	final SearchNewspaperActivity activity;
	
	NewspaperItemSelectListener(SearchNewspaperActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemSelected(View onView, int position) {
		if (onView.equals(activity.allFieldSpinner)) {
			activity.searchMode = activity.MODE_AUTHOR;
			
			// Out-of-range positions such as -1 or sortKeys.length are ignored, though searchMode
			// was already set.
			if (position >= 0 && position < activity.sortKeys.length
					&& activity.pageIndex != activity.sortKeys[position])
			{
				activity.pageIndex = activity.sortKeys[position];
				activity.resetAndReload();
			}
		} else if (onView.equals(activity.sortSpinner)) {
			activity.searchMode = activity.defaultSortType;
			
			if (position >= 0 && position < activity.sortOptions.length
					&& activity.pageSize2 != activity.sortOptions[position])
			{
				activity.pageSize2 = activity.sortOptions[position];
				activity.resetAndReload();
			}
		} else if (onView.equals(activity.languageSpinner)) {
			activity.searchMode = activity.MODE_SUBJECT;
		}
	}
}
