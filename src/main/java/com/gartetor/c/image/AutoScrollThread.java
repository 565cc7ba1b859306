/*
 * Background timer that sleeps six seconds and then sends message 1 to the fragment's auto-scroll
 * handler, repeating while the PagerFragment's running flag is set.
 */
package com.gartetor.c.image;

class AutoScrollThread extends Thread {
	final PagerFragment owner;

	AutoScrollThread(PagerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		while (owner.running) {
			try {
				sleep(6000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// The flag is checked again after the sleep because onDestroyView may have cleared it
			// in the meantime.
			if (owner.running)
				owner.autoScrollHandler.sendEmptyMessage(1);
		}
	}
}
