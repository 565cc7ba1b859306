/*
 * Loads all stored favorites from a FavoriteDao, converts each to an RssChannelItemInfo and
 * publishes them one by one to a TaskListener. At the end the listener receives a LoadResult
 * holding the total and the page count. setFavorites must be called before execution; without a
 * DAO nothing is published and the listener gets a null result. The constructor does not keep the
 * context it is given. The listener is cleared after onPostExecute.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.database.FavoriteDao;
import com.gartetor.document.DocumentConverter;
import com.gartetor.document.LoadResult;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;

import java.util.List;

public class FavoriteListTask extends BackgroundTask<String, RssChannelItemInfo, Void> {
	
	private FavoriteDao favorites;
	
	private int page = 1;
	
	private int pageSize = 20;
	
	private TaskListener listener;
	
	private LoadResult result;
	
	
	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((RssChannelItemInfo[])values);
	}
	
	public FavoriteListTask(Context context) {
		
	}
	
	@Override
	protected void onPreExecute() {
		if(listener != null){
			listener.onPreExecute();
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		loadFavorites();
		return null;
	}
	
	/**
	 * The page count is a ceiling division by pageSize. 45 favorites give 45/20 = 2 with remainder
	 * 5, so 3 pages; 40 give exactly 2; 0 gives 0. Every favorite is published, whatever the page.
	 */
	private void loadFavorites(){
	    if(favorites != null){
	    	result = new LoadResult();
		    int total = favorites.count2();
		    int pageCount ;
		    if(total % pageSize == 0){
		    	pageCount  = total / pageSize;
		    }else{
		    	pageCount = total / pageSize + 1;
		    }
		    result.setTotal(total);
		    result.setPageCount(pageCount);
		    List<RssFavoriteInfo> favorties = favorites.getAll();
		    for (RssFavoriteInfo info : favorties) {
		    	RssChannelItemInfo itemInfo = DocumentConverter.favoriteToChannelItemInfo(info);
		    	publishProgress(itemInfo);
			}
	    }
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
		
		listener = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}


	public void setFavorites(FavoriteDao favorites) {
		this.favorites = favorites;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
