/*
 * Search screen for best-beautiful libraries, built on SearchBaseActivity. Each search reuses the
 * current BestLibsFragment or installs a new one, then hands it the keyword.
 */
package com.gartetor.ui;

import android.content.Intent;

import com.R;
import com.gartetor.bestlibs.BestLibsFragment;
import com.gartetor.scholarship.ui.SearchBaseActivity;

public class BestBeatifulLibSearchActivity extends SearchBaseActivity{
	BestLibsFragment searchFragment = null;

	@Override
	protected String getSearchHint() {
		return getString(R.string.please_input_best_beautiful_libs);
	}

	@Override
	public void doSearch(String keyword) {
		super.doSearch(keyword);
		// Reusing keeps the existing fragment's state; any other current fragment is replaced
		// through switchFragment.
		if (currentFragment instanceof BestLibsFragment) {
			searchFragment = (BestLibsFragment)currentFragment;
		} else {
			searchFragment = BestLibsFragment.newInstance();
			switchFragment(searchFragment);
		}
		searchFragment.setKeyword(keyword);
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only while a BestLibsFragment is the current fragment.
		if (currentFragment instanceof BestLibsFragment ) {
			searchFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
