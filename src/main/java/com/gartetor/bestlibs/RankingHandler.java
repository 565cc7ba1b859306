/*
 * Applies loader results on the fragment's handler thread. A message with what 0 carries the
 * fetched list in obj and a mode in arg1. Mode 0 is a first load, which appends results or shows a
 * retry prompt. Any other mode is a refresh, which replaces the list only when results arrived.
 */
package com.gartetor.bestlibs;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.R;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.helper.NetworkUtils;

import java.util.List;
import java.util.Map;

class RankingHandler extends Handler {
	final RankingFragment owner;
	RankingHandler(RankingFragment owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			@SuppressWarnings("unchecked")
			List<Map<String, BestLibsInfo>> result = (List<Map<String, BestLibsInfo>>) msg.obj;
			if (msg.arg1 == 0) {
				if (result != null && result.size() > 0) {
					// A non-empty first load removes the load-state view, copies the entries into
					// the shared list and empties the loader's list.
					owner.loadStateView.removeSelf(owner.getChildFragmentManager());
					owner.rankingList.addAll(result);
					owner.adapter.notifyDataSetChanged();
					result.clear();
				} else {
					// If the network is down, the no-network message is placed above the retry
					// text.
					if (NetworkUtils.isNetworkAvailable(owner.getActivity()
							.getApplicationContext())) {
						owner.loadStateView.showRetry(
								owner.getString(R.string.retry_load), 0);
					} else {
						owner.loadStateView
								.showRetry(owner
										.getString(R.string.message_no_network)
										+ "\n"
										+ owner.getString(R.string.retry_load),
										0);
					}
				
				}
				// Runs after both outcomes of a first load, so the counter and cover downloads
				// apply to whatever the list already holds. The counter starts at "1/n", and only
				// the next arrow is shown because the first page is selected.
				if (owner.rankingList.size() > 0) {
					owner.progressText.setText("1" + "/" + owner.rankingList.size());
					owner.progressText.setVisibility(View.VISIBLE);
					owner.nextButton.setVisibility(View.VISIBLE);
					owner.fetchCovers();
				}
			} 
			// 刷新好推荐列表
			else {
				// An empty refresh leaves the current list and page untouched.
				if (result != null && result.size() > 0) {
					owner.rankingList.clear();
					owner.rankingList.addAll(result);
					result.clear();
					owner.adapter.notifyDataSetChanged();
					owner.pager.setCurrentItem(owner.selectedIndex);
				}

			}
			break;

		default:
			break;
		}
	}
}
