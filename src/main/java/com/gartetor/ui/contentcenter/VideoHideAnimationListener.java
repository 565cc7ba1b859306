/*
 * Marks the video activity as animating when a hide animation starts and, when it ends, hands the
 * animated view to removeSublist; this listener does not clear the animating flag itself.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.widget.AnimationListenerAdapter;

class VideoHideAnimationListener extends AnimationListenerAdapter {
    final ContentCenterVideoActivity activity;
	private final View view;

    VideoHideAnimationListener(ContentCenterVideoActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
    public void onAnimationStart(Animation animation) {
    	activity.animating = true;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
    	activity.removeSublist(view);
    }
}
