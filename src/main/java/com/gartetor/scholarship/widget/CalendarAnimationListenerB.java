/*
 * Same relay as CalendarAnimationListener: animation start triggers the CalendarView's
 * beforeAnimation and animation end triggers its afterAnimation, on whichever view was passed in.
 */
package com.gartetor.scholarship.widget;

import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class CalendarAnimationListenerB extends AnimationListenerAdapter {

    CalendarAnimationListenerB(CalendarView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.afterAnimation();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.beforeAnimation();
    }

    final CalendarView view;
}
