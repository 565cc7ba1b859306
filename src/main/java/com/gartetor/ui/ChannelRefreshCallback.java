/*
 * Redraws the bookshelf grid and requests a new layout once a cover download finishes.
 */
package com.gartetor.ui;

import com.gartetor.task.AsyncCallback;

class ChannelRefreshCallback extends AsyncCallback
{
    final BookshelfActivity activity;

    ChannelRefreshCallback(BookshelfActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object rawResult)
    {
        activity.adapter.notifyDataSetChanged();
        activity.gridView.requestLayout();
    }
}
