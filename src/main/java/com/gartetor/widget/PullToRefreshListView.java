/*
 * Moves the header's own top padding from -headerHeight (hidden) towards 0 as the list is pulled,
 * one pixel for every three of finger movement. onTouchEvent decides when tracking starts,
 * trackPull runs the done, pull and release states and sets the padding, and letting go either
 * starts the refresh or runs initRefreshHeader again to hide the header. Every event still goes on
 * to the ListView's own handling afterwards, so the list scrolls as usual.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that can refresh by pulling. initRefreshHeader adds the hidden pull header after any
 * header added before it. Pulling down at the top shows it; letting go past its height calls the
 * refresh listener and keeps the header showing until onRefreshComplete. Without the header and a
 * listener the list does not react to pulls.
 */
public class PullToRefreshListView extends ListView {

	/**
	 * DONE means the header is hidden and no pull is under way. PULL and RELEASE follow the drag.
	 * REFRESHING stops trackPull until onRefreshComplete.
	 */
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	/** The header moves one pixel for every three the finger moves. */
	private static final int RATIO = 3;

	private PullToRefreshHeader header;
	private int headerHeight;
	private RefreshListener refreshListener;
	private int state = STATE_DONE;
	/**
	 * True once the gesture has been seen with position 0 first visible; startY then marks where
	 * the pull began.
	 */
	private boolean tracking = false;
	private float startY;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds the pull header on the first call. Every call hides it and puts it back in its pull
	 * state.
	 */
	public void initRefreshHeader() {
		if (header == null) {
			header = new PullToRefreshHeader(getContext(), 1, "松开刷新", "下拉刷新", "正在刷新...");
			headerHeight = header.getHeadContentHeight();
			// The third argument false makes the header row not selectable.
			addHeaderView(header, null, false);
		}
		state = STATE_DONE;
		header.resetHeader();
		header.setPadding(0, -headerHeight, 0, 0);
	}

	public void setOnRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	public void onRefreshComplete() {
		if (header != null) {
			initRefreshHeader();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && header != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A gesture counts only once the list is at position 0, either at the down or
				// later during the moves; startY is taken at that moment, so the pull is measured
				// from there.
				if (getFirstVisiblePosition() == 0) {
					tracking = true;
					startY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!tracking && getFirstVisiblePosition() == 0) {
					tracking = true;
					startY = ev.getY();
				}
				if (tracking && state != STATE_REFRESHING) {
					// A 150 px drag gives distance 50.
					trackPull((int) ((ev.getY() - startY) / RATIO));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == STATE_RELEASE) {
					state = STATE_REFRESHING;
					header.setPadding(0, 0, 0, 0);
					header.showRefreshing();
					// The listener cannot be null here, since the enclosing check requires it.
					refreshListener.onRefresh();
				} else if (state == STATE_PULL) {
					// A short pull hides the header again; from STATE_DONE nothing needs
					// resetting.
					initRefreshHeader();
				}
				tracking = false;
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Moves the header with a pull of the given distance and flips its arrow at the header's
	 * height.
	 */
	private void trackPull(int distance) {
		// From done, any downward distance starts a pull, and the header is reset first so it
		// shows its pull look.
		if (state == STATE_DONE) {
			if (distance > 0) {
				state = STATE_PULL;
				header.resetHeader();
			}
		} else if (state == STATE_PULL) {
			// Holds the list at position 0 while the header is being pulled.
			setSelection(0);
			if (distance >= headerHeight) {
				state = STATE_RELEASE;
				header.flipToRelease();
			} else if (distance <= 0) {
				state = STATE_DONE;
			}
		} else if (state == STATE_RELEASE) {
			setSelection(0);
			if (distance <= 0) {
				state = STATE_DONE;
			} else if (distance < headerHeight) {
				state = STATE_PULL;
				header.flipToPull();
			}
		}
		// With a 60 px header, distance 45 in pull gives padding -15; distance 70 in release gives
		// 10.
		if (state == STATE_PULL || state == STATE_RELEASE) {
			header.setPadding(0, distance - headerHeight, 0, 0);
		} else {
			header.setPadding(0, -headerHeight, 0, 0);
		}
	}
}
