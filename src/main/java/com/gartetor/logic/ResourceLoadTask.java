/*
 * Parses a resource-list JSON and marks each channel or web app as collected or not for the
 * current user. Items are published one by one to a TaskListener, which finally receives a
 * LoadResult. The parameters are the JSON and a resource type given as a decimal string. Call
 * setStore before execution; without a store, statuses keep their parsed values.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.database.CollectionDao;
import com.gartetor.document.IResourceInfo;
import com.gartetor.document.LoadResult;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.school.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class ResourceLoadTask extends BackgroundTask<String, IResourceInfo, Void> {
	
	private Context context;
	
	private CollectionDao store;
	
	private TaskListener listener;
	
	private int total;
	
	private LoadResult result;
	
	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((IResourceInfo[])values);
	}

	public ResourceLoadTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		if(listener != null){
			listener.onPreExecute();
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		String json = params[0];
		// The second param is the list's resource type (5 channels, 15 web apps) as a decimal number.
		int resourceType = Integer.parseInt(params[1]);
		List<IResourceInfo> list = new ArrayList<IResourceInfo>();
		total = JsonResponseParser.parseResourceList(json, list, resourceType);
		
		result = new LoadResult();
		// Page count is whatever the parser returns. The count is the item count on this page, so
		// 15 parsed items give 15.
		result.setPageCount(total);
		result.setTotalCount(list.size());
		
		// The user name and school id from UserPrefs scope every collection lookup in the loop.
		String userName = UserPrefs.getUsername(context);
		int uid = UserPrefs.getSchoolId(context);
		
		for(int i = 0; i < list.size(); i++){
			IResourceInfo item = list.get(i);
			if(store != null){
				// Status is 2 when a collection record exists for the key and 0 when none does.
				// Channels are looked up by site id and web apps by name. Items of any other type
				// are published unchanged.
				if(item instanceof RssChannelInfo){
					
					RssChannelInfo channel = (RssChannelInfo)item;
					if(store.getBySite(channel.getSiteId(), uid, userName) != null){
						channel.setStatus(2);
					}else{
						channel.setStatus(0);
					}
				}else if(item instanceof WebAppInfo){
					
					WebAppInfo app = (WebAppInfo)item;
					if(store.getBySite(app.getName(), uid, userName) != null){
						app.setStatus(2);
					}else{
						app.setStatus(0);
					}
				}
			}
			publishProgress(item);
		}
		
		return null;
	}
	
	protected void reportProgress(IResourceInfo... info){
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
		listener = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setStore(CollectionDao store) {
		this.store = store;
	}
}
