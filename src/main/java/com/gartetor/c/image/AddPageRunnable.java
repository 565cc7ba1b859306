/*
 * Appends one page item to a TabPagerAdapter's list and then refreshes the pager.
 * TabPagerAdapter.addItem posts it to the owner's view, so both steps run on the UI thread.
 */
package com.gartetor.c.image;

class AddPageRunnable implements Runnable {
	private final Object item;
	final TabPagerAdapter owner;

	AddPageRunnable(TabPagerAdapter owner, Object item) {
		this.owner = owner;
		this.item = item;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		owner.items.add(item);
		owner.notifyDataSetChanged();
	}
}
