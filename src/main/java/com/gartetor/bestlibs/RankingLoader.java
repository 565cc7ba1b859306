/*
 * Background thread that fetches page 1 of the ranking, 15 entries, and posts the result to the
 * fragment's handler as message 0. Both arg1 and arg2 are set to 1 for a refresh and 0 for a first
 * load.
 */
package com.gartetor.bestlibs;

import android.os.Message;

import com.gartetor.ApiUrls;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.helper.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RankingLoader extends Thread {
	final RankingFragment fragment;
	private boolean cancelled = false;
	private boolean isRefresh = false;

	public RankingLoader(RankingFragment fragment, boolean isRefresh) {
		this.fragment = fragment;
		this.isRefresh = isRefresh;
	}

	@Override
	public void run() {
		List<Map<String, BestLibsInfo>> rankingList = new ArrayList<Map<String, BestLibsInfo>>();
		// The parser fills the local list in place from the formatted URL.
		JsonResponseParser.parseBestLibsList(
				String.format(ApiUrls.superPostersUrl, 1, 15),
				rankingList);
		// The flag is checked only after the fetch, so cancelling drops the result but not the
		// request already made.
		if (!cancelled) {
			int what = isRefresh ? 1 : 0;
			Message msg = fragment.handler.obtainMessage(0, what, what,
					rankingList);
			msg.sendToTarget();
		}
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
