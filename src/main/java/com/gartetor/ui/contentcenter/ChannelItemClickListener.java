/*
 * Opens a player for a tapped channel in the channel sublist, chosen by the catalog adapter's
 * display mode. Mode 3 starts the video player with a PlayListCallback carrying the channel id and
 * title. Mode 4 starts the audio player with an AudioInfo, and any other mode does nothing.
 */
package com.gartetor.ui.contentcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.video.info.AudioInfo;
import com.elnoren.video.info.PlayListCallback;
import com.elnoren.video.player.AudioPlayerActivity2;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.document.RssChannelInfo;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row sits at position channelList.size(), so this check ignores taps on it.
		if (position < activity.channelList.size()) {
			RssChannelInfo channel = activity.channelList.get(position);
			if (activity.cataAdapter.getDisplayMode() == 3) {
				PlayListCallback info = new PlayListCallback();
				info.setId(channel.getId());
				info.setTitle(channel.getTitle());
				Intent intent = new Intent(activity, SsvideoPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SeriesInfo", info);
				// The video type, the channel's resource type and the source tag all travel in the
				// same bundle as the series info.
				bundle.putInt("videoType", 1);
				bundle.putInt("resourceType", channel.getResourceType());
				// 从哪里进入播放器，这里填subscription
				bundle.putString("from", "subscription");
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else if (activity.cataAdapter.getDisplayMode() == 4) {
				AudioInfo audioInfo = new AudioInfo();
				audioInfo.setDxid(channel.getId());
				audioInfo.setAudioName(channel.getTitle());
				Intent intent = new Intent(activity, AudioPlayerActivity2.class);
				intent.putExtra("audioInfo", audioInfo);
				activity.startActivity(intent);
			}
		}
	}

	final ContentCenterVideoActivity activity;

	ChannelItemClickListener(ContentCenterVideoActivity activity) {
		this.activity = activity;
	}
}
