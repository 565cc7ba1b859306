/*
 * On/off switch drawn from one bitmap built at construction, holding a blue ON half, a gray OFF
 * half and a light thumb at textWidth. onDraw copies a window of that bitmap, shifted by the thumb
 * offset, into the left half of the track area, so moving the window shows ON or OFF beside the
 * thumb. Touches drag the thumb and on release set checked, by toggling on a tap or by the release
 * position after a drag.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.gartetor.helper.DisplayUtil;

public class SlipButton extends View {

	private boolean enabled = true;
	/**
	 * Set by setChecked(true) so the next onDraw resets thumbX.
	 */
	public boolean needsPositionUpdate = false;
	public boolean checked = false;
	private boolean dragging = false;
	/**
	 * downX is where the press began; thumbX follows the finger and only matters while dragging.
	 */
	public float downX = 0, thumbX = 0;
	private Rect trackRect;
	private Bitmap backgroundBitmap;
	private Rect onRect;
	private Rect offRect;
	private Rect thumbRect;
	private Rect drawSrcRect; // 绘制滑块的位置变化
	private OnCheckedChangeListener onChangeListener;
	private boolean hasChangeListener = false;
	private boolean moved = false;
	private String key;

	private int offTextX;
	private int trackHeight;
	private int textWidth;
	private int thumbWidth;
	private int trackWidth;
	private int textSize;

	private int offTextXDp = 86;
	private int trackHeightDp = 36;
	private int textWidthDp = 60;
	private int thumbWidthDp = 26;
	private int trackWidthDp = 146;
	private int textSizeDp = 18;

	public SlipButton(Context context) {
		super(context);
		initSizes();
	}
	
	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSizes();
	}
	
//	offTextX off字距离边界的距离
//	trackWidth btn width
//	trackHeight height
//	textWidth on和off字的宽度 也可小(off字渲染的问题)
//	thumbWidth btn上拖动的小圆
//	textSize 字号
	public void setChecked(boolean checked) {
		if (checked) {
			this.needsPositionUpdate = true;
			this.checked = true;
			// Outside a drag, onDraw places the thumb from checked, not from thumbX.
			thumbX = onRect.width() / 2 + 2;
		} else {
			this.needsPositionUpdate = false;
			this.checked = false;
			this.thumbX = 0;
		}
		invalidate();
	}

	/**
	 * The listener is told of each change made by touch, with the key given here.
	 */
	public void setOnCheckedChangeListener(String key, OnCheckedChangeListener listener) {
		this.key = key;
		onChangeListener = listener;
		hasChangeListener = true;
	}

	@Override
	public void setEnabled(boolean enabled2) {
		if (enabled2) {
			enabled = true;
		} else {
			enabled = false;
		}
	}

	private void initSizes() {
		// The rects must exist before getBtnBg paints them into the bitmap; drawSrcRect is used
		// only by onDraw.
		offTextX = DisplayUtil.dipToPx(getContext(), offTextXDp);
		trackHeight = DisplayUtil.dipToPx(getContext(), trackHeightDp);
		textWidth = DisplayUtil.dipToPx(getContext(), textWidthDp);
		thumbWidth = DisplayUtil.dipToPx(getContext(), thumbWidthDp);
		trackWidth = DisplayUtil.dipToPx(getContext(), trackWidthDp);
		textSize = DisplayUtil.spToPx(getContext(), textSizeDp);
		onRect = new Rect(0, 0, trackWidth / 2, trackHeight);
		thumbRect = new Rect(textWidth, 0, textWidth + thumbWidth, trackHeight);
		offRect = new Rect(trackWidth / 2, 0, trackWidth, trackHeight);
		trackRect = new Rect(textWidth, 0, trackWidth, trackHeight);
		backgroundBitmap = Bitmap.createBitmap(trackWidth, trackHeight,
				Bitmap.Config.ARGB_8888);
		getBtnBg();
		drawSrcRect = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left;
		if (needsPositionUpdate) {
			thumbX = onRect.width() / 2 + 2;
			needsPositionUpdate = false;
		}
		if (dragging) {
			if (thumbX >= onRect.width()) {
				left = onRect.width() - (thumbRect.width() / 2);
			} else {
				left = thumbX - thumbRect.width() / 2;
			}
		} else {
			if (checked) {
				left = offRect.left;
			} else {
				left = onRect.left;
			}
		}
		// The offset stays between 0 and half the track minus half a thumb. With trackWidth 146,
		// textWidth 60 and thumbWidth 26 px, unchecked (offset 0) shows bitmap x 60 to 146, the
		// thumb then OFF; checked clamps offRect.left 73 to 60 and shows x 0 to 86, ON then the
		// thumb.
		if (left < 0) {
			left = 0;
		} else if (left > onRect.width() - thumbRect.width() / 2) {
			left = onRect.width() - thumbRect.width() / 2;
		}
		drawSrcRect.set(trackRect.left - (int) left, 0, trackRect.right
				- (int) left, trackRect.bottom);
		// The source is trackWidth minus textWidth wide and is scaled into onRect, which is half
		// the track wide.
		canvas.drawBitmap(backgroundBitmap, drawSrcRect, onRect, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (enabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Presses outside the left half return false, so the rest of that gesture is not
				// delivered here.
				if (event.getX() > onRect.width() || event.getY() > onRect.height())
					return false;
				else{
					dragging = true;
					// downX is the touch x, so moved turns true once the finger travels more than
					// 10 px.
					downX = event.getX();
					thumbX = downX;
					moved = false;
				}

				break;
			case MotionEvent.ACTION_MOVE:
				thumbX = event.getX();
				if (Math.abs(thumbX - downX)>10)
					moved = true;
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_UP:
				dragging = false;
				boolean oldChecked = checked;
				// After a drag the side is chosen by the release x against half of onRect's width:
				// with onRect width 73 the threshold is 36, so a release at 40 checks and one at
				// 30 unchecks.
				if (!moved)
					checked = !checked;
				else {
					if (event.getX() >= (onRect.width() / 2))
						checked = true;
					else
						checked = false;
				}
				if (hasChangeListener && oldChecked != checked) {
					onChangeListener.onCheckedChanged(key, checked);
				}
				break;
			}
			invalidate();
			return true;
		}
		// While disabled, no touch is consumed and nothing changes.
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
	}

	private void getBtnBg() {
		// Painted once: both halves first, then each label centered vertically by its line height,
		// and the thumb last so it lies on top.
		Canvas canvas = new Canvas(backgroundBitmap);
		Paint paint = new Paint();
		//开关背景样式
		paint.setARGB(255, 0, 160, 222);
		canvas.drawRect(onRect, paint);
		// on字样式
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(true);
		textPaint.measureText("H");
		textPaint.setShadowLayer(2, 2, 2, 4210752);
		textPaint.setColor(Color.WHITE);
		Rect position = new Rect();
		StaticLayout onTextLayout = new StaticLayout("ON", textPaint,
				textWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0, false);
		onTextLayout.getLineBounds(0, position);
		canvas.save();
		canvas.translate(0, (trackHeight - position.height()) / 2);
		onTextLayout.draw(canvas);
		canvas.restore();
		// off背景
		paint.setARGB(255, 180, 180, 180);
		canvas.drawRect(offRect, paint);
		// off字样式
		StaticLayout offTextLayout = new StaticLayout("OFF", textPaint,
				textWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0, false);
		offTextLayout.getLineBounds(0, position);
		canvas.save();
		canvas.translate(offTextX, (trackHeight - position.height()) / 2);
		offTextLayout.draw(canvas);
		canvas.restore();

		// thumb
		paint.setARGB(255, 222, 222, 222);
		canvas.drawRect(thumbRect, paint);
	}

}
