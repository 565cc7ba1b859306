/*
 * Handles a tap on one grid cell. In edit mode it toggles the cell's channel in the adapter's
 * selection and redraws so the check mark updates. Otherwise it passes the stored position to the
 * adapter's listener, which must have been set.
 */
package com.gartetor.ui;

import android.view.View;

import com.gartetor.document.RssChannelInfo;

class ChannelItemClickListener implements View.OnClickListener
{
    final ChannelAdapter adapter;
    private final RssChannelInfo item;
    private final int position;

    ChannelItemClickListener(ChannelAdapter adapter, RssChannelInfo item, int position)
    {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if (adapter.editMode)
        {
            if (adapter.selectedItems.contains(item))
            {
                adapter.selectedItems.remove(item);
            }
            else
            {
                adapter.selectedItems.add(item);
            }
            adapter.notifyDataSetChanged();
        }
        else
        {
            adapter.listener.onPositionClick(position);
        }
    }
}
