/*
 * Tracks one active finger in a multi-touch gesture so the inherited coordinate getters read that
 * finger. handleTouch updates the active pointer id, maps it to an index in the current event,
 * then passes the event to the base class.
 */
package com.gartetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import com.gartetor.helper.MotionEventUtil;

@TargetApi(5)
public class PointerTouchDetector extends BaseTouchDetector {

	final TouchDetectorHost owner;
	
	public PointerTouchDetector(TouchDetectorHost view, Context context) {
		super(view, context);
		this.owner = view;
	}
	
	/**
	 * INVALID_POINTER_ID after up or cancel means no finger is tracked; the index lookup then
	 * falls back to pointer id 0.
	 */
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    private int activePointerIndex = 0;

	@Override
	float getPointerX(MotionEvent ev) {
		float x = 0.0f;
		try {
			// The stored index can be -1 or out of range for this event; if getX rejects it, the
			// first pointer's X is used.
			x = ev.getX(activePointerIndex);
		} catch (Exception e) {
			x = ev.getX();
		}
		return x;
	}

	@Override
	float getPointerY(MotionEvent ev) {
		float y = 0.0f;
		try {
			y = ev.getY(activePointerIndex);
		} catch (Exception e) {
			y = ev.getY();
		}
		return y;
	}

	@Override
	public boolean handleTouch(MotionEvent event) {
		final int action = event.getAction();
        try {
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {				
                    activePointerId = event.getPointerId(0);
                    break;
                }
                
                case MotionEvent.ACTION_POINTER_UP: {
                	final int pointerIndex = MotionEventUtil.getPointerIndex(event.getAction());
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        // Example: if index 0 lifts, index 1 becomes active, otherwise index 0;
                        // the inherited lastTouchX and lastTouchY move to that finger's position.
                        activePointerId = event.getPointerId(newPointerIndex);
                        lastTouchX = event.getX(newPointerIndex);
                        lastTouchY = event.getY(newPointerIndex);
                    }
                    break;
                }
                
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                }
            }
            // findPointerIndex gives -1 when the id is not in this event, which the getters'
            // fallback covers.
            final int pointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
            activePointerIndex = pointerIndex;
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
        }
		
		return super.handleTouch(event);
	}
}
