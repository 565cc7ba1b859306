/*
 * Drives a catalog load for one site page. Before the load, the adapter is emptied when no key is
 * given, and each progress update is filled into the page through the activity. On completion it
 * redraws the list, shows a toast when the list is empty, records the feed icon and hides the
 * progress bar. When the loaded path equals the feed's initial path, it also copies the feed's
 * summary and search URL into the library record and saves it.
 */
package com.gartetor.opds;

import android.view.View;

import com.gartetor.document.OpdsLibraryInfo;
import com.gartetor.helper.Logger;
import com.gartetor.helper.ToastUtil;
import com.gartetor.task.AsyncCallback;

class LibraryLoadTask extends AsyncCallback {
	final OpdsSiteActivity activity;
	private final String key;
	private final CatalogViews holder;
	private final OpdsLibraryInfo libraryInfo;

	LibraryLoadTask(OpdsSiteActivity activity, String key, CatalogViews holder, OpdsLibraryInfo libraryInfo) {
		this.activity = activity;
		this.key = key;
		this.holder = holder;
		this.libraryInfo = libraryInfo;
	}

	@Override
	public void onPreExecute() {
		// With no key the adapter is emptied first, so rows from an earlier load are not kept
		// alongside the new ones.
		if (key == null) {
			holder.adapter.clear();
		}
	}

	@Override
	public void onUpdateProgress(Object arg) {
		activity.fillResults(holder, arg);
	}

	@Override
	public void onPostExecute(Object arg) {
		holder.adapter.notifyDataSetChanged();
		
		if (holder.adapter.getCount() <= 0) {
			ToastUtil.showToastById(activity.context, com.res.Strings.opds_no_book);
		}
		
		if (activity.opdsFeed.getIcon() != null) {
			if (activity.opdsFeed.getIcon().getHref() != null) {
				// 得到图标地址
				holder.pathInfo = activity.opdsFeed.getIcon();
			}
			// Cleared whenever the feed has an icon, even one without an href.
			holder.needsRefresh = false;
		}
		Logger.log(activity.logTag, "init path:" + activity.opdsFeed.getInitPath() + "\n" + "path:"
				+ activity.opdsFeed.getPath());
		if (activity.opdsFeed.getInitPath().equals(activity.opdsFeed.getPath())) {
			if (activity.opdsFeed.getSummary() != null
					&& !activity.opdsFeed.getSummary().equals("")) {
				Logger.log(activity.logTag, "update summary :" + activity.opdsFeed.getSummary() + "\n"
						+ "for path:" + activity.opdsFeed.getPath());
				// Newlines and tabs are removed and other whitespace stays, so "A\n\tB" is stored
				// as "AB".
				libraryInfo.setSummary(activity.opdsFeed.getSummary().replaceAll(
						"\n|\t", ""));
			}
			if (activity.opdsFeed.getSearchUrl() != null) {
				Logger.log(activity.logTag, "update search url :" + activity.opdsFeed.getSearchUrl() + "\n"
						+ "for path:" + activity.opdsFeed.getPath());
				libraryInfo.setSearchUrl(activity.opdsFeed.getSearchUrl());
			}
			activity.subscriptionStore.save(libraryInfo);
		}

		if (holder.progressBar != null) {
			holder.progressBar.setVisibility(View.GONE);
		}
	}
}
