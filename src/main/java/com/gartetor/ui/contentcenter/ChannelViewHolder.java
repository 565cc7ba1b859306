/*
 * Caches the views of one ChannelListAdapter row, found once after inflation and stored in the
 * row's tag.
 */
package com.gartetor.ui.contentcenter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder {
    final ChannelListAdapter adapter;
    public ImageView coverView;
    public TextView nameView;
    public ImageButton addButton;
    public TextView addedView;

    ChannelViewHolder(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }
}
