/*
 * Forwards touches to JourYearActivity's gesture detector while gestureEnabled is set, and returns
 * false so the view still handles each event itself.
 */
package com.gartetor.scholarship.ui;

import android.view.MotionEvent;
import android.view.View;

class JourYearTouchListener implements View.OnTouchListener {

    final JourYearActivity activity;

    JourYearTouchListener(JourYearActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(activity.gestureEnabled){
            activity.gestureDetector.onTouchEvent(event);  
        }
        return false;
    }

}
