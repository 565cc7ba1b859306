/*
 * Reads one page of cached sites from CacheStorage, converts each one to a channel item and
 * publishes it as progress. It then hands the listener a LoadResult that holds the page count and
 * the total. Call setSiteSource and setPageNumber before execution. With no source, nothing is
 * published and the listener receives a null LoadResult.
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

public class ChannelItemLoadTask extends BackgroundTask<String, RssChannelItemInfo, Void> {

	private TaskListener listener;
	private CacheStorage siteSource;
	private LoadResult pagingInfo;
	private int pageNumber = 1;
	private int pageSize = 20;

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// Only the first element of each progress batch reaches the listener, which matches the
		// single item passed to each publishProgress call.
		reportProgress((RssChannelItemInfo[]) values);
	}

	@Override
	protected Void doInBackground(String... params) {
		loadNextPage();

		return null;
	}

	private boolean loadNextPage() {
		if (siteSource == null) {
			return false;
		}

		// 生成pagingInfo 用以加载更多
		if (pagingInfo == null) {
			int total = siteSource.getCount();
			// This is ceiling division. A total of 45 with page size 20 gives 2 remainder 5, so 3
			// pages. A total of 40 gives exactly 2.
			int pages = (total % pageSize) == 0 ? total / pageSize : total / pageSize + 1;
			pagingInfo = new LoadResult();
			pagingInfo.setPages(pages);
			pagingInfo.setTotal(total);
		}

		// Callers number pages from 1, but the index is passed zero-based, so page 1 asks for
		// index 0.
		List<RssSiteInfo> siteInfos = siteSource.getSites(pageNumber - 1, pageSize);

		if (siteInfos != null && siteInfos.size() > 0) {
			for (RssSiteInfo siteInfo : siteInfos) {
				RssChannelItemInfo channelInfo = DocumentConverter.toChannelItemInfo(siteInfo);
				publishProgress(channelInfo);
			}

			return true;
		}

		return false;
	}

	protected void reportProgress(RssChannelItemInfo... values) {
		if (isCancelled()) {
			return;
		}

		RssChannelItemInfo siteChannelInfo = values[0];
		if (listener != null) {
			listener.onUpdateProgress(siteChannelInfo);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (listener != null) {
			listener.onPostExecute(pagingInfo);
		}
		listener = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setSiteSource(CacheStorage siteSource) {
		this.siteSource = siteSource;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
}
