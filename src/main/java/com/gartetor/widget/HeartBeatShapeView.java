/*
 * A canvas view whose animation state lives in plain fields. Two threads and a handler move that
 * state forward and redraw the view. startBeat starts the threads, and updateVolume only sets the
 * level the wave should reach. stopBeat marks the beat as finishing so that the driving side can
 * wind it down and then call finishListener. release stops the threads and clears the handler's
 * queue. onDraw reads beatLevel, xPos, alpha, firstPass and wavePhase and never changes them.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * Voice level display of the speech screen: a wave across the middle whose height follows the
 * volume, and a ring that grows from the centre and fades. Two threads drive it through the
 * handler until the beat is stopped; stopping winds both back and then calls the finish listener.
 */
public class HeartBeatShapeView extends View {

	Handler handler = new HeartBeatHandler(this);
	/**
	 * Starts as true, so the first startBeat launches the threads.
	 */
	boolean stopped = true;
	boolean finishing = false;
	FlipFinishListener finishListener;

	/** Wave height in steps, moved toward targetLevel one step per message. */
	int beatLevel = 0;
	int targetLevel = 0;

	/** Ring radius, from startPos to 300 (a fraction of the view's half size). */
	float xPos = 0;
	int startPos = 0;
	int alpha = 255;
	boolean firstPass = true;

	private float wavePhase = 0;
	private final Path wavePath = new Path();
	private final Paint paint = new Paint();
	private final float density;

	public HeartBeatShapeView(Context context) {
		this(context, null);
	}

	public HeartBeatShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
	}

	/**
	 * Starts the two driving threads, unless they still run from an earlier beat.
	 */
	public void startBeat() {
		// The ring is reset even when the threads are still running from an earlier beat, so a
		// restart during the wind-down begins from startPos.
		finishing = false;
		xPos = startPos;
		firstPass = true;
		// Guards against starting a second pair of threads while the first pair is alive.
		if (stopped) {
			stopped = false;
			new HeartBeatThread(this).start();
			new HeartBeatFastThread(this).start();
		}
	}

	/**
	 * The volume of the latest sample; the wave grows or shrinks toward it.
	 */
	public void updateVolume(int volume) {
		// Only the target is stored. beatLevel follows it step by step, driven from outside this
		// method.
		targetLevel = volume;
	}

	/**
	 * Winds the wave and the ring back, then calls the listener.
	 */
	public void stopBeat(FlipFinishListener listener) {
		finishListener = listener;
		finishing = true;
	}

	/**
	 * Ends the threads. Called when the screen goes away.
	 */
	public void release() {
		// Clearing stopped also lets a later startBeat launch a new pair of threads.
		stopped = true;
		// A null token removes every pending callback and message, so nothing queued redraws the
		// view after release.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Moves the wave one step along.
	 */
	void updateWave() {
		// Each step shifts the sine by 0.2 radians, which makes the wave appear to travel.
		wavePhase += 0.2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float centerY = getHeight() / 2f;
		// The height is 2 dp per level, capped at half the view height. For example, level 10 at
		// density 2 gives 40 px, and negative levels draw a flat line.
		float amplitude = Math.min(Math.max(beatLevel, 0) * 2 * density, centerY);

		wavePath.reset();
		wavePath.moveTo(0, centerY);
		// One point every 4 px. The sine's wavelength is 2π × 20 dp, about 126 dp.
		for (int x = 0; x <= width; x += 4) {
			wavePath.lineTo(x, centerY + amplitude * (float) Math.sin(x / (20 * density) + wavePhase));
		}
		paint.setColor(Color.rgb(0, 160, 222));
		paint.setAlpha(255);
		canvas.drawPath(wavePath, paint);

		// The ring covers the smaller half side at xPos 300. Once it has wrapped, a second ring
		// follows half a turn behind.
		float scale = Math.min(width, getHeight()) / 2f / 300f;
		// alpha is clamped, so values the driving side pushes past 0 or 255 cannot go out of
		// range.
		paint.setAlpha(Math.max(0, Math.min(255, alpha)));
		if (xPos > 0) {
			canvas.drawCircle(width / 2f, centerY, xPos * scale, paint);
		}
		if (!firstPass) {
			// For example, an xPos of 200 puts the trailing ring at (200 + 150) % 300 = 50, with
			// alpha 255 × 250 / 300 = 212, so it fades as it grows.
			float trailing = (xPos + 150) % 300;
			paint.setAlpha((int) (255F * (300 - trailing) / 300f));
			canvas.drawCircle(width / 2f, centerY, trailing * scale, paint);
		}
	}
}
