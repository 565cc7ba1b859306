/*
 * Tab click handler for SearchResourceActivity that turns the clicked tab's view id into a
 * searchType code and a matching search-box hint. The codes are 0 chapter, 1 book, 2 journal, 3
 * newspaper, 4 video and 5 thesis. A view with any other id changes nothing.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.widget.TabClickListener;

class ResourceTypeClickListener implements TabClickListener {

	final SearchResourceActivity activity;
	
	ResourceTypeClickListener(SearchResourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabClick(View itemView) {
		// Ids are tested in a fixed chain, so a new tab needs its own branch and an unused
		// searchType code.
		if (itemView.getId() == com.gartetor.scholarship.IdRes.llChapter) {
			activity.searchType = 0;
			activity.searchInput.setHint(com.gartetor.scholarship.StringRes.please_input_chapter_keyword);
		} else if(itemView.getId() == com.gartetor.scholarship.IdRes.llBook){
			activity.searchType = 1;
			activity.searchInput.setHint(com.gartetor.scholarship.StringRes.please_input_book_keyword);
		} else if(itemView.getId() == com.gartetor.scholarship.IdRes.llJournal){
			activity.searchType = 2;
			activity.searchInput.setHint(com.gartetor.scholarship.StringRes.please_input_journal_keyword);
		} else if(itemView.getId() == com.gartetor.scholarship.IdRes.llNewspaper){
			activity.searchType = 3;
			activity.searchInput.setHint(com.gartetor.scholarship.StringRes.please_input_newspaper_keyword);
		} else if(itemView.getId() == com.gartetor.scholarship.IdRes.llVideo){
			activity.searchType = 4;
			activity.searchInput.setHint(com.gartetor.scholarship.StringRes.please_input_video_keyword);
		}else if(itemView.getId() == com.gartetor.scholarship.IdRes.llThesis){
			activity.searchType = 5;
			activity.searchInput.setHint(com.gartetor.scholarship.StringRes.please_input_thesis_keyword);
		}
	}

	/**
	 * Nothing more happens once the selection has moved; the hint was set on the click.
	 */
	@Override
	public void onTabChanged() {
		
	}

}
