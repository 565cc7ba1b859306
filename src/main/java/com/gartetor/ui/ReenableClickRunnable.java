/*
 * Posted 500 ms after a delete to set the adapter's clickEnabled back to true.
 */
package com.gartetor.ui;

class ReenableClickRunnable implements Runnable {
	final DeleteClickListener owner;

	ReenableClickRunnable(DeleteClickListener deleteListener) {
		owner = deleteListener;
	}

	@Override
	public void run() {
		owner.owner.clickEnabled = true;
	}
}
