/*
 * Builds the course pages for OpenCourseFragment: home at position 0, group at 2, and a list page
 * for 1 or any other position. The list and group fragments are kept so OpenCourseFragment can
 * drive them after creation.
 */
package com.gartetor.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.gartetor.course.download.CourseGroupFragment;
import com.gartetor.course.download.CourseHomeFragment;
import com.gartetor.course.download.CourseListFragment;
import com.gartetor.c.image.TabPagerAdapter;
import com.gartetor.helper.Logger;

import java.util.Date;

class OpenCoursePagerAdapter extends TabPagerAdapter<Object> {

	final OpenCourseFragment owner2;
	private CourseListFragment listFragment;
	private CourseGroupFragment groupFragment;

	public OpenCoursePagerAdapter(OpenCourseFragment owner,
			FragmentManager manager) {
		super(owner, manager);
		owner2 = owner;
	}

	@Override
	public Fragment getItem(int position) {
		Logger.debug(OpenCourseFragment.TAG, "getItem " + position + ", "
				+ new Date().toLocaleString());
		Fragment fragment = null;
		// Each call builds a new fragment and overwrites the stored reference, so the field points
		// to the most recently built one.
		switch (position) {
		case 0:
			fragment = CourseHomeFragment.newInstance();
			break;
		case 2:
			fragment = CourseGroupFragment.newInstance(1);
			groupFragment = (CourseGroupFragment) fragment;
			break;
		case 1:
		default:
			fragment = CourseListFragment.newInstance("", 0);
			listFragment = (CourseListFragment) fragment;
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	public CourseListFragment getListFragment() {
		return listFragment;
	}

	public CourseGroupFragment getGroupFragment() {
		return groupFragment;
	}
}
