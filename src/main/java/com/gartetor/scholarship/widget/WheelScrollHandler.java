/*
 * Advances a WheelView's running scroller one step per message and re-posts itself until the
 * scroll finishes.
 */
package com.gartetor.scholarship.widget;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {

    WheelScrollHandler(WheelView wheel) {
        this.wheel = wheel;
    }
    
    @Override
    public void handleMessage(Message msg) {
        wheel.scroller.computeScrollOffset();
        int oldY = wheel.scroller.getCurrY();
        // The step is the previous position minus the current one, e.g. 100 then 90 scrolls by 10.
        int newY = wheel.lastScrollY - oldY;
        wheel.lastScrollY = oldY;
        if (newY != 0)
            wheel.doScroll(newY);
        if (Math.abs(oldY - wheel.scroller.getFinalY()) < 1) {
            wheel.scroller.getFinalY();
            wheel.scroller.forceFinished(true);
        }
        // What 0 marks a fling, which ends in finishScrolling; any other what ends in onScrollEnd.
        if (!wheel.scroller.isFinished())
            wheel.animationHandler.sendEmptyMessage(msg.what);
        else
        if (msg.what == 0)
            wheel.finishScrolling();
        else
            wheel.onScrollEnd();
    }

    final WheelView wheel;    
}
