/*
 * Course screen built as a RadioTabFragment whose pages come from OpenCoursePagerAdapter. Its
 * public methods forward keyword searches, index loads and the loading flag to the list and group
 * page fragments that the adapter keeps, so createAdapter must have run and the adapter must have
 * built those pages first. Page selections are passed on to the host activity when it implements
 * PageSelectListener, a check made once in onAttach.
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

import java.util.Date;

public class OpenCourseFragment extends RadioTabFragment {

	private OpenCoursePagerAdapter pagerAdapter2;

	private PageSelectListener listener;

	static final String TAG = OpenCourseFragment.class.getSimpleName();

	/**
	 * Reuses a fragment already registered under TAG by replacing it into the container, otherwise
	 * adds a new one. Both commits run asynchronously, so the fragment's views are not ready when
	 * this method returns.
	 */
	public static OpenCourseFragment attachTo(FragmentManager fm,
			int containerId) {
		OpenCourseFragment fragment = (OpenCourseFragment) fm
				.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new OpenCourseFragment();
			Logger.debug(TAG, "onCreate new OpenCourseFragment");
			fm.beginTransaction().add(containerId, fragment, TAG).commit();
		} else {
			Logger.debug(TAG, "onCreate replaces OpenCourseFragment");
			fm.beginTransaction().replace(containerId, fragment, TAG).commit();
		}
		return fragment;
	}

	@Override
	public TabPagerAdapter<Object> createAdapter(Fragment parent) {
		pagerAdapter2 = new OpenCoursePagerAdapter(this,
				parent.getChildFragmentManager());
		return pagerAdapter2;
	}

	/**
	 * Lists the courses found for the keyword.
	 */
	public void loadCourses(String tag) {
		// Relies on the list page, which the adapter records only after building position 1, so it
		// must not run before that page exists.
		pagerAdapter2.getListFragment().search(tag, 0);
	}

	public void loadCourseByIndex(int index) {
		// Index -1 loads with an empty string; any other index is passed as its decimal text, so 3
		// becomes "3".
		if (index == -1) {
			pagerAdapter2.getListFragment().load("", 0);
		} else {
			pagerAdapter2.getListFragment().load(index + "", 0);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		contentPager.setForbidenScroll(true);
		contentPager.setExpenseOnTouch(true);
		Logger.debug(TAG, "onActivityCreated");
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_opencourse;
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug(TAG, "onPause " + new Date().toLocaleString());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug(TAG, "onDestroy " + new Date().toLocaleString());
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume " + new Date().toLocaleString());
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
		// The listener stays null when the host activity does not implement PageSelectListener, so
		// the call is guarded.
		if (listener != null) {
			listener.onPageSelected(position);
		}
		onPageChanged(position);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		super.onPageScrolled(arg0, arg1, arg2);
		// Called for each scroll step, using the left page's position.
		onPageChanged(arg0);
	}

	private void onPageChanged(int position) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Host activities that do not implement the interface get no page callbacks.
		if (activity instanceof PageSelectListener) {
			listener = (PageSelectListener) activity;
		}
		Logger.debug(TAG, "onAttach");
	}

	public void setLoading(boolean onoff) {
		// Relies on the group page at position 2 having already been built by the adapter.
		pagerAdapter2.getGroupFragment().setLoading(onoff);
	}
}
