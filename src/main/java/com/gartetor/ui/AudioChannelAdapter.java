/*
 * Adapts the channel grid for audio channels. The title view carries the cover image as its
 * background, and it switches to the playing image for the channel whose id matches the one set
 * through setPlayingId. An empty slot shows the add image with no text.
 */
package com.gartetor.ui;

import android.content.Context;

import com.gartetor.document.RssChannelInfo;
import com.res.Drawables;
import com.res.Layouts;

import java.util.List;

public class AudioChannelAdapter extends ChannelAdapter
{
    private String playingId;

    public AudioChannelAdapter(Context context, List<RssChannelInfo> list)
    {
        super(context, list, Layouts.audio);
    }

    @Override
    protected void bindEmpty(ChannelViewHolder holder)
    {
        holder.titleView.setText("");
        holder.titleView.setBackgroundResource(Drawables.audio_add);
    }

    @Override
    protected void bindTitle(ChannelViewHolder holder, RssChannelInfo channelInfo)
    {
        if (playingId != null && channelInfo.getId().equals(playingId))
        {
            holder.titleView.setBackgroundResource(Drawables.audio_cover_playing);
        }
        else
        {
            holder.titleView.setBackgroundResource(Drawables.audio_cover_default);
        }
        super.bindTitle(holder, channelInfo);
    }

    /**
     * The setter does not redraw, so callers must follow it with notifyDataSetChanged, as
     * AudioServiceConnection does.
     */
    public void setPlayingId(String id)
    {
        this.playingId = id;
    }
}
