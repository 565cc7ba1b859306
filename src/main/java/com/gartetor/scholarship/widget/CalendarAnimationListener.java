/*
 * Relays a view animation's start and end to its CalendarView, calling beforeAnimation as the
 * animation begins and afterAnimation once it finishes.
 */
package com.gartetor.scholarship.widget;

import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class CalendarAnimationListener extends AnimationListenerAdapter {

    CalendarAnimationListener(CalendarView view) {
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
