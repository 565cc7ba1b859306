/*
 * Drives the info arrow button while its animation runs. At the start, the button becomes
 * unclickable and its icon is chosen from the current infoVisible state. At the end, the button is
 * clickable again and infoVisible is flipped.
 */
package com.gartetor.ui;

import android.view.animation.Animation;

import com.R;
import com.gartetor.widget.AnimationListenerAdapter;

class ArrowAnimationListener extends AnimationListenerAdapter {
    
    final ImageDetailFragment fragment;
    
    ArrowAnimationListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        // Blocking clicks for the whole animation keeps a second tap from starting another toggle
        // before this run flips infoVisible.
        fragment.infoButton.setClickable(false);
        if (fragment.infoVisible) {
            fragment.infoButton.setImageResource(R.drawable.best_libs_iv_up);
        } else {
            fragment.infoButton.setImageResource(R.drawable.best_libs_iv_down);
        }
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.infoButton.setClickable(true);
        fragment.infoVisible = !fragment.infoVisible;
    }
}
