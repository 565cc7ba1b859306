/*
 * Newspaper version of the channel grid. Covers sit on a newspaper background, with a default
 * image when no bitmap was decoded, and the add slot shows the add image on both the cover and the
 * overlay. Touch feedback comes from NewspaperTouchListener, which tints the overlay instead of
 * showing and hiding it.
 */
package com.gartetor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.scholarship.ResColor;
import com.res.Drawables;
import com.res.Layouts;

import java.util.List;

public class NewspaperChannelAdapter extends ChannelAdapter
{

    public NewspaperChannelAdapter(Context context, List<RssChannelInfo> list)
    {
        super(context, list, Layouts.newspaper);
    }

    @Override
    protected void bindCover(ChannelViewHolder holder, Bitmap bitmap)
    {
        holder.coverView.setBackgroundResource(Drawables.np_cover_bg);
        if (bitmap != null)
            holder.coverView.setImageBitmap(bitmap);
        else
            holder.coverView.setImageResource(Drawables.np_cover_default);
        holder.coverTopView.setBackgroundResource(Drawables.np_cover_bg);
    }

    @Override
    protected void bindEmpty(ChannelViewHolder holder)
    {
        holder.coverView.setBackgroundResource(Drawables.np_add);
        // The bitmap and title are cleared because this cell may be a recycled one that last
        // showed a channel.
        holder.coverView.setImageBitmap(null);
        holder.titleView.setText("");
        holder.titleView.setBackgroundResource(ResColor.trans);
        holder.coverTopView.setBackgroundResource(Drawables.np_add);
    }

    @Override
    protected void setupTouch(View view)
    {
        view.setOnTouchListener(new NewspaperTouchListener(this));
    }

}
