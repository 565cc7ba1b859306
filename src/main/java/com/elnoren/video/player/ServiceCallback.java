package com.elnoren.video.player;

import com.elnoren.video.db.PlayListItem;
import com.elnoren.video.info.PlayListCallback;

import java.util.List;

/**
 * Receives a page of a series' play list loaded for the playback service.
 */
public interface ServiceCallback {

	/**
	 * @param playlist the items of the page, null when the page could not be loaded
	 * @param callback the series the page belongs to
	 * @param totalCount the number of pages of the series
	 * @param pageIndex the 1-based number of the page
	 */
	void onPlayListOk(List<PlayListItem> playlist, PlayListCallback callback, int totalCount, int pageIndex);
}
