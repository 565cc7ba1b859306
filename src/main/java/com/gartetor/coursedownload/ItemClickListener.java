/*
 * Click handler for a whole row. Outside edit mode it forwards to onItemClick; in edit mode row
 * taps do nothing, leaving deletion to the state icon.
 */
package com.gartetor.coursedownload;

import android.view.View;

import com.elnoren.video.db.VideoInfo;

class ItemClickListener implements View.OnClickListener {
	final CourseDownloadFragment owner;
	private final VideoInfo item;
	private final DownloadItemHolder holder;

	ItemClickListener(CourseDownloadFragment owner, VideoInfo item,
			DownloadItemHolder holder) {
		this.owner = owner;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (!owner.editMode) {
			owner.onItemClick(item, holder);
		}
	}
}
