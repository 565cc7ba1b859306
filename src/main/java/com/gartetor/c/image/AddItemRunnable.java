/*
 * Carries one item to GridListFragment.appendItem; onUpdateProgress posts it through
 * runOnUiThread, so the append runs on the UI thread.
 */
package com.gartetor.c.image;

class AddItemRunnable implements Runnable {
	private final Object item;
	final GridListFragment owner;

	AddItemRunnable(GridListFragment owner, Object item) {
		this.owner = owner;
		this.item = item;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		owner.appendItem(item);
	}
}
