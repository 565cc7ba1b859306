/*
 * Background loader for ResourceChannelActivity's channel list. It optionally posts message 0
 * first, then builds a list of maps for channelType: video entries from loadVideoCategories, books
 * from a fixed recommendation endpoint, and other channels from fetchChannelItems with query.
 * Unless cancelled, it posts message 1 with the type in arg1 and the list in obj.
 */
package com.gartetor.scholarship.ui;

import com.elnoren.video.info.PlayListCallback;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ResourceLoaderThread extends Thread {

	final ResourceChannelActivity activity;
	
	/**
	 * Set from fromRequest; message 0 is posted only when this is false.
	 */
	private boolean showLoading = false;
	private boolean cancelled = false;
	
	private int channelType;
	private String query;
	
	public ResourceLoaderThread(ResourceChannelActivity activity, int type, boolean fromRequest, String query) {
		this.activity = activity;
		showLoading = fromRequest;
		channelType = type;
		this.query = query;
	}
	
	@Override
	public void run() {
		if (!showLoading) {
			activity.channelHandler.obtainMessage(0).sendToTarget();
		}
		List<Map<String, Object>> resouceList = new ArrayList<Map<String,Object>>();
		if (channelType == ResourceChannelActivity.TYPE_VIDEO) {//视频
			List<PlayListCallback> videos = new ArrayList<PlayListCallback>();
			videos = activity.loadVideoCategories(String.format(com.gartetor.scholarship.ApiUrls.topicHotUrl, 20));
			if(videos != null && videos.size() > 0){
				for(int i = 0; i < videos.size(); i++){
					PlayListCallback videoInfo = new PlayListCallback();
					videoInfo = videos.get(i);
					Map<String, Object> video = new HashMap<String, Object>();
					video.put("videoInfo", videoInfo);
					resouceList.add(video);
				}
			}
		} else {
			if(channelType == ResourceChannelActivity.TYPE_BOOK){//图书
				// A failed fetch is only printed, and resouceList stays the empty list made above,
				// so message 1 still goes out with no items.
				try {
					resouceList = ScholarshipApi.fetchRecommendedBooks("http://m.library.example/apis/ird/reco.jspx?channel=book&start=&end=");
				}catch (Exception e1) {
					e1.printStackTrace();
				}
			}else{
				try {
					resouceList = ScholarshipApi.fetchChannelItems(query);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Cancellation is checked once, after loading, so a cancelled thread still does its
		// network work but posts nothing.
		if (!getCancelled()) {
			activity.channelHandler.obtainMessage(1, channelType, 0, resouceList).sendToTarget();
		}
	}
	
	public boolean getCancelled() {
		return cancelled;
	}
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
