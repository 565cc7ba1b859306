/*
 * Listener for one page load of MyBestLibsFragment's static bestLibsList. Each item received
 * during loading is inserted at the top or appended, shown at once, and has its image download
 * started. At the end, it switches between the empty layout and the list and drops the footer on
 * the last page. It also broadcasts the data change and updates the load-state view.
 */
package com.gartetor.bestlibs;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elnoren.video.info.PageInfo;
import com.gartetor.AppActions;
import com.gartetor.R;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.fragment.LoadStateFragment;
import com.gartetor.fragment.LoadStateView;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.task.AsyncCallback;

import java.util.Map;

class PageLoadTask extends AsyncCallback {
	final MyBestLibsFragment fragment;
	private final boolean addToTop;

	PageLoadTask(MyBestLibsFragment fragment, boolean addToTop) {
		this.fragment = fragment;
		this.addToTop = addToTop;
	}

	@Override
	public void onPreExecute() {
		fragment.loadingMore = true;
	}

	@Override
	public void onUpdateProgress(Object result) {
		if (result != null) {
			if (addToTop) {
				// Inserting at index 0 puts each new item at the top, so later items from the same
				// response end up above earlier ones.
				MyBestLibsFragment.bestLibsList.add(0, (Map<String, BestLibsInfo>) result);
			} else {
				MyBestLibsFragment.bestLibsList.add((Map<String, BestLibsInfo>) result);
			}
			fragment.adapter.notifyDataSetChanged();
			fragment.downloadImage(((Map<String, BestLibsInfo>) result).get("bestLibsInfo"));
		}
	}

	@Override
	public void onPostExecute(Object result) {
		fragment.loadingMore = false;
		if (result != null) {
			MyBestLibsFragment.totalPages=((PageInfo)result).getPageCount();
			// The empty layout appears only on page 1 with zero pages or no items; later pages
			// keep the list visible.
			if ((MyBestLibsFragment.totalPages==0 || MyBestLibsFragment.bestLibsList.size()<=0)
					&& MyBestLibsFragment.page==1){
				fragment.noInfoLayout.setVisibility(View.VISIBLE);
				fragment.listView.setVisibility(View.GONE);
			} else {
				if (fragment.noInfoLayout.getVisibility()!=View.GONE) {
					fragment.noInfoLayout.setVisibility(View.GONE);
					fragment.listView.setVisibility(View.VISIBLE);
				}

				// For example, with totalPages 3, reaching page 3 removes the footer because no
				// further page exists.
				if (MyBestLibsFragment.page == MyBestLibsFragment.totalPages) {
					fragment.listView.removeFooterView(fragment.footerView);
				}

				Intent intent = new Intent(AppActions.notifyDataAction);
				if (fragment.getActivity() != null) {
					fragment.getActivity().sendBroadcast(intent);
				}
			}
		}

		boolean hasDatas = result != null;
		// loading means a view must be attached. A first-page load attaches a fresh load-state
		// view and clears the flag, and a successful load removes the view and sets it again.
		if (fragment.loading && MyBestLibsFragment.page == 1) {
			Fragment loadStateFragmentT = LoadStateFragment.attachLoadState(fragment,
					fragment.getChildFragmentManager(), R.id.loadStateContainer);
			fragment.loadStateView = (LoadStateView) loadStateFragmentT;
			fragment.loading = false;
		}

		if (hasDatas) {
			fragment.loadStateView.removeSelf(fragment.getChildFragmentManager());
			fragment.loading = true;
		} else {
			if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
				fragment.loadStateView.showRetry(fragment.getString(R.string.retry_load), 0);
			} else {
				fragment.loadStateView.showRetry(fragment.getString(R.string.message_no_network) + "\n"
						+ fragment.getString(R.string.retry_load), 0);
			}
		}
	}
}
