/*
 * Handles a tap in the video catalog list: the tapped entry becomes selectedCata, which
 * createChannelSublist needs, then the channel sublist is pushed and its video fetch prepared.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.AdapterView;

class CataItemClickListener implements AdapterView.OnItemClickListener {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedCata = activity.cataList.get(position);
		activity.loadCataPage(activity.createChannelSublist());
	}

	final ContentCenterVideoActivity activity;

	CataItemClickListener(ContentCenterVideoActivity activity) {
		this.activity = activity;
	}
}
