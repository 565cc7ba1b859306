/*
 * Horizontal pager that lays its children side by side, a left tab image at a fixed width followed
 * by the body, and moves between them by changing scrollX; the screen index is the child index and
 * screen 1 is the start. dispatchTouchEvent records the touch-down point; onInterceptTouchEvent
 * takes the gesture once the finger moves sideways past the touch slop, and onTouchEvent then
 * drags the content and on release picks a screen by speed, distance or nearest position.
 * snapToScreen stores the target in nextScreen and starts the Scroller; computeScroll applies each
 * step and, when the scroll ends, commits nextScreen to currentScreen. The tab image's alpha
 * follows scrollX on every draw.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;
import com.app.R;
import com.gartetor.helper.Logger;

public class SlidingMenuView extends ViewGroup {
	private static final String TAG = SlidingMenuView.class.getSimpleName();
	private boolean touchLocked;
	private int homeScreen = 1;
	/**
	 * -1 means no snap is pending; otherwise the screen that currentScreen becomes when the
	 * Scroller finishes.
	 */
	private int nextScreen = -1;
	private int currentScreen;
	private int touchSlop;
	private float lastMotionX;
	private float lastMotionY;
	private float touchDownX;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	public int touchState = TOUCH_STATE_REST;
	private boolean needIntercept;
	private boolean childNotHandled;
	private boolean pendingLongPress;
	private boolean isMoving;
	int contentWidth = 0;
	private ImageView leftTabView;

	public SlidingMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		postDelayed(new DelayedScreenRunnable(this), 50);
	}

	private void init() {
		scroller = new Scroller(getContext());
		currentScreen = homeScreen;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public boolean isAtHomeScreen() {
		return currentScreen == homeScreen;
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	public void setCurrentScreen(int currentScreen) {
		// Only the index changes; scrollX is untouched, so the visible content stays where it is.
		this.currentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
		invalidate();
	}

	@Override
	public void computeScroll() {
		// True while the animation runs; each step goes through the scrollTo override, whose
		// posted redraw calls computeScroll again.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
		} else if (nextScreen != -1) {
			// After the last step the pending target becomes current, and the drawing caches
			// switched on by snapToScreen are released.
			currentScreen = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
			nextScreen = -1;
			Log.i(TAG, "mCurrentScreen:" + currentScreen + ", mNextScreen:" + nextScreen);
			disableChildDrawingCache();
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		postInvalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int scrollX = getScrollX();
		super.dispatchDraw(canvas);

		getEmptyView().setAlpha(calcEmptyViewAlpha(scrollX));
		canvas.translate(scrollX, 0);
	}

	private int calcEmptyViewAlpha(int scrollX) {
		int alpha = 0;
		ViewGroup.LayoutParams layoutParams = getEmptyView().getLayoutParams();
		if (layoutParams != null) {
			// Alpha grows with scrollX on a 0 to 255 scale: with a 200 px tab, scrollX 120 gives
			// 127 and scrollX 200 gives 212.
			alpha = (int) (scrollX * 255 / (getEmptyView().getLayoutParams().width * 1.2));
		}
		return alpha;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureContent(widthMeasureSpec, heightMeasureSpec);
	}

	public void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
		View leftEmptyView = getEmptyView();
		leftEmptyView.measure(leftEmptyView.getLayoutParams().width + leftEmptyView.getLeft()
				+ leftEmptyView.getRight(), heightMeasureSpec);
		// The body is measured with this view's own specs, so it gets the same space the parent
		// gives this view.
		findViewById(R.id.sliding_body).measure(widthMeasureSpec, heightMeasureSpec);
	}

	final ImageView getEmptyView() {
		// Looked up once and cached; getLeftEmptyViewWidth reads the cached field directly, so it
		// depends on this having run first, as measuring does.
		if (leftTabView == null) {
			leftTabView = (ImageView) findViewById(R.id.left_sliding_tab);
		}
		return leftTabView;
	}

	public int getLeftEmptyViewWidth() {
		return leftTabView.getWidth();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int childLeft = 0;
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				int childWidth;
				// The tab is placed at its layout-param width, not its measured width; a tab of 60
				// and a body of 480 give the tab 0 to 60, the body 60 to 540 and contentWidth 540.
				if (childView.getId() == R.id.left_sliding_tab) {
					childWidth = childView.getLayoutParams().width;
				} else {
					childWidth = childView.getMeasuredWidth();
				}
				childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
		// childLeft为子view宽度和
		contentWidth = childLeft;
	}

	/**
	 * 让手机物理键盘快速将焦点传至下一屏幕。即时用户在使用手机键盘，也可以平滑移动屏幕。
	 */
	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		if (direction == View.FOCUS_LEFT) {
			if (getCurrentScreen() > 0) {
				snapToScreen(getCurrentScreen() - 1);
				return true;
			}
		} else if (direction == View.FOCUS_RIGHT) {
			if (getCurrentScreen() < getChildCount() - 1) {
				snapToScreen(getCurrentScreen() + 1);
				return true;
			}
		}
		return super.dispatchUnhandledMove(focused, direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchLocked)
			return false;
		// While interception is requested and a screen other than 0 shows, children keep the touch
		// unless the last dispatch went unhandled.
		if (needIntercept && getCurrentScreen() != 0 && !childNotHandled)
			return false;
		boolean intercept = false;
		int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) { // 为了让用户滑动过程更加顺畅，将一些行为放到onTouchEvent来执行了。
			return true;
		}
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pendingLongPress = true;
			// A touch landing while a snap is still animating is intercepted at once, so
			// onTouchEvent can stop the animation.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			isMoving = false;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			disableChildDrawingCache();
			touchState = TOUCH_STATE_REST;
			pendingLongPress = false;
			// With screen 0 showing, a tap without movement to the right of the tab image snaps to
			// screen 1.
			if (!isMoving && getCurrentScreen() == 0 && ev.getX() > getEmptyView().getWidth()
					&& scroller.isFinished()) {
				snapToScreen(getCurrentScreen() + 1);
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// xDiff, yDiff: 为用户手指移动的距离。
			int xDiff = (int) Math.abs(x - lastMotionX);
			int yDiff = (int) Math.abs(y - lastMotionY);
			boolean xMoved = xDiff > touchSlop; // 为什么用xMoved和yMoved 2个变量来做？就是从图标区域中拖动图标时，
			// 系统看成yMoved,界面会跟着垂直滚动起来。故当判断水平滚动时，才进入水平滚动的处理。
			boolean yMoved = yDiff > touchSlop;
			if (!xMoved && !yMoved) { // 若满足此条件，跳出switch，执行出if判断语句
				isMoving = false;
				break;
			}
			// Only horizontal movement starts a drag; vertical movement just cancels the current
			// child's long press and leaves the gesture to children.
			if (xMoved) {
				touchState = TOUCH_STATE_SCROLLING;
				enableChildDrawingCache();
			}
			if (pendingLongPress) {
				pendingLongPress = false;
				getChildAt(currentScreen).cancelLongPress();
			}
			isMoving = true;
			break;
		default:
			break;
		}
		if (touchState != TOUCH_STATE_REST) {
			intercept = true;
		}
		return intercept;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = x;
			lastMotionX = x;
			lastMotionY = y;

			// Returning false on a down event declines the whole gesture, so touches on the tab
			// image while screen 0 is idle go to the parent.
			if (isEdgeTouch(ev)) {
				return false;
			}
			childNotHandled = false;
			break;
		default:
			break;
		}
		if (super.dispatchTouchEvent(ev)) {
			return true;
		} else {
			childNotHandled = true;
		}
		return false;
	}

	private boolean isEdgeTouch(MotionEvent ev) {
		return getCurrentScreen() == 0 && ev.getX() < getEmptyView().getWidth()
				&& scroller.isFinished();
	}

	/**
	 * 解决在拖动的过程中不停的重绘视图引起卡顿的问题。
	 */
	void enableChildDrawingCache() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View layout = getChildAt(i);
			layout.setDrawingCacheEnabled(true);
		}
	}

	/**
	 * 解决在拖动的过程中不停的重绘视图引起卡顿的问题。
	 */
	void disableChildDrawingCache() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View layout = getChildAt(i);
			layout.setDrawingCacheEnabled(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchLocked)
			return true;
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Logger.debug(TAG, "onTouchEvent ACcTION_DOWN mLastMotionX:" + lastMotionX);
			/**
			 * If being flinged and user touches, stop the fling. isFinished
			 * will be false if being flinged.
			 */
			if (!scroller.isFinished()) {
				Log.e(TAG, "!mScroller.isFinished()");
				scroller.abortAnimation();
			}
			// Remember where the motion event started
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == TOUCH_STATE_SCROLLING) {
				// Scroll to follow the motion event
				int deltaX = (int) (lastMotionX - x);
				lastMotionX = x;
				if (deltaX < 0) { // 其实是向屏幕左边滚动
					if (getScrollX() > 0) {
						// Clamped so scrollX never drops below 0: at scrollX 20, a deltaX of -50
						// scrolls by -20.
						scrollBy(Math.max(-getScrollX(), deltaX), 0);
					}
				} else if (deltaX > 0) { // 其实是向屏幕右边滚动
					// Room left before the last child's right edge meets this view's right edge;
					// dragging stops there.
					final int availableToScroll = getChildAt(getChildCount() - 1).getRight()
							- getScrollX() - getWidth();
					if (availableToScroll > 0) {
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_SCROLLING) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				// Velocity in pixels per second; beyond 1000 either way counts as a fling.
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();
				boolean leftwardSwipe = velocityX > 1000;
				boolean rightwardSwipe = velocityX < -1000;
				// A release more than eight touch slops from the down point also changes screen,
				// e.g. 128 px when the slop is 16.
				boolean leftSwipeStarted = ev.getX() - touchDownX > touchSlop * 8;
				boolean rightSwipeStarted = ev.getX() - touchDownX < -touchSlop * 8;
				if ((leftwardSwipe || leftSwipeStarted) && currentScreen > 0) {
					// Fling hard enough to move left
					Log.i(TAG, "snape to:" + (currentScreen - 1));
					snapToScreen(currentScreen - 1);
				} else if ((rightwardSwipe || rightSwipeStarted)
						&& currentScreen < getChildCount() - 1) {
					// Fling hard enough to move right
					Log.i(TAG, "snape to:" + (currentScreen + 1));
					snapToScreen(currentScreen + 1);
				} else {
					Log.i(TAG, "snapToDestinationo:" + currentScreen);
					snapToDestination();
				}
				// The tracker is recycled only after a drag; otherwise the next gesture reuses it.
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
			}
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		}

		return true;
	}

	protected void snapToDestination() {
		// leftLimit only falls from 0, so any non-negative scrollX passes the left test and the
		// loop picks the first child whose midpoint in content coordinates lies beyond scrollX.
		// With tab 60 and body 480 the midpoints are 30 and 300: scrollX 20 picks screen 0,
		// scrollX 45 picks screen 1. If none matches, whichScreen equals childCount and
		// snapToScreen clamps it to the last child.
		int childCount = getChildCount();
		int scrollX = getScrollX();
		int leftLimit = 0;
		int screenWidthSum = 0;
		int scrolledWidth = 0;
		int whichScreen = 0;
		for (int i = 0; i < childCount; i++) {
			int screenWidth = getChildAt(i).getWidth();
			int rightLimit = screenWidthSum + screenWidth / 2;
			if (i != 0) {
				screenWidth = getChildAt(i - 1).getWidth();
			}
			leftLimit -= screenWidth;
			if (scrollX > leftLimit && scrollX < rightLimit) { // 居中
				break;
			}
			scrolledWidth += screenWidth;
			screenWidthSum += getChildAt(i).getWidth();
			whichScreen++;
		}
		snapToScreen(whichScreen);
	}

	public void snapToScreen(int whichScreen) {
		// get the valid layout page
		enableChildDrawingCache();
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		boolean changingScreens = whichScreen != currentScreen;
		nextScreen = whichScreen;
		Log.i(TAG, "snapToScreen mNextScreen:" + nextScreen);

		View focusedChild = getFocusedChild();
		// Focus is dropped from the screen being left so it doesn't stay on a child scrolling out
		// of view.
		if (focusedChild != null && changingScreens && focusedChild == getChildAt(currentScreen)) {
			focusedChild.clearFocus();
		}

		// Target is the summed width of the preceding children, capped at the largest scroll
		// contentWidth minus getWidth allows; with tab 60, body 480 and a 480 px view, screen 1
		// gives 60, and from scrollX 0 the animation lasts 120 ms at 2 ms per pixel.
		int newX = 0;
		for (int i = 0; i < whichScreen; i++) {
			newX += getChildAt(i).getWidth();
		}
		final int delta = Math.min(contentWidth - getWidth(), newX) - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			v.setFocusable(true);
			v.setClickable(true);// group包含的子view为滚动可见，故让子view获取焦点,子view被点击，方便切换屏幕
		}
	}

	public void setNeedIntercept(boolean needIntercept) {
		this.needIntercept = needIntercept;
	}
}
