/*
 * Handles a tap in the audio catalog list: the tapped catalog becomes selectedCata, then a channel
 * sublist is pushed and its audio channel load is prepared.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.AdapterView;

class AudioCataItemClickListener implements AdapterView.OnItemClickListener {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedCata = activity.cataList.get(position);
		activity.loadAudioCataPage(activity.createChannelSublist());
	}

	final ContentCenterVideoActivity activity;

	AudioCataItemClickListener(ContentCenterVideoActivity activity) {
		this.activity = activity;
	}
}
