/*
 * Flat list adapter for channels that shows a cover, a name and an add/remove button for each row.
 */
package com.gartetor.ui.contentcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.gartetor.database.CollectionDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.image.BitmapMemoryCache;

import java.util.List;

/**
 * Rows are inflated from layoutRes and recycled through a ChannelViewHolder in the view tag. The
 * adapter's context, data access object and listener are package fields that
 * ChannelAddClickListener reads directly when a button is tapped.
 */
public class ChannelListAdapter extends BaseAdapter {

    Context context;
    CollectionDao downloadManager;
    ChannelActionListener channelListener;

    /**
     * A value above 1 is passed to the image cache as a requested size. 0, the default, or 1 loads
     * the image at its stored size.
     */
    private int coverSize;
    private boolean rebuildViews = false;
    private LayoutInflater inflater;
    private List<RssChannelInfo> channels;
    private BitmapMemoryCache imageCache;
    private int layoutRes;

    public ChannelListAdapter(
            Context context,
            List<RssChannelInfo> channels,
            int layoutRes) {
        this.context = context;
        this.channels = channels;
        this.layoutRes = layoutRes;
        inflater = LayoutInflater.from(context);
        imageCache = BitmapMemoryCache.getInstance();
    }

    public ChannelListAdapter(
            Context context,
            List<RssChannelInfo> channels) {
        // Defaults to the large list item layout.
        this(context, channels, R.layout.rss_channel_big_list_item);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must use the position, not the id, to identify a
        // channel.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        // setRebuildViews(true) makes every later bind inflate a fresh row instead of reusing
        // convertView.
        if (convertView == null || getRebuildViews()) {
            holder = new ChannelViewHolder(this);
            convertView = inflater.inflate(layoutRes, null);

            holder.coverView = (ImageView) convertView.findViewById(R.id.ivRssChannelLogo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvRssChannelName);
            holder.addButton = (ImageButton) convertView.findViewById(R.id.ibtnRssChannelAdd);
            holder.addedView = (TextView) convertView.findViewById(R.id.tvRssChannelAdded);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        RssChannelInfo channel = channels.get(position);

        // A cache miss shows the loading cover as the background with no image. A hit shows the
        // bitmap over the cover background.
        if (loadCover(channel) == null) {
            holder.coverView.setBackgroundResource(R.drawable.np_loading_cover);
            holder.coverView.setImageDrawable(null);
        } else {
            holder.coverView.setImageBitmap(loadCover(channel));
            holder.coverView.setBackgroundResource(R.drawable.np_cover_bg);
        }

        holder.nameView.setText(channel.getName());
        // state 2: channel already added
        if (channel.getAddState() == 2) {
            // Only state 2 gets the done icon. Every other state shows the add icon, and the added
            // label is hidden either way.
            holder.addButton.setImageResource(R.drawable.rss_offline_downloading_done);
            holder.addedView.setVisibility(View.GONE);
        } else {
            holder.addedView.setVisibility(View.GONE);
            holder.addButton.setImageResource(R.drawable.channel_btn_add);
        }
        // The listener is rebuilt on each bind, so it acts on the channel and button of this
        // position even after the row is recycled.
        holder.addButton.setOnClickListener(
                new ChannelAddClickListener(this, channel, holder.addButton)
        );
        return convertView;
    }

    /**
     * Example: coverSize 2, which ChannelListFragment sets, requests "icon_"+uuid at size 2. With
     * coverSize 0 the two-argument load is used instead.
     */
    private Bitmap loadCover(RssChannelInfo channel) {
        return coverSize > 1 ?
                imageCache.loadBitmap(
                        "icon_" + channel.getUuid(),
                        channel.getImageUrl(),
                        coverSize)
                : imageCache.loadBitmap(
                "icon_" + channel.getUuid(),
                channel.getImageUrl());
    }

    public void setDownloadManager(CollectionDao downloadManager) {
        this.downloadManager = downloadManager;
    }

    public boolean getRebuildViews() {
        return rebuildViews;
    }

    public void setRebuildViews(boolean rebuildViews) {
        this.rebuildViews = rebuildViews;
    }

    public void setChannelListener(ChannelActionListener listener) {
        channelListener = listener;
    }

    public void setCoverSize(int coverSize) {
        this.coverSize = coverSize;
    }
}
