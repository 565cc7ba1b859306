/*
 * Removes the cell's entry from the adapter list and deletes it through the CollectionDao
 * listener, using the stored school id and username. It then reports the entry and its bind-time
 * position to removeListener.
 */
package com.gartetor.ui;

import android.view.View;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.school.UserPrefs;

class DeleteClickListener implements View.OnClickListener {
	private final RssChannelInfo item;
	private final int index;
	final ChannelGridAdapter owner;

	DeleteClickListener(ChannelGridAdapter owner, RssChannelInfo item, int index) {
		this.owner = owner;
		this.item = item;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		// ignore further clicks for 500 ms
		if (owner.clickEnabled) {
			owner.clickEnabled = false;
			view.postDelayed(new ReenableClickRunnable(this), 500);
			// Removes by equality rather than by index, so the first equal entry goes even if
			// positions have shifted since binding.
			owner.channels.remove(item);
			if (owner.listener != null) {
				int schoolId = UserPrefs.getSchoolId(owner.context);
				String username = UserPrefs.getUsername(owner.context);
				owner.listener.delete(item.getSiteId(), schoolId, username);
			}
			if (owner.removeListener != null) {
				owner.removeListener.onItemRemoved(item, index);
			}
		}
	}
}
