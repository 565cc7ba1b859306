/*
 * A FrameLayout that shows one child at a time: setEmptyView swaps in a view. The host screen must
 * forward its own onPause and onResume calls, so that GLSurfaceView children stop and restart
 * rendering with the screen.
 */
package com.elnoren.core.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holder of a shelf's content view: it shows the view it is given, and pauses and resumes the GL
 * surfaces inside it with the screen.
 */
public class GLViewSwitcher extends FrameLayout {

	public GLViewSwitcher(Context context) {
		super(context);
	}

	public GLViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows this view in place of the current one.
	 */
	public void setEmptyView(View view) {
		removeAllViews();
		// A view can have only one parent, and addView throws if it still has one, so it is
		// detached first.
		if (view.getParent() instanceof android.view.ViewGroup) {
			((android.view.ViewGroup) view.getParent()).removeView(view);
		}
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void onPause() {
		// Only direct children are checked; a GLSurfaceView nested deeper is not paused.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof GLSurfaceView) {
				((GLSurfaceView) getChildAt(i)).onPause();
			}
		}
	}

	public void onResume() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof GLSurfaceView) {
				((GLSurfaceView) getChildAt(i)).onResume();
			}
		}
	}
}
