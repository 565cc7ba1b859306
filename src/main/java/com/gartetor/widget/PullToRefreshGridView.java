/*
 * Wraps a GridView under a pull header in a vertical LinearLayout and moves the header by changing
 * this layout's own top padding: -headerHeight hides it and 0 shows it fully.
 * onInterceptTouchEvent takes a gesture from the grid only once it is a downward drag past the
 * touch slop with the grid at its top. onTouchEvent then tracks that drag through the pull,
 * release and refreshing states. While refreshing, both touch methods return false, so touches go
 * to the grid until onRefreshComplete calls hideHeader and resets the state to pull.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import com.app.R;

/**
 * A pull-to-refresh header above a GridView (id gridview, built from this view's attributes).
 * Pulling down while the grid is at its top shows the header; letting go past its height calls
 * the refresh listener and keeps the header showing until onRefreshComplete.
 */
public class PullToRefreshGridView extends LinearLayout {

	/**
	 * STATE_PULL means the drag is short of the header height. STATE_RELEASE means letting go now
	 * refreshes. STATE_REFRESHING blocks all pulls until hideHeader.
	 */
	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;

	/** The header moves one pixel for every two the finger moves. */
	private static final int RATIO = 2;

	private final GridView gridView;
	private final PullToRefreshHeader header;
	private final int headerHeight;
	private final int touchSlop;
	private RefreshListener refreshListener;
	private boolean pullEnabled = true;
	private int state = STATE_PULL;
	/**
	 * Set on ACTION_DOWN by whichever touch method sees it; every pull distance is measured from
	 * this Y.
	 */
	private float startY;

	public PullToRefreshGridView(Context context) {
		this(context, null);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new PullToRefreshHeader(context, 1, "松开刷新", "下拉刷新", "正在刷新...");
		// Read once here; every padding value below is an offset from this height.
		headerHeight = header.getHeadContentHeight();
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The grid is built from this view's own attributes, so grid settings given in XML, such
		// as the column count, apply to it.
		gridView = new GridView(context, attrs);
		gridView.setId(R.id.gridview);
		addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Starts hidden, in the pull state.
		hideHeader();
	}

	public View getRefreshableView() {
		return gridView;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		pullEnabled = enabled;
	}

	public void setOnRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		gridView.setOnScrollListener(listener);
	}

	public void onRefreshComplete() {
		hideHeader();
	}

	private void hideHeader() {
		state = STATE_PULL;
		header.resetHeader();
		setPadding(0, -headerHeight, 0, 0);
	}

	/**
	 * An empty grid counts as at its top. Otherwise position 0 must be first visible and its
	 * view's top must not be above the grid's top padding; a first child at top 0 with padding 8
	 * has scrolled 8 px and does not count.
	 */
	private boolean isGridAtTop() {
		if (gridView.getCount() == 0) {
			return true;
		}
		View first = gridView.getChildAt(0);
		return gridView.getFirstVisiblePosition() == 0 && first != null
				&& first.getTop() >= gridView.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!pullEnabled || state == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward pull that starts with the grid at its top is taken from the grid.
			if (ev.getY() - startY > touchSlop && isGridAtTop()) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pullEnabled || state == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger movement is halved and floored at 0. A 130 px drag gives 65; with a 60 px
			// header that flips to release and sets padding 5, the header fully shown with 5 px to
			// spare. An upward drag gives 0, fully hidden.
			int distance = Math.max(0, (int) ((ev.getY() - startY) / RATIO));
			if (state == STATE_PULL && distance >= headerHeight) {
				state = STATE_RELEASE;
				header.flipToRelease();
			} else if (state == STATE_RELEASE && distance < headerHeight) {
				state = STATE_PULL;
				header.flipToPull();
			}
			setPadding(0, distance - headerHeight, 0, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel is handled like up. In release the header stays fully shown at padding 0
			// until onRefreshComplete; in pull it hides again.
			if (state == STATE_RELEASE) {
				state = STATE_REFRESHING;
				setPadding(0, 0, 0, 0);
				header.showRefreshing();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else {
				hideHeader();
			}
			break;
		default:
			break;
		}
		// Consumes every event of the taken gesture so the rest of the drag keeps coming here.
		return true;
	}
}
