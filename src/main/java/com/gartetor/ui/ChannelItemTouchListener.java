/*
 * Shows the cell's top overlay while a finger is down and hides it on release or cancel, finding
 * the views through the holder stored as the cell's tag. It returns false, leaving the event
 * unconsumed, so the click listener still fires.
 */
package com.gartetor.ui;

import android.view.MotionEvent;
import android.view.View;

class ChannelItemTouchListener implements View.OnTouchListener
{
    final ChannelAdapter adapter;

    ChannelItemTouchListener(ChannelAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        int action = motionEvent.getAction();
        ChannelViewHolder holder = (ChannelViewHolder) view.getTag();
        if (action == MotionEvent.ACTION_DOWN)
        {
            holder.coverTopView.setVisibility(View.VISIBLE);
        }
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            holder.coverTopView.setVisibility(View.GONE);
        }

        return false;
    }
}
