/*
 * Search screen for open courses: each query reuses the visible SearchResultFragment when there is
 * one, or else switches to a new one, and both paths pass type argument 1.
 */
package com.gartetor.ui;

import com.R;
import com.gartetor.content.search.SearchResultFragment;
import com.gartetor.scholarship.ui.SearchBaseActivity;

public class OpenCourseSearchActivity extends SearchBaseActivity {

	@Override
	public void doSearch(String key) {
		super.doSearch(key);
		if (currentFragment instanceof SearchResultFragment) {
			((SearchResultFragment) currentFragment).search(key, 1);
		} else {
			switchFragment(SearchResultFragment.newInstance(key, 1));
		}
	}

	@Override
	protected String getSearchHint() {
		return "输入检索词";
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

}
