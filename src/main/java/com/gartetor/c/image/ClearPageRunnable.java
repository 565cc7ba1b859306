/*
 * Empties a TabPagerAdapter's item list and refreshes the pager; TabPagerAdapter.clearItems posts
 * it onto the owner's view.
 */
package com.gartetor.c.image;

class ClearPageRunnable implements Runnable {
	final TabPagerAdapter owner;

	ClearPageRunnable(TabPagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.items.clear();
		owner.notifyDataSetChanged();
	}
}
