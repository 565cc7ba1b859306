/*
 * Click handler for an item's state icon. In edit mode it deletes the item; otherwise onItemClick
 * plays, pauses or resumes it.
 */
package com.gartetor.coursedownload;

import android.view.View;

import com.elnoren.video.db.VideoInfo;

class DownloadClickListener implements View.OnClickListener {
	final CourseDownloadFragment owner;
	private final VideoInfo item;
	private final DownloadItemHolder holder;

	DownloadClickListener(CourseDownloadFragment owner, VideoInfo item,
			DownloadItemHolder holder) {
		this.owner = owner;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (owner.editMode) {
			owner.deleteItem(item, holder);
		} else {
			owner.onItemClick(item, holder);
		}
	}
}
