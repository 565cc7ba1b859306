/*
 * Draws the adapter's items around currentItem, moved by scrollOffset, and turns touches into
 * movement. doScroll converts the offset that builds up into changes of the current item, one for
 * each whole item height passed. When the finger lifts, finishScrolling animates the remaining
 * offset through the scroller and animationHandler messages. onScrollEnd then sets the offset back
 * to zero. startScroll and onScrollEnd bracket each scroll, so the scrolling listeners hear
 * exactly one start and one end.
 */
package com.gartetor.scholarship.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical picker wheel: the items of a WheelAdapter are drawn one under the other, the current
 * one in the middle band followed by an optional label. Dragging or flinging scrolls it; once it
 * stops it settles on the nearest item. Changing listeners hear of every change of the current
 * item, scrolling listeners of the start and the end of a scroll.
 */
public class WheelView extends View {

	/** Messages of animationHandler: 0 continues a fling and then settles, 1 continues settling. */
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;

	/** Items drawn at once; the middle one is the current item. */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Length in milliseconds of the settling animation that finishScrolling starts.
	 */
	private static final int SETTLE_DURATION = 400;

	WheelAdapter adapter;
	/**
	 * An index into the adapter; setCurrentItem and doScroll keep it within 0 to count - 1.
	 */
	int currentItem = 0;
	boolean cyclic = false;

	/** Pixels the items are moved from their resting place by the scroll in progress. */
	int scrollOffset;
	/** Position of the scroller at the last animation step. */
	int lastScrollY;
	/** True from the start of a drag or fling until the wheel has settled. */
	boolean touching;

	/**
	 * Animates the settle from 0 to the offset left over in finishScrolling, which resets
	 * lastScrollY to match that starting point.
	 */
	Scroller scroller;
	WheelScrollHandler animationHandler;
	private GestureDetector gestureDetector;

	private Paint itemPaint;
	private Paint centerPaint;
	private Paint linePaint;
	private String label;
	/**
	 * A value of 0 means not yet computed: getItemHeight fills it in from the font, and
	 * setTextSize clears it.
	 */
	private int itemHeight = 0;

	/**
	 * Both lists hold OnWheelChangedListener. Changing listeners get onChanged; scrolling
	 * listeners get onScrollingStarted and onScrollingFinished.
	 */
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelChangedListener> scrollingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		// With long press on, a finger held still before dragging would become a long press, and
		// the detector would stop reporting scrolls for that gesture.
		gestureDetector.setIsLongpressEnabled(false);
		// The decelerating interpolator slows the settle as the item reaches the band.
		scroller = new Scroller(context, new DecelerateInterpolator());
		animationHandler = new WheelScrollHandler(this);

		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(Color.BLACK);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setFakeBoldText(true);
		linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);
		// Sets both paints and clears itemHeight, so every size is derived from this default.
		setTextSize(24);
	}

	/**
	 * Text size of the items in pixels.
	 */
	public void setTextSize(int size) {
		itemPaint.setTextSize(size);
		centerPaint.setTextSize(size);
		// Cleared so that the next getItemHeight measures the new font instead of keeping the old
		// height.
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Text drawn after the current item, e.g. a unit.
	 */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Shows the adapter's items from the first one on.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Starts over at item 0 with no offset; unlike setCurrentItem, this does not tell the
		// changing listeners.
		currentItem = 0;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	/**
	 * Whether the first item follows the last one.
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes the item current and tells the changing listeners. An index outside the items wraps
	 * round on a cyclic wheel and is ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Java's % keeps the sign of the dividend, hence the second + count. With 5 items, -1
			// gives ((-1)+5)%5 = 4, and 7 gives (2+5)%5 = 2.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			currentItem = index;
			// Drops any scroll in progress; doScroll saves the offset before calling this and
			// restores it afterwards.
			scrollOffset = 0;
			// Listeners run synchronously, before the redraw is requested, and already see the new
			// getCurrentItem.
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelChangedListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelChangedListener listener) {
		scrollingListeners.remove(listener);
	}

	/**
	 * Height of one item: the text height with half of it again as spacing.
	 */
	int getItemHeight() {
		if (itemHeight == 0) {
			Paint.FontMetricsInt metrics = itemPaint.getFontMetricsInt();
			int textHeight = metrics.descent - metrics.ascent;
			// Example: ascent -22 and descent 6 give a text height of 28 and an item height of 28
			// + 14 = 42.
			itemHeight = textHeight + textHeight / 2;
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		StringBuilder widest = new StringBuilder();
		// At least one character, so a missing adapter or a zero length still reserves some width.
		// The zeros are measured with the bold centre paint.
		for (int i = 0; i < Math.max(maxLength, 1); i++) {
			widest.append('0');
		}
		int width = (int) centerPaint.measureText(widest.toString());
		if (label != null) {
			// Room for the label is twice its width; onDraw centres the label one label width past
			// the right edge of the current item's text.
			width += (int) centerPaint.measureText(label) * 2;
		}
		// One more item height is added as side margin.
		width += getPaddingLeft() + getPaddingRight() + getItemHeight();
		// With items 42 pixels high, the five rows need 210 pixels plus padding.
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		// resolveSize keeps these sizes unless the parent's measure spec fixes them or caps them.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getItemHeight();
		int centerY = getHeight() / 2;
		float centerX = getWidth() / 2f;
		// the band of the current item
		canvas.drawLine(0, centerY - height / 2, getWidth(), centerY - height / 2, linePaint);
		canvas.drawLine(0, centerY + height / 2, getWidth(), centerY + height / 2, linePaint);
		// The band lines are drawn even when there are no items to show.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		Paint.FontMetricsInt metrics = itemPaint.getFontMetricsInt();
		// Shifts the baseline so the text is centred on y. For example, ascent -22 and descent 6
		// give -(-16)/2 = 8 pixels down.
		int baselineShift = -(metrics.ascent + metrics.descent) / 2;
		int count = adapter.getItemsCount();
		// half is 3, so rows -3 to 3 are drawn: the five visible rows plus one beyond each edge,
		// ready to slide into view as the offset grows.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				// Beyond the ends of a wheel that is not cyclic, rows are left empty.
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// A positive scrollOffset moves every row down, towards earlier items; doScroll turns
			// this into a smaller current index.
			int y = centerY + i * height + scrollOffset + baselineShift;
			// Row 0 keeps the bold paint during a scroll, even while it is shifted away from the
			// band.
			canvas.drawText(text, centerX, y, i == 0 ? centerPaint : itemPaint);
		}
		if (label != null) {
			String current = adapter.getItem(currentItem);
			float textWidth = current == null ? 0 : centerPaint.measureText(current);
			float labelWidth = centerPaint.measureText(label);
			// The label stays on the band, because its position does not use scrollOffset.
			canvas.drawText(label, centerX + textWidth / 2 + labelWidth, centerY + baselineShift, centerPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			// Touches are consumed but ignored until an adapter is set. doScroll depends on this,
			// since it reads the adapter without a null check.
			return true;
		}
		// An ACTION_UP that the detector does not consume settles the wheel here. Returning true
		// keeps the rest of the gesture coming to this view.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			finishScrolling();
		}
		return true;
	}

	/**
	 * Moves the items by delta pixels; every whole item height passed makes the next item
	 * current. A wheel that is not cyclic stops at its first and last item.
	 */
	void doScroll(int delta) {
		scrollOffset += delta;
		int height = getItemHeight();
		// Integer division truncates toward zero, so steps counts the whole items passed in either
		// direction.
		int steps = scrollOffset / height;
		// Example: item height 42, currentItem 3 and an offset of 100 give steps 2 and position 1;
		// the offset then becomes 100 - 84 = 16.
		int position = currentItem - steps;
		int count = adapter.getItemsCount();
		// The count > 0 test avoids a modulo by zero.
		if (cyclic && count > 0) {
			position = ((position % count) + count) % count;
		} else if (position < 0) {
			// At the first item, steps is cut to the items actually passed. For example,
			// currentItem 1 with an offset of 100 gives steps 1 and an offset of 100 - 42 = 58.
			steps = currentItem;
			position = 0;
		} else if (position >= count) {
			// Here steps is zero or negative: only as many items as remain toward the last one.
			steps = currentItem - count + 1;
			position = count - 1;
		}
		// Saved because setCurrentItem sets scrollOffset to zero.
		int offset = scrollOffset;
		if (position != currentItem) {
			setCurrentItem(position);
		} else {
			invalidate();
		}
		scrollOffset = offset - steps * height;
		// A stopped wheel is not dragged further than one item past its ends.
		if (!cyclic && Math.abs(scrollOffset) > height) {
			// Continuing the example at the first item, an offset of 58 is cut to 42.
			scrollOffset = scrollOffset > 0 ? height : -height;
		}
	}

	/**
	 * Settles the wheel on the nearest item, animated, and then ends the scroll.
	 */
	void finishScrolling() {
		if (adapter == null) {
			return;
		}
		// The scroller starts at 0, so the last seen position starts at 0 as well.
		lastScrollY = 0;
		int offset = scrollOffset;
		int height = getItemHeight();
		int count = adapter.getItemsCount();
		// canGoUp means a next item exists; canGoDown means a previous item exists.
		boolean canGoUp = cyclic || currentItem < count - 1;
		boolean canGoDown = cyclic || currentItem > 0;
		// An offset of more than half an item snaps to the neighbouring item. With height 42, an
		// offset of 30 becomes 30 - 42 = -12, while an offset of 10 stays 10 and returns to the
		// current item.
		if (offset > 0 && offset > height / 2 && canGoDown) {
			offset -= height;
		} else if (offset < 0 && -offset > height / 2 && canGoUp) {
			offset += height;
		}
		// If the offset is within one pixel, the scroll ends at once without animating.
		if (Math.abs(offset) > 1) {
			scroller.startScroll(0, 0, 0, offset, SETTLE_DURATION);
			// The settle runs as the MESSAGE_JUSTIFY chain; setNextMessage drops any pending fling
			// message first.
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			onScrollEnd();
		}
	}

	void startScroll() {
		// The touching flag makes the start reported only once per scroll, however often this is
		// called.
		if (!touching) {
			touching = true;
			for (OnWheelChangedListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/**
	 * Ends a scroll: the items rest in place and the scrolling listeners are told.
	 */
	void onScrollEnd() {
		// Zeroing the offset puts every item exactly in its resting place.
		scrollOffset = 0;
		invalidate();
		// Listeners hear the end only of a scroll whose start they heard.
		if (touching) {
			touching = false;
			for (OnWheelChangedListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	/**
	 * Drops the pending animation steps.
	 */
	void stopScrolling() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	void setNextMessage(int message) {
		// Clearing first leaves at most one pending message after this call.
		stopScrolling();
		animationHandler.sendEmptyMessage(message);
	}
}
