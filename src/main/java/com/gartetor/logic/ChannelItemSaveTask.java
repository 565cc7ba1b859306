/*
 * Parses a JSON string of recommended channel items in the background, reports each item to a
 * TaskListener and, when a CacheStorage is set, inserts each item whose converted site id is not
 * yet stored. Network availability is sampled once in onPreExecute; when it is false,
 * doInBackground skips parsing, so the listener still gets onPostExecute but with a null page
 * result. setListener and setDataSource must be called before the task runs to take effect.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.database.CacheStorage;
import com.gartetor.document.DocumentConverter;
import com.gartetor.document.LoadResult;
import com.gartetor.document.NPSiteInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.helper.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelItemSaveTask extends BackgroundTask<String, RssChannelItemInfo, Void> {

	private TaskListener listener;

	private LoadResult pageInfo;
	private boolean networkAvailable;
	private int pageIndex = 1;
	private Context context;
	private CacheStorage dataSource;

	@Override
	protected void onProgressUpdate(Object... values) {
		// Progress values arrive as an Object array and are cast back to RssChannelItemInfo[]
		// before reaching the listener.
		notifyProgress((RssChannelItemInfo[]) values);
	}

	public ChannelItemSaveTask(Context context) {
		this.context = context;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null)
			listener.onPreExecute();

		networkAvailable = NetworkUtils.isNetworkAvailable(context);
	}

	@Override
	protected Void doInBackground(String... params) {
		String jsonContent = params[0];
		if (networkAvailable) {
			parseAndSave(jsonContent);
		}
		return null;
	}

	/**
	 * Returns false when parsing yields no items or the task is cancelled mid-loop; pageInfo is
	 * assigned before either check, so it is still reported afterwards.
	 */
	private boolean parseAndSave(String jsonContent) {
		List<RssChannelItemInfo> items = new ArrayList<RssChannelItemInfo>();
		pageInfo = JsonResponseParser.parseRecommendItems(jsonContent, items);

		if (items.size() == 0)
			return false;

		NPSiteInfo npSiteInfo;
		for (RssChannelItemInfo channelItemInfo : items) {
			if (isCancelled())
				return false;
			this.publishProgress(channelItemInfo);

			if (dataSource != null) {
				npSiteInfo = DocumentConverter.toNPSiteInfo(channelItemInfo);
				// The exists check keeps a site that is already cached from being inserted twice.
				if (!dataSource.exists(npSiteInfo.getId())) {
					dataSource.insertSite(npSiteInfo);
				}
			}
		}

		items.clear();
		return true;
	}

	protected void notifyProgress(RssChannelItemInfo... values) {
		if (!isCancelled() && listener != null)
			listener.onUpdateProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (listener != null)
			listener.onPostExecute(pageInfo);
		// Both references are dropped after delivery so the finished task no longer holds the
		// Context or the listener.
		context = null;
		listener = null;
	}

	public void setDataSource(CacheStorage dataSource) {
		this.dataSource = dataSource;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
