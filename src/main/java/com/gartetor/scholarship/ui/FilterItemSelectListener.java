package com.gartetor.scholarship.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records spinner choices in SearchFilterActivity and never starts a search.
 */
class FilterItemSelectListener implements AdapterView.OnItemSelectedListener {

	final SearchFilterActivity activity;
	
	FilterItemSelectListener(SearchFilterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
		if (spinner.equals(activity.allFieldSpinner)) 
		{
			// searchMode follows whichever spinner reported last, even when its position did not
			// change.
			activity.searchMode = activity.modeAllField;
			if (activity.allFieldPosition != position) 
			{
				activity.allFieldPosition = position;
			}
		} 
		else if (spinner.equals(activity.relationSpinner)) 
		{
			activity.searchMode = activity.modeRelation;
			if (activity.relationPosition != position) 
			{
				activity.relationPosition = position;
			}
		}
		else if (spinner.equals(activity.languageSpinner)) 
		{
			activity.searchMode = activity.modeLanguage;
			if (activity.languagePosition != position) 
			{
				// A language change swaps the field array and resets allFieldPosition to 0. The
				// spinner's own selection is not moved here.
				if (position == 0) {
					activity.setSpinnerPosition(activity.allFieldSpinner, com.gartetor.scholarship.ArrayRes.all_field_bookch);
				} else {
					activity.setSpinnerPosition(activity.allFieldSpinner, com.gartetor.scholarship.ArrayRes.all_field_booken);
				}
				
				activity.languagePosition = position;
				activity.allFieldPosition = 0;
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
