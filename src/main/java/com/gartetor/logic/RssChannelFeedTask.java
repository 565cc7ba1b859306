/*
 * Parses a video channel JSON into ChannelRecord objects, converts them to RssChannelInfo and
 * marks each as collected or not for the current user. The items are then published to a
 * TaskListener. The parser's LoadResult is kept in the field result with its page size set to 20,
 * and the listener receives it in onPostExecute. Call setStore first; without it, statuses are not
 * set.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.database.CollectionDao;
import com.gartetor.document.ChannelRecord;
import com.gartetor.document.DocumentConverter;
import com.gartetor.document.LoadResult;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.school.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class RssChannelFeedTask extends BackgroundTask<String, RssChannelInfo, Boolean> {

	private Context context;
	
	private CollectionDao store;
	
	private TaskListener listener;
	
	private LoadResult result;
	
	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((RssChannelInfo[])values);
	}

	
	public RssChannelFeedTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		if(listener != null){
			listener.onPreExecute();
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// This local Boolean shadows the LoadResult field. The task returns false when parsing
		// gives no LoadResult and null otherwise, and onPostExecute ignores this value and uses
		// the field.
		Boolean result = null;
		String json = params[0];
		List<RssChannelInfo> list = new ArrayList<RssChannelInfo>();
		ArrayList<ChannelRecord> sourceList = new ArrayList<ChannelRecord>();
		
		this.result = JsonResponseParser.parseVideoList(json, sourceList);
		if(this.result == null){
			result = false;
		}
		else{
			this.result.setPageSize(20);
			convertItems(sourceList, list);
			
			if(list.size() > 0 ){
				String userName = UserPrefs.getUsername(context);
				int uid = UserPrefs.getSchoolId(context);
				for (RssChannelInfo info : list) {
					if(store != null){
						// Status is 2 when a collection record exists for this site id under this
						// user, otherwise 0.
						if(store.getBySite(info.getSiteId(), uid, userName) != null){
							info.setStatus(2);
						}else{
							info.setStatus(0);
						}
					}
					publishProgress(info);
				}
			}
		}
		return result;
	}
	
	private void convertItems(List<ChannelRecord> sourceList, List<RssChannelInfo> list){
		
		for (ChannelRecord channelRecord : sourceList) {
			list.add(DocumentConverter.channelRecordToChannelInfo(channelRecord));
		}
	}
	
	protected void reportProgress(RssChannelInfo... info){
		if(!isCancelled() && listener != null){
			listener.onUpdateProgress(info[0]);
		}
	}
	
	@Override
	protected void onPostExecute(Boolean object) {
		super.onPostExecute(object);
		if(listener != null){
			listener.onPostExecute(result);
		}
		listener = null;
		context = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}


	public void setStore(CollectionDao store) {
		this.store = store;
	}

}
