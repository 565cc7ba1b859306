/*
 * Called after a delete removes an entry, with the entry and its bind-time position.
 */
package com.gartetor.ui;

import com.gartetor.document.RssChannelInfo;

public interface OnItemRemovedListener {

	public void onItemRemoved(RssChannelInfo item, int index);
}
