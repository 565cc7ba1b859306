/*
 * Sets the activity's class grid to GONE only when the animation ends, so the grid stays visible
 * while it animates out.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

// 隐藏list
class HideListAnimationListener extends AnimationListenerAdapter
{
    final OpenCourseActivity activity;
    
    HideListAnimationListener(OpenCourseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.classGrid.setVisibility(View.GONE);
    }
}
