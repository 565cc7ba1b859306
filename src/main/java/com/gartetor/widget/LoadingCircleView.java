/*
 * Draws a filled circle with a thin grey outline, centred horizontally and raised bottomOffset
 * pixels above the screen bottom, and shrinks it. beginShrink resets the radius to 1280, sets
 * animating and starts a CircleAnimThread. CircleRedrawHandler then lowers the radius by 0.8 per
 * message and redraws. Once the radius is at or below 0 it calls the listener and clears
 * animating.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import com.gartetor.R;

public class LoadingCircleView extends View {

	float radius = 1280.0F;
	ShrinkListener listener;
	boolean animating;
	Handler handler = new CircleRedrawHandler(this);
	private int screenWidth;
	private int screenHeight;
	private Paint paint = new Paint();
	private float bottomOffset;

	public LoadingCircleView(Context context) {
		this(context, null);
	}

	public LoadingCircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// Example: at density 2, (160 + 0.5) / 2 + (240 + 0.5) = 80.25 + 240.5 = 320.75 px.
		bottomOffset = (80 * metrics.density + 0.5f) / 2
				+ (40 * 3 * metrics.density + 0.5f);
	}

	public void beginShrink(ShrinkListener listener) {
		this.listener = listener;
		this.radius = 1280.0F;
		this.animating = true;
		new CircleAnimThread(this).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.speech_bg_color));
		// The centre comes from the display size read in the constructor, not from the view's own
		// size.
		canvas.drawCircle(screenWidth / 2, screenHeight - bottomOffset, radius,
				paint);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.argb(128, 183, 183, 183));
		paint.setStrokeWidth(3);
		canvas.drawCircle(screenWidth / 2, screenHeight - bottomOffset,
				radius + 1.0F, paint);
	}
}
