/*
 * Opens the video player for a tapped result, passing that result's PlayListCallback as
 * "SeriesInfo" with videoType 1, and logs the online play.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.video.info.PlayListCallback;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.helper.ActionLogger;

 class VideoItemClickListener implements AdapterView.OnItemClickListener{
	
	final SearchVideoActivity activity;
	VideoItemClickListener(SearchVideoActivity searchableActivity) {
		activity = searchableActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int pos = position;
		int size = activity.results.size() + 1;
		//跳过前两项及超出结果范围的位置
		if(pos<=size && pos!=0 && pos!=1){
			PlayListCallback callback = (PlayListCallback) activity.results.get(position-2).get("videoInfo");
			Intent intent = new Intent(activity, SsvideoPlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("SeriesInfo", callback);
			bundle.putInt("videoType", 1);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			ActionLogger.playVideoOnline(activity);
		}
	}

}
