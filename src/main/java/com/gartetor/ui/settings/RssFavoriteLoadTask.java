/*
 * Drives a favorites load in RssFavoriteActivity. Before the load runs, isLoading is set, the
 * adapter is cleared and a fresh pendingItems list is made. Each progress result goes to
 * onItemLoaded. At the end, pending items are flushed, the progress bar is hidden and isLoading is
 * cleared.
 */
package com.gartetor.ui.settings;

import android.view.View;

import com.app.R;
import com.gartetor.document.LoadResult;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.task.AsyncCallback;
import com.gartetor.helper.ToastUtil;

import java.util.ArrayList;

class RssFavoriteLoadTask extends AsyncCallback {
    final RssFavoriteActivity activity;

    RssFavoriteLoadTask(RssFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.isLoading = true;
        activity.adapter.clear();
        activity.pendingItems = new ArrayList<RssChannelItemInfo>();
    }

    @Override
    public void onPostExecute(Object result) {
        activity.flushPending();
        LoadResult loadResult = (LoadResult) result;
        // An empty items list makes the first clause true, so the toast shows exactly when items
        // is empty and the result count is 0 or less.
        if ((activity.items.size() <= 0 || loadResult.getTotalPages() <= activity.page)
                && activity.items.size() <= 0 && loadResult.getCount() <= 0) {
            ToastUtil.showToastById(activity, R.string.message_no_favorite);
        }
        activity.progressBar.setVisibility(View.GONE);
        activity.isLoading = false;
    }

    @Override
    public void onUpdateProgress(Object result) {
        activity.onItemLoaded(result);
        activity.progressBar.setVisibility(View.GONE);
    }
}
