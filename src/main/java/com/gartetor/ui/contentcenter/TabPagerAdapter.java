/*
 * Serves a repeating set of tab pages. getCount reports the static pageCount, which starts at
 * Integer.MAX_VALUE, and each position maps to tab index position % 3. Titles and fragments
 * therefore repeat every three pages, and each fragment is built by Fragment.instantiate from the
 * tab's class name and arguments.
 */
package com.gartetor.ui.contentcenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Static and public, so every instance shares one count, and changing it affects them all.
	 */
	public static int pageCount = Integer.MAX_VALUE;
	private final Context context;
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

	public TabPagerAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
		context = activity;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position % 3).title;
	}

	public void addTab(Class<?> clss, Bundle args, String titleId) {
		TabInfo info = new TabInfo(titleId, clss, args);
		tabs.add(info);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo info = tabs.get(position % 3);
		Fragment fragment = Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
		return fragment;
	}
}
