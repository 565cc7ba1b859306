/*
 * Holds the banner items for PagerFragment and builds each page fragment on demand by passing the
 * item and its index to PagerFragment.createFragment. Items arrive one at a time through addItem
 * from ShowItemRunnable, and the page count is always the list size.
 */
package com.gartetor.c.image;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

class BannerPagerAdapter extends FragmentStatePagerAdapter {
	private List items = new ArrayList();
	final PagerFragment owner;

	public BannerPagerAdapter(PagerFragment owner,
			FragmentManager fragmentManager) {
		super(fragmentManager);
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Calling notifyDataSetChanged after each add lets the ViewPager pick up the new page count at
	 * once.
	 */
	public void addItem(Object item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void clearItems() {
		items.clear();
	}

	public Object getItemAt(int position) {
		return items.get(position);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Fragment getItem(int position) {
		return owner.createFragment(items.get(position), position);
	}
}
