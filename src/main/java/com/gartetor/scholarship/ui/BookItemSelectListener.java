/*
 * Reacts to selections on the book search screen's three spinners. Each one writes a search mode
 * and the chosen position into SearchBookActivity's fields, and calls resetAndReload only when the
 * position differs from the stored one. A selection equal to the stored position is only logged,
 * so re-reporting the current item never reloads. A language change swaps the field spinner's
 * entries and resets its selection to 0 before the reload.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.widget.ItemSelectListener;
import com.gartetor.helper.Logger;

class BookItemSelectListener implements ItemSelectListener {

	final SearchBookActivity activity;
	
	BookItemSelectListener(SearchBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(View onView, int position) {
		
		Logger.log(activity.logTag, "on item selected : "+position);
		
		if (onView.equals(activity.allFieldSpinner)) {
			activity.searchMode = activity.MODE_AUTHOR;
			if (activity.selectedAllField == position) {
				Logger.log(activity.logTag, "item all field init");
			} else {
				activity.selectedAllField = position;
				activity.resetAndReload();
			}
		} else if (onView.equals(activity.sortSpinner)) {
			activity.searchMode = activity.MODE_ALL_FIELDS;
			if (activity.selectedSort == position) {
				Logger.log(activity.logTag, "item relation init");
			} else {
				activity.selectedSort = position;
				activity.resetAndReload();
			}
		} else if (onView.equals(activity.languageSpinner)) {
			activity.searchMode = activity.MODE_SUBJECT;
			if (activity.selectedLanguage == position) {
				Logger.log(activity.logTag, "item language init");
			} else {
				if (position == 0) {
					activity.setSpinnerAdapter(activity.allFieldSpinner, com.gartetor.scholarship.ResId.all_field_bookch);
				} else {
					activity.setSpinnerAdapter(activity.allFieldSpinner, com.gartetor.scholarship.ResId.all_field_booken);
				}
				activity.selectedLanguage = position;
				// The field index goes back to 0 because the field array was just replaced. The
				// spinner is moved to match before the reload runs.
				activity.selectedAllField = 0;
				
				activity.allFieldSpinner.setSelection(activity.selectedAllField);
				activity.resetAndReload();
			}
		}
	}

}
