/*
 * Hosts a tab pager whose pages come from TittleVideoPagerAdapter, which createAdapter builds and
 * keeps. attachTo adds a new instance under its class-name tag or re-places the one already there.
 * onAttach records the activity as a PageSelectListener when it implements that interface, so page
 * selections are forwarded to it. setPagingEnabled reaches the tab list page through the kept
 * adapter.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.R;
import com.gartetor.c.image.RadioTabFragment;
import com.gartetor.c.image.TabPagerAdapter;
import com.gartetor.helper.Logger;

public class TittleVideoFragment extends RadioTabFragment {

	private final static String TAG = TittleVideoFragment.class
			.getSimpleName();
	
	private PageSelectListener pageListener;

	private TittleVideoPagerAdapter pagerAdapter3;
	
	/**
	 * Requires that createAdapter has run and that the pager has built a page at position 2 or
	 * beyond; before that, the adapter or its current fragment is null.
	 */
	public void setPagingEnabled(boolean enabled){
		pagerAdapter3.getCurrentFragment().setPagingEnabled(enabled);
	}

	public static TittleVideoFragment attachTo(FragmentManager fm,
			int layoutContentId) {
		// The lookup by tag reuses an existing instance in this fragment manager. Both paths use
		// commit, so the transaction takes effect later, not when commit returns.
		TittleVideoFragment fragment = (TittleVideoFragment) fm
				.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new TittleVideoFragment();
			Logger.debug(TAG, "onCreate new TittleVideoFragment");
			fm.beginTransaction()
					.add(layoutContentId, fragment,TAG).commit();
		} else {
			Logger.debug(TAG, "onCreate replaces TittleVideoFragment");
			fm.beginTransaction()
					.replace(layoutContentId, fragment,TAG).commit();
		}

		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_tittlevideo;
	}

	@Override
	public TabPagerAdapter<Object> createAdapter(Fragment owner) {
		pagerAdapter3 = new TittleVideoPagerAdapter(this,
				owner.getChildFragmentManager());
		return pagerAdapter3;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		contentPager.setForbidenScroll(true);
		contentPager.setExpenseOnTouch(true);
		Logger.debug(TAG, "onActivityCreated");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug(TAG, "onPause");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug(TAG, "onDestroy");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume");
	}

	@Override
	public int getNormalColorRes() {
		return 0;
	}

	@Override
	public int getSelectedColorRes() {
		return 0;
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// No listener is set when the activity does not implement PageSelectListener, and in that
		// case selections go no further.
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof PageSelectListener) {
			pageListener = (PageSelectListener) activity;
		}
		Logger.debug(TAG, "onAttach");
	}

}
