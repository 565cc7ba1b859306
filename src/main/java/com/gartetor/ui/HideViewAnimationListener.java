/*
 * Sets the activity's overlay view to GONE only at the end of the animation, so the overlay is
 * still drawn while it animates out.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

// 隐藏view
class HideViewAnimationListener extends AnimationListenerAdapter
{
    final OpenCourseActivity activity;
    
    HideViewAnimationListener(OpenCourseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.overlayView.setVisibility(View.GONE);
    }
}
