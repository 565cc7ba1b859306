/*
 * Draws an extra drawable at its intrinsic size, centred over the normal button drawing. Its state
 * is kept in step with the button's drawable state, so a state-list drawable follows checked,
 * pressed and the like.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * RadioButton that draws its state drawable in the middle of the button instead of at the left.
 */
public class RadioButtonCenter extends RadioButton {

	private Drawable centerDrawable;

	public RadioButtonCenter(Context context) {
		super(context);
	}

	public RadioButtonCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenterDrawable(Drawable drawable) {
		centerDrawable = drawable;
		if (drawable != null) {
			// Matches the new drawable to the current state at once, since drawableStateChanged
			// runs only on the next change.
			drawable.setState(getDrawableState());
		}
		invalidate();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// The checked state picks the drawable's checked image.
		if (centerDrawable != null) {
			centerDrawable.setState(getDrawableState());
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (centerDrawable != null) {
			int width = centerDrawable.getIntrinsicWidth();
			int height = centerDrawable.getIntrinsicHeight();
			// Centred in the whole view: a 48x48 drawable on a 100x60 button goes at (26, 6). A
			// larger drawable gets negative offsets and overhangs equally on both sides.
			int left = (getWidth() - width) / 2;
			int top = (getHeight() - height) / 2;
			centerDrawable.setBounds(left, top, left + width, top + height);
			centerDrawable.draw(canvas);
		}
	}
}
