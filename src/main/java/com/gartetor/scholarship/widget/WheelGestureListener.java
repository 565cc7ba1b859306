/*
 * Turns touch gestures into WheelView scrolling: drags scroll directly, flings start the wheel's
 * scroller and message loop, and a press during a touch stops any running motion.
 */
package com.gartetor.scholarship.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

    WheelGestureListener(WheelView wheel) {
        this.wheel = wheel;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        if (wheel.touching) {
            wheel.scroller.forceFinished(true);
            wheel.stopScrolling();
            return true;
        }
        return false;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheel.startScroll();
        // GestureDetector reports distance as previous minus current position, so negating it
        // makes a downward drag scroll by a positive amount.
        wheel.doScroll((int)-distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Start position in pixels, e.g. item 3 with 40 px items and offset 5 gives 125; cyclic
        // wheels use Integer.MAX_VALUE bounds in both directions.
        wheel.lastScrollY = wheel.currentItem * wheel.getItemHeight() + wheel.scrollOffset;
        int maxY = wheel.cyclic ? 0x7FFFFFFF : wheel.adapter.getItemsCount() * wheel.getItemHeight();
        int minY = wheel.cyclic ? -maxY : 0;
        wheel.scroller.fling(0, wheel.lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        wheel.setNextMessage(0);
        return true;
    }

    final WheelView wheel;
}
