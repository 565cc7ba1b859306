/*
 * Loads the detail of one RSS article for a channel item, trying the favorites store, then the
 * channel cache, then the network, and hands the resulting RssNewsDetailInfo to the listener. The
 * result travels in the newsDetail field rather than the task's Void return value, so
 * onPostExecute delivers whatever the last load step left there. Network results are written back
 * to the channel cache for later loads. Both stores are optional and are set through setters
 * before execute.
 */
package com.gartetor.logic;

import android.content.Context;
import android.util.Log;

import com.elnoren.core.util.StringUtil;
import com.gartetor.ApiUrls;
import com.gartetor.database.CacheStorage;
import com.gartetor.database.FavoriteDao;
import com.gartetor.document.DocumentConverter;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.document.RssNewsDetailInfo;
import com.gartetor.document.RssSiteInfo;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class RssArticleLoadTask extends BackgroundTask<RssChannelItemInfo, RssNewsDetailInfo, Void> {

	private CacheStorage channelStore;
	private FavoriteDao favoriteStore;
	private TaskListener listener;
	private RssNewsDetailInfo newsDetail;
	@SuppressWarnings("unused")
	private boolean isLoaded = false;
	
	private final String tag = RssArticleLoadTask.class.getSimpleName();

	public RssArticleLoadTask(Context context) {
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((RssNewsDetailInfo[]) values);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected Void doInBackground(RssChannelItemInfo... params) {
		RssChannelItemInfo channelItem = params[0];

		// The item's author value serves as the article id for the favorites and cache lookups and
		// for itemUrl.
		if (!loadFromFavorites(channelItem.getAuthor())) {
			String url;
			// A read count of 2 selects the stream address: the item's source, then "&data=", its
			// image URL and querySuffix; any other count formats itemUrl with the id. An empty
			// source ends the load without a network call, leaving newsDetail as the cache lookup
			// set it.
			if (channelItem.getReadCount() == 2) {
				String streamUrl = channelItem.getSource();
				if(StringUtil.isEmpty(streamUrl)){
					return null;
				}
				url = streamUrl + "&data=" + channelItem.getImageUrl() + ApiUrls.querySuffix;
			} else {
				url = String.format(ApiUrls.itemUrl, channelItem.getAuthor());
			}
			Log.i(tag, "article load url:" + url);
			loadFromNetwork(url);
			// The read count is copied to the fetched detail, so the listener sees the same mode
			// that chose the URL.
			if (newsDetail != null) {
				newsDetail.setReadCount(channelItem.getReadCount());
			}
		}

		return null;
	}

	private boolean loadFromFavorites(String id) {
		boolean success;
		// A favorite wins over the cache and marks the detail as read; a cache hit is marked
		// unread.
		if (favoriteStore != null) {
			RssFavoriteInfo fav = favoriteStore.getByNewsId(id);
			if (fav != null) {
				newsDetail = DocumentConverter.favoriteToNewsDetailInfo(fav);
				newsDetail.setRead(true);
				success = true;
				return success;
			}
		}

		if (channelStore != null) {
			// newsDetail is assigned even when the check below fails, so a false return can leave
			// an incomplete detail in the field.
			newsDetail = DocumentConverter.toNewsDetailInfo(channelStore.getSite(id));
			// A cache entry counts only when it holds the article: its title (content) and text (summary).
			if (newsDetail == null || StringUtil.isEmpty(newsDetail.getContent()) || StringUtil.isEmpty(newsDetail.getSummary())) {
				success = false;
			} else {
				newsDetail.setRead(false);
				success = true;
			}
			return success;
		}
		return false;
	}

	private boolean loadFromNetwork(String url) {
		boolean success;
		List dataList = new ArrayList();
		// A null parse result means failure and nothing is cached; doInBackground ignores the
		// returned flag.
		newsDetail = JsonResponseParser.parseNewsDetail(url);

		if (newsDetail == null) {
			success = false;
		} else {
			if (channelStore != null) {
				RssSiteInfo site = DocumentConverter.toSiteInfoFromNews(newsDetail);
				channelStore.saveSite(site);
			}
			dataList.clear();
			success = true;
		}
		return success;
	}

	/**
	 * 通报进度信息
	 */
	protected void reportProgress(RssNewsDetailInfo... progress) {
		if (isCancelled()) {
			
		} else {
			
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		// The listener receives newsDetail, which may be null, and is then cleared, so it is
		// notified at most once.
		super.onPostExecute(result);

		if (listener != null) {
			listener.onPostExecute(newsDetail);
		}
		
		listener = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setChannelStore(CacheStorage channelStore) {
		this.channelStore = channelStore;
	}

	public void setFavoriteStore(FavoriteDao favoriteStore) {
		this.favoriteStore = favoriteStore;
	}
}
