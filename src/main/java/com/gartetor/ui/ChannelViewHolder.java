/*
 * Holds one grid cell's views, found through the cell's tag so getView does not look them up
 * again; owner is the adapter that made it.
 */
package com.gartetor.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class ChannelViewHolder
{

    public ImageView coverView;
    public TextView titleView;
    public ImageView editCheck;
    public ImageView coverTopView;
    final ChannelAdapter owner;

    protected ChannelViewHolder(ChannelAdapter adapter)
    {
        owner = adapter;
    }

}
