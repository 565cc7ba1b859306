/*
 * When the show animation starts, makes the activity's overlay view visible and brings it to the
 * front of its parent so it draws above its siblings as it animates in. Nothing is done when the
 * animation ends.
 */
package com.gartetor.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

//显示view
class ShowViewAnimationListener extends AnimationListenerAdapter
{
    final OpenCourseActivity activity;
    
    ShowViewAnimationListener(OpenCourseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationStart(Animation animation)
    {
        activity.overlayView.setVisibility(View.VISIBLE);
        activity.overlayView.bringToFront();
    }
    
    @Override
    public void onAnimationEnd(Animation animation)
    {
        
    }
}
