/*
 * Reads one page of cached sites from a CacheStorage in the background, converts each to an
 * RssChannelItemInfo and publishes it to the listener, then delivers a LoadResult holding the
 * total row count and page count. setDataSource, setListener and setPageIndex must be called
 * before the task runs; with no data source nothing is read and the listener receives a null
 * result.
 */
package com.gartetor.logic;

import com.gartetor.database.CacheStorage;
import com.gartetor.document.DocumentConverter;
import com.gartetor.document.LoadResult;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssSiteInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;

import java.util.List;

public class PagedSiteLoadTask extends BackgroundTask<String, RssChannelItemInfo, Void> {

	private CacheStorage dataSource;
	private TaskListener listener;

	private LoadResult pageInfo;
	private int pageIndex = 1;
	private int pageSize = 20;

	@Override
	protected void onProgressUpdate(Object... values) {
		notifyProgress((RssChannelItemInfo[]) values);
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null)
			listener.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... params) {
		loadPage();
		return null;
	}

	private boolean loadPage() {
		if (dataSource == null)
			return false;

		// Totals are computed only on the first load of this instance; pages are rounded up, so 45
		// rows at 20 per page give 45 / 20 + 1 = 3 pages.
		if (pageInfo == null) {
			int rsCount = dataSource.getCount();
			int pagecount = rsCount % pageSize == 0 ? rsCount / pageSize : rsCount / pageSize + 1;

			pageInfo = new LoadResult();
			pageInfo.setPageCount(pagecount);
			pageInfo.setTotalCount(rsCount);
		}
		// pageIndex starts at 1, so it is shifted down by one before being passed to getSites.
		List<RssSiteInfo> list = dataSource.getSites(pageIndex - 1, pageSize);
		if (list == null || list.size() <= 0)
			return false;

		RssChannelItemInfo channelItemInfo;
		for (RssSiteInfo siteInfo : list) {
			channelItemInfo = DocumentConverter.toChannelItemInfo(siteInfo);
			this.publishProgress(channelItemInfo);
		}
		return true;
	}

	public void setDataSource(CacheStorage dataSource) {
		this.dataSource = dataSource;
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
		listener = null;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

}
