/*
 * Appends the loaded areas to the fragment's list and notifies its adapter. A null result adds
 * nothing, but the list is still shown if the fragment is visible.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.document.NPAreaInfo;
import com.gartetor.task.AsyncCallback;

import java.util.List;

class GroupLoadCallback extends AsyncCallback {
	final ContentCenterFragment fragment;

	GroupLoadCallback(ContentCenterFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Object obj) {
		if (obj != null) {
			fragment.areas.addAll((List<NPAreaInfo>) obj);
			fragment.adapter2.notifyDataSetChanged();
		}
		if (fragment.isVisible()) {
			fragment.setListShown(true);
		}
	}
}
