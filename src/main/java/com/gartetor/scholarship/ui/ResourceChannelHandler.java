/*
 * Applies channel list loads to the resource channel screen on the handler's thread. Message 0
 * starts a load by showing the progress bar and emptying both lists and both adapters. Message 1
 * carries items in obj and the channel in arg1. It appends them to videoList for TYPE_VIDEO or to
 * hotBooks otherwise, refreshes the adapter and preloads covers for that list. Message 2 only
 * refreshes the adapter.
 */
package com.gartetor.scholarship.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("HandlerLeak")
class ResourceChannelHandler extends Handler {
    final ResourceChannelActivity activity;

    ResourceChannelHandler(ResourceChannelActivity resourcechannelactivity) {
        super();
        activity = resourcechannelactivity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message message) {
        switch (message.what) {
        case 0:
        	activity.progressBar.setVisibility(View.VISIBLE);
            activity.hotBooks.clear();
            activity.videoList.clear();
            // Both adapters are notified right after clearing, so neither keeps rows from the
            // previous channel.
            activity.bookAdapter.notifyDataSetChanged();
            activity.videoAdapter.notifyDataSetChanged();
            break;
        case 1: {
            activity.progressBar.setVisibility(View.GONE);
            ArrayList<Map<String, Object>> items = (ArrayList<Map<String, Object>>) message.obj;
            addChannelItems(items, message.arg1);
            activity.refreshAdapter();
            if (message.arg1 != ResourceChannelActivity.TYPE_VIDEO) {
                activity.preloadCovers(activity.hotBooks, message.arg1);
            } else {
                activity.preloadCovers(activity.videoList, message.arg1);
            }
            break;
        }
        case 2:
            activity.refreshAdapter();
            break;
        }
    }

    /**
     * Null items are ignored. The first list delivered for a channel is cached under the channel
     * number as a string, for example "2". Later lists for the same key leave the cache unchanged.
     */
    private void addChannelItems(ArrayList<Map<String, Object>> items, int arg1) {
        if (items != null) {
            if (arg1 == ResourceChannelActivity.TYPE_VIDEO) {
            	activity.videoList.addAll(items);
            } else {
            	activity.hotBooks.addAll(items);
            }
            if (!activity.resultCache.containsKey((new StringBuilder()).append(arg1).toString())) {
                activity.resultCache.put((new StringBuilder()).append(arg1).toString(), items);
            }
        }
    }
}
