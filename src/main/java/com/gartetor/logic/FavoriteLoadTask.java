/*
 * Loads every favorite from a FavoriteDao, publishes each one to a TaskListener as an
 * RssChannelItemInfo, and ends by passing the listener a LoadResult with the total and page count.
 * Without a DAO set through setFavorites the run publishes nothing and the result handed over is
 * null. The constructor ignores its context, and the listener stays set after onPostExecute.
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

public class FavoriteLoadTask extends BackgroundTask<String, RssChannelItemInfo, Void> {
	
	private FavoriteDao favorites;
	
	private int page = 1;
	
	private LoadResult result;
	
	private int pageSize = 20;
	
	private TaskListener listener;
	
	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((RssChannelItemInfo[])values);
	}
	
	public FavoriteLoadTask(Context context) {
		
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
	 * Pages are counted by rounding up. 21 favorites give 21/20 = 1 with remainder 1, so 2 pages,
	 * while 20 give exactly 1. The count covers only the page math, and all items are published.
	 */
	private void loadFavorites() {
	    if(favorites != null){
	    	result = new LoadResult();
	    	int total = favorites.count2();
	    	int pageCount;
	    	if(total % pageSize == 0){
	    		pageCount = total / pageSize;
	    	}else{
	    		pageCount = total / pageSize + 1;
	    	}
	    	result.setTotal(total);
	    	result.setPageCount(pageCount);
	    	List<RssFavoriteInfo> favors = favorites.getAll();
	    	for(RssFavoriteInfo info : favors){
	    		RssChannelItemInfo item = DocumentConverter.favoriteToChannelItemInfo(info);
	    		publishProgress(item);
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
