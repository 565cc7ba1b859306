/*
 * Adds a GeneralSelectBar that follows the pager. During a drag the bar tracks the page position
 * and its fractional offset. A page chosen while the pager is idle, such as by a tab tap, moves
 * the bar straight to that page. The bar is looked up in onViewCreated and set to the restored
 * page in onActivityCreated.
 */
package com.gartetor.c.image;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.R;
import com.gartetor.widget.GeneralSelectBar;

public abstract class SelectBarTabFragment extends RadioTabFragment {
	private static final String TAG = SelectBarTabFragment.class
			.getSimpleName();

	protected GeneralSelectBar selectBar;

	/**
	 * Latest ViewPager scroll state; it starts at 0, which is SCROLL_STATE_IDLE.
	 */
	private int scrollState;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		selectBar = (GeneralSelectBar) view.findViewById(R.id.selectBar);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		updateSelectBar(getSelectedPosition(), 0f);
	}

	/**
	 * 页面选中事件监听
	 */
	@Override
	public void onPageSelected(int position) {
		// During a drag, onPageScrolled already moves the bar, so only an idle selection of a
		// different page jumps it here. The check runs before the parent updates the selected
		// position.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE
				&& getSelectedPosition() != position) {
			updateSelectBar(position, 0);
		}

		super.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		super.onPageScrollStateChanged(state);
		scrollState = state;
	}

	protected void updateSelectBar(int position, float positionOffset) {
		selectBar.updateSelection(position, positionOffset, 0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);

		// For example, halfway from page 1 to page 2 the bar gets position 1 and offset 0.5.
		updateSelectBar(position, positionOffset);
	}

}
