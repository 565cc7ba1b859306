package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.task.AsyncCallback;
import com.gartetor.document.LoadResult;

class ChannelLoadTask extends AsyncCallback {
	@Override
	public void onPreExecute() {
		activity.channelAdapter.clear();
	}

	@Override
	public void onUpdateProgress(Object data) {
		activity.onAudioChannelLoaded(data);
	}

	@Override
	public void onPostExecute(Object data) {
		activity.channelAdapter.notifyDataSetChanged();
		LoadResult result = (LoadResult) data;
		// Clearing pagingBlocked lets the next scroll to the end load another page. On the last page the
		// footer is removed, and pagingBlocked stays set so that no further load starts.
		if (result.getTotalPages() > holder.page) {
			holder.pagingBlocked = false;
		} else {
			holder.listView.setFooterDividersEnabled(true);
			holder.listView.removeFooterView(holder.footerView);
		}
		if (holder.progressBar != null) {
			holder.progressBar.setVisibility(View.GONE);
		}
		// onScroll compares this with the row count to detect a first page that fills the list.
		holder.pageCount = result.getPageCount();
	}

	private final VideoViewState holder;
	final ContentCenterVideoActivity activity;

	ChannelLoadTask(ContentCenterVideoActivity activity, VideoViewState holder) {
		this.activity = activity;
		this.holder = holder;
	}

}
