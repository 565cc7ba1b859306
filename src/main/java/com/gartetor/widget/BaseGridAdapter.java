/*
 * ScrollPager asks the adapter for the item count, the item views, and whether it is in edit mode.
 * It asks the adapter to reorder items when a drag ends and to recycle views that leave the
 * screen. The adapter's only way back to the pager is the observable: the pager registers an
 * observer, and release notifies it. Subclasses supply the data and views, while this base class
 * only manages the observers.
 */
package com.gartetor.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

/**
 * Supplies the item views of a ScrollPager. Child i of the pager always shows adapter position i;
 * release tells the pager that the data changed, and it rebuilds its pages.
 */
public abstract class BaseGridAdapter {

	/**
	 * Every observer registered here is notified on each release. A pager that goes away should
	 * unregister so that it is no longer called.
	 */
	private final DataSetObservable observable = new DataSetObservable();

	public abstract int getCount();

	/**
	 * Position of the last slot. Items before it can be dragged.
	 */
	public abstract int getLastIndex();

	/**
	 * Moves the item at from so that it ends up at to.
	 */
	public abstract void moveItem(int from, int to);

	/**
	 * Binds the item at position into convertView, or into a new view when that is null.
	 * isCurrentPage is true when the item is on the page being shown.
	 */
	public abstract View getView(int position, View convertView, boolean isCurrentPage);

	/**
	 * The view of the item at index has left the screen.
	 */
	public abstract void recycleItem(int index, View convertView);

	public abstract boolean isEditMode();

	public void registerObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/**
	 * Tells the registered pagers that the data changed.
	 */
	public void release() {
		// Calls onChanged on every registered observer. For a ScrollPager, that observer is an
		// AdapterObserver, which calls refreshPages.
		observable.notifyChanged();
	}
}
