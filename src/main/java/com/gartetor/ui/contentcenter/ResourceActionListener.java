/*
 * Receives add and remove events for list resources, tagged with the adapter's source id.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.document.IResourceInfo;

public interface ResourceActionListener {
	void onResourceAdded(String sourceId, IResourceInfo ri);
	void onResourceRemoved(String sourceId, IResourceInfo ri);
}
