/*
 * Takes the load task's events for a bookshelf. It empties the list at the start. Each collection
 * reported as progress is turned into a channel, processed for its cover, appended and shown. At
 * the end a null add slot is appended and the grid is laid out again.
 */
package com.gartetor.ui;

import com.gartetor.document.DocumentConverter;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.task.TaskListener;

class ChannelLoadCallback implements TaskListener
{
    final BookshelfActivity activity;

    ChannelLoadCallback(BookshelfActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPreExecute()
    {
        activity.channels.clear();
    }

    @Override
    public void onUpdateProgress(Object progress)
    {
        RssCollectionsInfo rssCollectionsInfo = (RssCollectionsInfo) progress;
        RssChannelInfo channelInfo = DocumentConverter.toChannelInfo(rssCollectionsInfo);
        activity.processChannel(rssCollectionsInfo, channelInfo);
        activity.channels.add(channelInfo);
        activity.adapter.notifyDataSetChanged();
        activity.gridView.requestLayout();
    }

    @Override
    public void onPostExecute(Object result)
    {
        activity.channels.add(null);
        activity.adapter.notifyDataSetChanged();
        activity.gridView.requestLayout();
    }
}
