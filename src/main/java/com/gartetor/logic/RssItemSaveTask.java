/*
 * Parses channel items from raw JSON and publishes each one to a TaskListener. Each item's site is
 * stored in CacheStorage when it is not stored yet. Connectivity is sampled in onPreExecute and
 * read in doInBackground. When offline nothing is parsed and the listener's onPostExecute gets a
 * null LoadResult. Context and listener are cleared after that call.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.database.CacheStorage;
import com.gartetor.document.DocumentConverter;
import com.gartetor.document.LoadResult;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssSiteInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.helper.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class RssItemSaveTask extends BackgroundTask<String, RssChannelItemInfo, Void> {
	
	private Context context;
	
	private CacheStorage store;
	
	private TaskListener listener;
	
	private int page = 1;
	
	private boolean online;
	
	private LoadResult result;
	
	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((RssChannelItemInfo[])values);
	}

	public RssItemSaveTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		if(listener != null){
			listener.onPreExecute();
		}
		online = NetworkUtils.isNetworkAvailable(context);
	}

	@Override
	protected Void doInBackground(String... params) {
		String rawData = params[0];
		if(online){
			saveItems(rawData);
		}
		return null;
	}
	
	
	/**
	 * Returns false for an empty parse, false when cancellation stops the loop, and true when
	 * every item was handled. Sites are checked by site id, so a site shared by several items is
	 * saved once.
	 */
	private boolean saveItems(String rawData){
		List<RssChannelItemInfo> list = new ArrayList<RssChannelItemInfo>();
		result = JsonResponseParser.parseChannelItems(rawData, list);
		if(list.size() == 0){
			return false;
		}
		
		boolean isDone = true;
		for(RssChannelItemInfo item : list){
			if(isCancelled()){
				isDone = false;
				break;
			}
			publishProgress(item);
			// Without a store, items are still published but nothing is saved.
			if(store != null){
				RssSiteInfo site = DocumentConverter.toSiteInfo(item);
				if(!store.exists(site.getSiteId())){
					store.saveSite(site);
				}
			}
		}
		list.clear();
		return isDone;
	}
	
	protected void reportProgress(RssChannelItemInfo... info){
		if(!isCancelled() && listener != null){
			listener.onUpdateProgress(info[0]);
		}
	}
	
	@Override
	protected void onPostExecute(Void object) {
		super.onPostExecute(object);
		if(listener != null){
			listener.onPostExecute(result);
		}
		context = null;
		listener = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setStore(CacheStorage store) {
		this.store = store;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
