/*
 * Adds one banner item on the UI thread. It appends the item to the adapter, adds an indicator at
 * the running count, and then starts downloading the item's image to a hashed cache path.
 * ItemLoadCallback refreshes the adapter when the download finishes.
 */
package com.gartetor.c.image;

import com.gartetor.image.ImageDownloadTask;
import com.gartetor.image.path.CachePaths;

class ShowItemRunnable implements Runnable {
	private final Object item;
	final PagerFragment owner;

	ShowItemRunnable(PagerFragment owner, Object item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void run() {
		owner.adapter.addItem(item);
		owner.indicators.addIndicator(owner.selectedPosition);
		// For example, the third item gets indicator index 2 and leaves the count at 3.
		owner.selectedPosition++;

		ImageDownloadTask idt = new ImageDownloadTask();
		idt.setListener(new ItemLoadCallback(this));
		String imgUrl = owner.getImageUrl(item);
		idt.execute(imgUrl, CachePaths.legacyHashedImagePath(imgUrl));
	}
}
