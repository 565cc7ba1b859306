/*
 * Keeps the ranking screen's controls in step with the pager. When a page is selected, it records
 * the index on the fragment, updates the counter and hides whichever arrow has no page beyond it.
 * While pages scroll, it redraws the surrounding layout.
 */
package com.gartetor.bestlibs;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final RankingFragment fragment;

	PageChangeListener(RankingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.selectedIndex = position;
		Log.d("", "selectedNum ==== " + fragment.selectedIndex);
		// The counter is one-based, so position 0 of a 15-entry list reads "1/15".
		fragment.progressText.setText(new StringBuilder(String.valueOf(position + 1))
				.append("/").append(fragment.rankingList.size()).toString());
		// The previous arrow hides on the first page and the next arrow on the last, so a
		// one-entry list hides both.
		fragment.previousButton.setVisibility(position == 0 ? View.INVISIBLE
				: View.VISIBLE);
		fragment.nextButton.setVisibility(position == fragment.rankingList
				.size() - 1 ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (fragment.pagerLayout != null) {
			fragment.pagerLayout.invalidate();
		}
	}
}
