/*
 * Receives the results of one channel page load for ChannelListFragment. The finished page is
 * appended to the fragment's list, and an icon fetch starts for each channel reported during the
 * load.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.IconFetchTask;
import com.gartetor.task.AsyncCallback;

import java.util.List;

class ChannelListLoadCallback extends AsyncCallback {

    final ChannelListFragment fragment;

    ChannelListLoadCallback(ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (result != null) {
            // Appends instead of replacing, so the list holds every page loaded so far. A null
            // result adds nothing.
            fragment.channels.addAll((List<RssChannelInfo>) result);
            fragment.adapter.notifyDataSetChanged();
        }

        // Done even when the result is null, so a failed load leaves the progress view and shows
        // the list or its empty view.
        if (fragment.isVisible()) {
            fragment.setListShownNoAnimation(true);
        }
    }

    @Override
    public void onUpdateProgress(Object values) {
        super.onUpdateProgress(values);

        if (values != null) {
            RssChannelInfo channel = (RssChannelInfo) values;
            // Icons are fetched only for channels with a non-empty image URL and uuid. Each fetch
            // refreshes the adapter when it ends.
            if (channel.getImageUrl() != null && !channel.getImageUrl().equals("")
                    && channel.getUuid() != null && !channel.getUuid().equals("")) {
                IconFetchTask task = new IconFetchTask(fragment.getActivity());
                task.setListener(new ChannelIconLoadCallback(this));
                task.execute(channel.getImageUrl(), channel.getUuid(),
                        CachePaths.iconPath(channel.getImageUrl()));
            }
        }
    }
}
