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
			// currentPage follows whichever spinner reported last, even when its position did not
			// change.
			activity.currentPage = activity.pageField;
			if (activity.fieldPosition != position) 
			{
				activity.fieldPosition = position;
			}
		} 
		else if (spinner.equals(activity.relationSpinner)) 
		{
			activity.currentPage = activity.pageRelation;
			if (activity.relationPosition != position) 
			{
				activity.relationPosition = position;
			}
		}
		else if (spinner.equals(activity.languageSpinner)) 
		{
			activity.currentPage = activity.pageLanguage;
			if (activity.languagePosition != position) 
			{
				// A language change swaps the field array and resets fieldPosition to 0. The
				// spinner's own selection is not moved here.
				if (position == 0) {
					activity.setSpinnerPosition(activity.allFieldSpinner, com.gartetor.scholarship.ResId.all_field_bookch);
				} else {
					activity.setSpinnerPosition(activity.allFieldSpinner, com.gartetor.scholarship.ResId.all_field_booken);
				}
				
				activity.languagePosition = position;
				activity.fieldPosition = 0;
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
