/*
 * Handles the journal search screen's three spinners. Each spinner sets searchMode, and a changed
 * position is stored and triggers resetAndReload, while an unchanged one does nothing more. A
 * language switch loads the journal field array (all_field_journalch for position 0,
 * all_field_journalen otherwise), resets the field selection to 0 and moves that spinner before
 * reloading.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.widget.ItemSelectListener;

class JournalItemSelectListener implements ItemSelectListener {

	final SearchJournalActivity activity;
	
	JournalItemSelectListener(SearchJournalActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemSelected(View onView, int position) {
		if (onView.equals(activity.allFieldSpinner)) {
			// searchMode is written on every report, even when the position is unchanged and no
			// reload follows.
			activity.searchMode = activity.MODE_AUTHOR;
			
			if (activity.selectedAllField != position) {
				activity.selectedAllField = position;
				activity.resetAndReload();
			}
		} else if (onView.equals(activity.sortSpinner)) {
			activity.searchMode = activity.MODE_ALL_FIELDS;
			
			if (activity.selectedSort != position) {
				activity.selectedSort = position;
				activity.resetAndReload();
			}
		} else if (onView.equals(activity.languageSpinner)) {
			activity.searchMode = activity.MODE_SUBJECT;
			
			if (activity.selectedLanguage != position) {
				if (position == 0) {
					activity.setSpinnerAdapter(activity.allFieldSpinner, com.gartetor.scholarship.ResId.all_field_journalch);
				} else {
					activity.setSpinnerAdapter(activity.allFieldSpinner, com.gartetor.scholarship.ResId.all_field_journalen);
				}
				activity.selectedLanguage = position;
				activity.selectedAllField = 0;
				
				activity.allFieldSpinner.setSelection(activity.selectedAllField);
				activity.resetAndReload();
			}
		}
	}

}
