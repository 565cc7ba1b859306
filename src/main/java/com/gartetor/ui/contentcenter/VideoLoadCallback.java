/*
 * Drives the video channel list during a load. It clears the adapter first, passes each reported
 * item to the activity, then refreshes the list and updates the shared paging state in
 * VideoViewState.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;

import com.gartetor.document.LoadResult;
import com.gartetor.task.AsyncCallback;

class VideoLoadCallback extends AsyncCallback {

    final ContentCenterVideoActivity activity;
    private final VideoViewState state;

    VideoLoadCallback(ContentCenterVideoActivity activity, VideoViewState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void onPreExecute() {
        // Clears the list before each load, so the new results replace what was shown.
        activity.channelAdapter.clear();
    }

    @Override
    public void onUpdateProgress(Object result) {
        activity.onVideoChannelLoaded(result);
    }

    @Override
    public void onPostExecute(Object result) {
        activity.channelAdapter.notifyDataSetChanged();
        LoadResult lr = (LoadResult) result;
        // More pages than the current one unblocks paging. Otherwise the footer is removed for
        // good.
        if (lr.getPageCount() > state.page) {
            state.pagingBlocked = false;
        } else {
            state.listView.setFooterDividersEnabled(true);
            state.listView.removeFooterView(state.footerView);
        }
        if (state.progressBar != null) {
            state.progressBar.setVisibility(View.GONE);
        }
        // Holds the result's total count, not its page count.
        state.pageCount = lr.getTotalCount();
    }
}
