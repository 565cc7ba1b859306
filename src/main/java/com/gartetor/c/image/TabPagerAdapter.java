/*
 * Base FragmentPagerAdapter for RadioTabFragment. Its page count is the number of radio buttons in
 * the owner's tab group, not the size of its item list. addItem and clearItems post their change
 * to the owner's view, so the list changes and the pager refreshes on the UI thread.
 * setPrimaryItem records the page fragment currently shown.
 */
package com.gartetor.c.image;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class TabPagerAdapter<T> extends FragmentPagerAdapter {
	protected List<T> items = new ArrayList<T>();
	private Fragment currentFragment;

	final RadioTabFragment owner;
	public TabPagerAdapter(RadioTabFragment owner,
			FragmentManager fragmentManager) {
		super(fragmentManager);
		this.owner = owner;
	}

	/**
	 * The base detach step is skipped, so page fragments stay attached when the pager moves away
	 * from them.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		return owner.tabGroup.getChildCount();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		currentFragment = (Fragment) object;
	}

	public void addItem(T item) {
		// This needs the owner's view to exist, so it can be called only after onCreateView.
		owner.getView().post(new AddPageRunnable(this, item));
	}


	public void clearItems() {
		owner.getView().post(new ClearPageRunnable(this));
	}

}
