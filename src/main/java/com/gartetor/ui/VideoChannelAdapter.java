/*
 * Video version of the channel grid, drawing covers on the video cover background with a default
 * image when no bitmap was decoded. The add slot shows the add image with no bitmap, no title and
 * a transparent title background, so a recycled cell keeps nothing from its previous channel.
 */
package com.gartetor.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.scholarship.ResColor;
import com.res.Drawables;
import com.res.Layouts;

import java.util.List;

public class VideoChannelAdapter extends ChannelAdapter
{
    public VideoChannelAdapter(Context context, List<RssChannelInfo> list)
    {
        super(context, list, Layouts.video);
    }

    @Override
    protected void bindCover(ChannelViewHolder holder, Bitmap bitmap)
    {
        holder.coverView.setBackgroundResource(Drawables.video_cover_bg);
        if (bitmap != null)
            holder.coverView.setImageBitmap(bitmap);
        else
            holder.coverView.setImageResource(Drawables.video_cover_default);
    }

    @Override
    protected void bindEmpty(ChannelViewHolder holder)
    {
        holder.coverView.setBackgroundResource(Drawables.video_add);
        holder.coverView.setImageBitmap(null);
        holder.titleView.setText("");
        holder.titleView.setBackgroundResource(ResColor.trans);
    }

}
