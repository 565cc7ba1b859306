/*
 * While the cell is pressed, fills its overlay with black at alpha 0x80, about half opaque, and on
 * release or cancel swaps in a fully transparent colour. It returns false so the cell's click
 * listener still gets the tap.
 */
package com.gartetor.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

// control topview
class NewspaperTouchListener implements View.OnTouchListener
{
    final NewspaperChannelAdapter adapter;

    NewspaperTouchListener(NewspaperChannelAdapter adapter)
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
            holder.coverTopView.setImageDrawable(new ColorDrawable(0x80000000));
        }
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            holder.coverTopView.setImageDrawable(new ColorDrawable(0x00000000));
        }

        return false;
    }

}
