/*
 * Lays out adapter items as fixed grid pages side by side inside one horizontally scrolling
 * RelativeLayout, pages through them with a Scroller, and lets a long-pressed item be dragged to a
 * new position. setAdapter and the first onLayout call refreshPages, which builds every item view
 * at margins computed from setPageRect and appends backgroundView as the container's last child;
 * loadPage, recyclePage and removeItem then work on a single page at a time. Touches pass through
 * dispatchTouchEvent (long-press timer and click detection), then onInterceptTouchEvent (scroll or
 * drag capture), then onTouchEvent (page loading, snapping, drag tracking). pageRect is one shared
 * scratch rectangle that setPageRect overwrites, so methods that call setPageRect leave it
 * describing the last page they looked at. Container child index equals adapter position, and
 * updateDragTarget and removeItem move views and adapter data together to keep it that way.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.gartetor.helper.DisplayUtil;
import com.gartetor.helper.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页的GridView
 */
public class ScrollPager extends HorizontalScrollView {
	private OnAddPageListener2 onPageChangedListener;
	private OnAddPageListener onAddPageListener;
	private OnDragListener2 onItemClickListener;
	private com.gartetor.widget.OnDragListener onDragListener;

	/**
	 * Must be set through setAdapter before the first layout, because onLayout calls refreshPages,
	 * which reads adapter.getCount().
	 */
	BaseGridAdapter adapter;
	/**
	 * Holds all item views of all pages in adapter order, followed by backgroundView as the last
	 * child; addBackgroundView sets its width to pageCount pages.
	 */
	private RelativeLayout pageContainer;

	// 行数
	private int rowCount = 3;
	// 列数
	private int columnCount = 2;
	// 每个item的宽度
	private int childWidth = 240;
	// 每个item的高度
	private int childHeight = 284;
	// 每页的item数
	private int childrenPerPage = 6;

    // 拖动块时的背景色
    private int dragBackgroundColor = Color.argb(0x40, 0xff, 0xff, 0xff);
	// 拖动块时背景
	View backgroundView;

	// 造成拖动效果的view
	private View draggedView;
	// 拖动时显示在窗口上的view
	private View dragImageView;

	/**
	 * Copied into currentPage by init.
	 */
	private int defaultPage = 0;

	// 滚动状态: 0 空闲, 1 正在滚动
	private int touchScrollState = 0;

	/**
	 * Page the view is at or heading to; smoothScrollToPage sets it when the scroll starts, not
	 * when it ends.
	 */
	int currentPage;

	// 滚动器
	private Scroller scroller;
	
	/**
	 * Replaced in init by the system's scaled touch slop.
	 */
	private int touchSlop = 10;

	/**
	 * Obtained lazily in onTouchEvent and recycled on the ACTION_UP of a page scroll.
	 */
	private VelocityTracker velocityTracker;

	/**
	 * Set by startDrag and cleared by endDrag once the overlay view is removed.
	 */
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams dragLayoutParams = null;

	// adapter的用于同步数据
	private AdapterObserver adapterObserver;

	// 是否是正在拖动
	private boolean isDragging = false;
	// 当前触摸到的y
	private float touchY;

	// 上次的x
	private float lastX;
	// 上次的y
	private float lastY;
	// 按下的x
	private float downX;
	// 按下的y
	private float downY;

	// 当前触摸到的x
	private float touchX;
	// 拖动view的x轴偏移
	private int dragOffsetX;
	// 拖动view的y轴偏移
	private int dragOffsetY;
	private int dragChangePageOffsetPx = 30;

	// 拖动时滚动的延迟(触碰边缘多长时间后进行滚动)
	private int edgeScrollDelay = 500;

	// 所有动画列表
	private List<ItemAnimation> animations;

	// 拖动到边缘时换页的runnable
	private PageSwitchRunnable pageSwitcher;

	/**
	 * Both runnables hold this pager; dispatchTouchEvent posts dragStartRunnable on press and
	 * cancels it once the finger moves beyond touchSlop.
	 */
	DragEndRunnable dragEndRunnable;
	private DragStartRunnable dragStartRunnable;

	// 页面动画持续时间
	int scrollDuration = 300;
	/**
	 * Delay in ms between ACTION_DOWN and running dragStartRunnable.
	 */
	int longPressTimeout = 200;
	/**
	 * Reset on every ACTION_DOWN; while true, ACTION_UP does not call performClick.
	 */
	boolean longPressed = false;

	/**
	 * 总页数
	 */
	int pageCount;

	/**
	 * 每页顶部留白(px)
	 */
	private int contentPaddingTop = 0;

	int pageChangeDuration = 500;
	/**
	 * Set once the finger leaves the down point by more than touchSlop on either axis; blocks the
	 * click on ACTION_UP and gates updateDragPosition.
	 */
	private boolean moved = false;

	// 触摸状态: 0 初始, 1 按下, 3 抬起或取消
	int touchState = 0;

	/**
	 * Set by performClick so a gesture fires at most one click from ACTION_UP.
	 */
	private boolean clicked = false;

	/**
	 * Posted by smoothScrollToPage; while it reports unfinished, onTouchEvent ignores scroll
	 * moves.
	 */
	private ScrollToPageRunnable pendingScrollRunnable;
	/**
	 * Set when a refresh has to wait; refreshPages clears it, and computeScroll calls
	 * loadPage(currentPage) while it stays set and the scroller is idle.
	 */
	boolean pendingRefresh = false;
	/**
	 * Mirrors whether computeScroll found the scroller still moving on its last call.
	 */
	boolean isAnimating = false;

	/**
	 * 当前分页的边界
	 */
	private Rect pageRect;

	/**
	 * 每页左右留白(px)
	 */
	private int pageOffset = 10;

	/**
	 * 是否已经layout过
	 */
	private boolean laidOut = false;

	// 移动的方向
	ScrollDirection scrollDirection = ScrollDirection.SCROLL_DIRECTION_IDEL;
	
	/**
	 * Gap in px between rows; used with childHeight in every row offset.
	 */
	private int verticalSpace = 2;
	
	/**
	 * Gap in px between columns; used with childWidth in every column offset.
	 */
	private int horizontalSpace = 2;
	
	/**
	 * Only read and written through the getter and setter; getTitlebarHeight asks DisplayUtil
	 * instead.
	 */
	private int statusBarHeight = 25;
	
	/**
	 * Window y of this view minus the status bar, computed in startDrag and added to the overlay's
	 * y.
	 */
	private int titlebarHeight = 0;
	
	/**
	 * Each constructor routes through init so the container, scroller and runnables exist whatever
	 * the inflation path.
	 */
	public ScrollPager(Context context) {
		super(context);

		init(context, null);
	}

	public ScrollPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}
	
	public ScrollPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * 初始化view
	 */
	protected void init(Context context, AttributeSet attrs) {
		// HorizontalScrollView accepts only one direct child, so every item view and the
		// background go into this one container.
		pageContainer = new RelativeLayout(context, attrs);
		pageContainer.setClickable(true);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(pageContainer, lp);

		// Re-added by addBackgroundView at container size as the last child; its color is toggled
		// by setDragBackgroundVisible.
		backgroundView = new View(context, attrs);
		backgroundView.setBackgroundColor(Color.TRANSPARENT);
		backgroundView.setClickable(false);

		// Every page move goes through this scroller; computeScroll applies its offsets frame by
		// frame.
		scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
		currentPage = defaultPage;

		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();

		dragEndRunnable = new DragEndRunnable(this);
		dragStartRunnable = new DragStartRunnable(this);

		animations = new ArrayList<ItemAnimation>();
		pageRect = new Rect();

		adapterObserver = new AdapterObserver(this);
	}

	public void setDragBackgroundVisible(boolean visible) {
		backgroundView.setBackgroundColor(visible ? dragBackgroundColor
				: Color.TRANSPARENT);
	}

	/**
	 * Waits while item animations run or before the first layout; the pending flag lets
	 * computeScroll or a later call do the work.
	 */
	public void refreshPages() {
		if (isAnimationRunning() || !laidOut) {
			pendingRefresh = true;
			return;
		}

		// 清除页面投放区
		if (pageContainer.getChildCount() > 0) {
			// Drops backgroundView, which is always the last child, so the item indices below
			// match adapter positions again.
			pageContainer.removeViewAt(pageContainer.getChildCount() - 1);
		}
		
		if (null != onAddPageListener) {
			onAddPageListener.onPageReset();
		}

		int childTotal = adapter.getCount();
		// Rounds up to whole pages, e.g. 13 items at 6 per page gives 13 / 6 + 1 = 3 pages, and 12
		// items gives exactly 2.
		if ((childTotal % childrenPerPage) == 0) {
			pageCount = childTotal / childrenPerPage;
		} else {
			pageCount = (childTotal / childrenPerPage) + 1;
		}
		
		// Pulls currentPage back onto the last page when the item count shrank, e.g. page 4 with 3
		// pages becomes page 2; with no pages it is left as it was.
		if (currentPage >= pageCount && pageCount > 0) {
			currentPage = pageCount - 1;
		}
		
		int childIndex = 0;
		// Gives pageRect a valid size even when there are no pages, since addBackgroundView reads
		// its height.
		setPageRect(0);
		for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
			if (childIndex >= childTotal) {
				break;
			}
			
			setPageRect(pageIndex);
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				if (childIndex >= childTotal) {
					break;
				}
				
				for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
					if (childIndex >= childTotal) {
						break;
					}

					// Reuses the existing view at this position as the adapter's convert view; the
					// last argument tells the adapter whether the item sits on the current page.
					View view = pageContainer.getChildAt(childIndex);
					if (view == null) {
						view = adapter.getView(childIndex, view, pageIndex == currentPage);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								childWidth, childHeight);
						// With the defaults (width 240, spacing 2, pageOffset 10, 2 columns), page
						// 1 starts at x = 512, so column 1 gets leftMargin 512 + 242 = 754 and row
						// 2 gets topMargin 2 * 286 = 572.
						lp.setMargins(pageRect.left
								+ (childWidth + horizontalSpace) * columnIndex, 
								(childHeight + verticalSpace)
										* rowIndex + contentPaddingTop, 0, 0);
						view.setLayoutParams(lp);
						
						pageContainer.addView(view, lp);
					} else {
						view = adapter.getView(childIndex, view, pageIndex == currentPage);
						// 在动画结束前forceLayout不起作用
						if (!isAnimationRunning()) {
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									childWidth, childHeight);
							lp.setMargins(pageRect.left
									+ (childWidth + horizontalSpace)  * columnIndex,
									(childHeight + verticalSpace)
											* rowIndex + contentPaddingTop, 0, 0);
							view.setLayoutParams(lp);
						}
					}
					
					childIndex++;
				}
			}
			
			// Called once for each page built, after its items are placed.
			if (null != onAddPageListener) {
				onAddPageListener.onPageChanged(pageIndex);
			}
		}

		// 移除剩余item
		if (childIndex < pageContainer.getChildCount()) {
			// Drops views left over from a larger item count, so the child count equals childTotal
			// before the background is appended.
			pageContainer.removeViews(childIndex, pageContainer.getChildCount() - childIndex);
		}

		// Restores backgroundView as the last child, the order the other methods depend on.
		addBackgroundView();
		
		pendingRefresh = false;
	}

	/**
	 * Sizes the container to pageCount * getPageWidth() wide and one page tall, then appends
	 * backgroundView at that size. The previous background must already be removed, because
	 * addView on a view that still has a parent throws.
	 */
	public void addBackgroundView() {
		// The scroll view is a FrameLayout, so the container's params are
		// FrameLayout.LayoutParams; they are null before it is attached.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pageContainer
				.getLayoutParams();

		if (null != lp) {
			lp.width = pageCount * getPageWidth();
			lp.height = pageRect.height();
			pageContainer.setLayoutParams(lp);
		}

		// Falls back to MATCH_PARENT on both axes when the container has no params yet.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		if (null != lp) {
			params.width = lp.width;
			params.height = lp.height;
		}

		params.leftMargin = 0;
		params.topMargin = 0;
		pageContainer.addView(backgroundView, params);
	}

	/**
	 * Binds or places the items of one page. Any non-negative index returns true, including one
	 * past the last page, where the loops add no items and only the background is swapped. A
	 * negative index returns false with nothing changed.
	 */
	protected boolean loadPage(int pageIndex) {
		boolean result = false;
		if (pageIndex >= 0) {
			// 移除旧背景
			if (pageContainer.getChildCount() > 0) {
				pageContainer.removeViewAt(pageContainer.getChildCount() - 1);
			}

			// Page 2 at 6 items per page starts at position 12, the same index in the container.
			int startIndex = getPageStartIndex(pageIndex);
			// item总数
			final int lastIndex = this.adapter.getCount();

			setPageRect(pageIndex);
			for (int row = 0; row < rowCount; row++) {
				if (startIndex >= lastIndex) {
					break;
				}

				for (int col = 0; col < columnCount; col++) {
					if (startIndex < lastIndex) {
						View view = pageContainer.getChildAt(startIndex);
						if (view == null) {
							// The post-increment advances to the next adapter position only after
							// this slot is bound.
							view = this.adapter.getView(startIndex++, view, true);
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									childWidth, childHeight);
							lp.setMargins(pageRect.left
									+ (childWidth + horizontalSpace) * col, 
									(childHeight + verticalSpace)
											* row + contentPaddingTop, 0, 0);
							view.setLayoutParams(lp);
							pageContainer.addView(view, lp);
						} else {
							view = this.adapter.getView(startIndex++, view, true);
							// 在动画结束前forceLayout不起作用
							if (!isAnimationRunning()) {
								RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
										childWidth, childHeight);
								lp.setMargins(pageRect.left
										+ (childWidth + horizontalSpace) * col, 
										(childHeight + verticalSpace)
												* row + contentPaddingTop, 0, 0);
								view.setLayoutParams(lp);
							}
						}
					}
				}
			}

			addBackgroundView();
			result = true;
		}
		return result;
	}

	/**
	 * Hands each existing view of the page back to adapter.recycleItem; the views stay in the
	 * container.
	 */
	protected void recyclePage(int pageIndex) {
		if (pageIndex >= 0) {
			int startIndex = getPageStartIndex(pageIndex);
			// item总数
			final int lastIndex = this.adapter.getCount();

			for (int row = 0; row < rowCount; row++) {
				if (startIndex >= lastIndex) {
					break;
				}

				for (int col = 0; col < columnCount; col++) {
					if (startIndex < lastIndex) {
						View view = pageContainer.getChildAt(startIndex);
						if (view != null) {
							this.adapter.recycleItem(startIndex, view);
						}
						startIndex++;
					}
				}
			}
		}
	}

	public int getPageStartIndex(int pageIndex) {
		return childrenPerPage * pageIndex;
	}

	/**
	 * 根据滑动距离智能判断跳转到下一页上一页还是停留在当前页
	 */
	public void snapToNearestPage() {
		// Rounds scrollX to the nearest page: with 502 px pages, scrollX 760 gives (760 + 251) /
		// 502 = 2 and scrollX 700 gives 951 / 502 = 1.
		int pageWidth = getPageWidth();
		int whichPage = (getScrollX() + (pageWidth / 2)) / pageWidth;
		smoothScrollToPage(whichPage);
	}

	/**
	 * 滑动到指定页
	 */
	public void smoothScrollToPage(int whichPage) {
		// Clamps into [0, pageCount - 1]; with zero pages min gives -1 and max lifts it back to 0.
		whichPage = Math.max(0, Math.min(whichPage, pageCount - 1));

		if (getScrollX() != (whichPage * getPageWidth())) {
			final int delta = whichPage * getPageWidth() - getScrollX();
			// Scrolls horizontally only, over 300 ms; computeScroll carries out the motion.
			scroller.startScroll(getScrollX(), 0, delta, 0, 300);
			if (currentPage != whichPage) {
				// Built with the page being left and posted to run when the 300 ms scroll ends.
				pendingScrollRunnable = new ScrollToPageRunnable(this, currentPage);
				postDelayed(pendingScrollRunnable, Math.abs(300));
			}
			currentPage = whichPage;
			invalidate();

			if (null != onPageChangedListener) {
				onPageChangedListener.onPageSelected(currentPage);
			}
		}
	}

	/**
	 * 直接跳转到指定页
	 */
	public void setToScreen(int whichPage) {
		// A zero-duration scroll makes the next computeScroll jump straight to the target; the new
		// page is loaded before the old one is recycled.
		whichPage = Math.max(0, Math.min(whichPage, pageCount - 1));
		if (getScrollX() != (whichPage * getPageWidth())) {
			final int delta = whichPage * getPageWidth() - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0, 0);
			if (currentPage != whichPage) {
				loadPage(whichPage);
				recyclePage(currentPage);
			}
			currentPage = whichPage;
			invalidate();

			if (null != onPageChangedListener) {
				onPageChangedListener.onPageSelected(currentPage);
			}
		}
	}

	/**
	 * Page content width plus pageOffset on both sides, e.g. 482 + 2 * 10 = 502 with the defaults.
	 */
	public int getPageWidth() {
		return pageRect.width() + (pageOffset << 1);
	}

	public int getCurScreen() {
		return currentPage;
	}

	/**
	 * Called by the framework on each draw; while the scroller runs it moves the content and asks
	 * for another frame. Once the scroller is idle, it reloads the current page on every call
	 * until refreshPages clears pendingRefresh, since loadPage leaves the flag set.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			isAnimating = true;
		} else {
			isAnimating = false;
			if (pendingRefresh) {
				loadPage(currentPage);
			}
		}
	}

	/**
	 * 设置pageRect
	 */
	protected void setPageRect(int pageIndex) {
		// Page 0 spans from pageOffset to pageOffset plus all columns minus the trailing gap: 10 +
		// 2 * 242 - 2 = 492 with the defaults, so 482 wide.
		pageRect.left = pageOffset;
		pageRect.top = contentPaddingTop;
		pageRect.right = pageRect.left + columnCount * (childWidth + horizontalSpace) - horizontalSpace;
		pageRect.bottom = pageRect.top + rowCount * (childHeight + verticalSpace) - verticalSpace;

		int pageWidth = pageRect.width();
		// Shifts the rectangle by whole page widths: page 1 moves left from 10 to 10 + 502 = 512.
		pageRect.left += (pageWidth + (pageOffset << 1)) * pageIndex;
		pageRect.right = pageRect.left + pageWidth;
	}

	/**
	 * 返回给定坐标点所在的页面下标(相对于当前容器)
	 */
	protected int getPageIndexAt(int x, int y) {
		// Tests each page's rectangle in turn; on a hit pageRect stays on that page for the
		// caller, otherwise it ends on the last page. Rect.contains excludes the right and bottom
		// edges, so points in the gaps between pages return -1.
		int pageIndex = -1;
		for (pageIndex = 0; pageIndex < pageCount; pageIndex++) {
			setPageRect(pageIndex);
			if (pageRect.contains(x, y)) {
				return pageIndex;
			}
		}
		return -1;
	}

	/**
	 * 返回给定坐标点所在的item的下标
	 * 
	 * @param x
	 *            相对于当前容器的x坐标
	 * @param y
	 *            相对于当前容器的y坐标
	 */
	protected int getChildIndexAt(int x, int y) {
		// Relies on getPageIndexAt leaving pageRect on the hit page. With defaults and currentPage
		// 1, x = 754 gives column (754 - 512) / 242 = 1, y = 300 gives row 300 / 286 = 1, and the
		// index is 6 + 2 + 1 = 9.
		final int pageIndex = getPageIndexAt(x, y);
		if (pageIndex != -1) {
			final int column = (x - pageRect.left) / (childWidth + horizontalSpace);
			final int row = (y - contentPaddingTop) / (childHeight + verticalSpace);
			
			
			final int childIndex = currentPage * childrenPerPage + row * columnCount + column;
			// Empty slots past the last item return -1.
			return childIndex < adapter.getCount() ? childIndex : -1;
		}
		return -1;
	}

	/**
	 * 返回item左上角的坐标(相对于整个分页容器)
	 * 
	 * @param index
	 *            item的下标
	 */
	protected Point getChildLocation(int index) {
		// For index 9 at 6 per page and 2 columns: page 1, column 1, row 9 % 6 / 2 = 1, so x = 512
		// + 242 = 754 and y = 286.
		Point point = new Point();
		final int pageIndex = index / childrenPerPage;
		final int column = index % columnCount;
		final int row = index % childrenPerPage / columnCount;
		setPageRect(pageIndex);
		point.x = pageRect.left + column * (childWidth + horizontalSpace);
		point.y = row * (childHeight + verticalSpace) + contentPaddingTop;
		return point;
	}

	/**
	 * Same grid position as getChildLocation but from the page's left edge with no pageOffset;
	 * startDrag adds pageOffset itself.
	 */
	protected Point getChildLocalLocation(int index) {
		Point point = new Point();
		final int column = index % columnCount;
		final int row = index % (rowCount * columnCount) / columnCount;
		point.x = column * (childWidth + horizontalSpace);
		point.y = row * (childHeight + verticalSpace) + contentPaddingTop;
		return point;
	}

	/**
	 * 返回指定的item位于第几页(从0起)
	 */
	public int getPageOfChild(int index) {
		return index / childrenPerPage;
	}

	/**
	 * Sees every event before interception or the children, so the long-press timer and click
	 * detection work even when a child consumes the touch. When isRawTouchOutside holds, the event
	 * is not forwarded and false is returned.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean bRet = false;
		touchX = ev.getX();
		touchY = ev.getY();
		if (isRawTouchOutside(ev)) {
			return bRet;
		}
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			longPressed = false;
			moved = false;
			downX = touchX;
			downY = touchY;
			
			removeCallbacks(dragStartRunnable);
			// Removing first keeps at most one drag start pending per press.
			postDelayed(dragStartRunnable, longPressTimeout);
			touchState = 1;
			clicked = false;
			break;
		case MotionEvent.ACTION_UP:
			touchState = 3;
			removeCallbacks(dragEndRunnable);
			// A click needs a touch that neither moved, nor turned into a long press, nor was
			// already clicked.
			if (!clicked && !longPressed && !moved) {
				performClick();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) Math.abs(downX - touchX);
			int deltaY = (int) Math.abs(downY - touchY);
			// Movement past the slop on either axis cancels both pending runnables, so the press
			// cannot turn into a drag.
			if (deltaX > touchSlop || deltaY > touchSlop) {
				removeCallbacks(dragEndRunnable);
				removeCallbacks(dragStartRunnable);

				moved = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = 3;
			removeCallbacks(dragEndRunnable);
			break;
		}
		bRet = super.dispatchTouchEvent(ev);
		
		return bRet;
	}
	
	/**
	 * True when the raw x exceeds the view-local x by more than 100 px.
	 */
	private boolean isRawTouchOutside(MotionEvent ev) {
		return ev.getRawX() > ev.getX() + 100;
	}
	
	/**
	 * Returning true takes the rest of the gesture away from the item views; during a drag or page
	 * scroll every move is captured at once.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 正在滚动或拖动时直接拦截移动事件
		if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& (touchScrollState != 0 || isDragging)) {
			return true;
		}

		touchX = ev.getX();
		touchY = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = touchX;
			lastY = touchY;
			
			downX = touchX;
			downY = touchY;
			// A press while the scroller is still moving is captured as a scroll immediately.
			touchScrollState = scroller.isFinished() ? 0 : 1;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchScrollState = 0;
			// Runs on every up or cancel, drag or not, so each of them ends in a refreshPages
			// call.
			endDrag();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal travel counts toward starting a page scroll.
			final int deltaX = (int) Math.abs(lastX - touchX);
			if (deltaX > touchSlop) {
				touchScrollState = 1;
			}
			break;
		}

		return touchScrollState != 0;
	}

	/**
	 * Has two modes. While dragging, moves the overlay and reorders items. During a page scroll,
	 * loads the neighbouring page once per direction and snaps on ACTION_UP. It does not call
	 * super or scrollBy, so the content moves only through the scroller.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();

		touchX = event.getX();
		touchY = event.getY();
		
		// Drag target updates pause while item animations run, so shifts do not stack on views
		// still moving.
		if (isDragging) {// 拖动时
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastX = touchX;
				lastY = touchY;
				break;
			case MotionEvent.ACTION_MOVE:
				// 只有在手指离开起始点后才更新位置坐标
				if (moved) {
					updateDragPosition(touchX, touchY);
				}
				if (!isAnimationRunning()) {
					updateDragTarget(touchX, touchY);
				}
				lastX = touchX;
				lastY = touchY;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				endDrag();
				break;
			}
		} else if (this.touchScrollState == 1) {// 滑动时
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				scrollDirection = ScrollDirection.SCROLL_DIRECTION_IDEL;
				lastX = touchX;
				lastY = touchY;
				break;
			case MotionEvent.ACTION_MOVE:
				// 滚动或换页未结束时不处理
				if (!scroller.isFinished()
						|| (pendingScrollRunnable != null && !pendingScrollRunnable.isFinished())) {
					break;
				}
				final int deltaX = (int) (lastX - touchX);
				lastX = touchX;
				lastY = touchY;

				Log.d("ScrollPager", "mScrollDirection " + String.valueOf(scrollDirection));
				// deltaX>0 手指向左滑, 加载下一页
				if (deltaX > 0 && scrollDirection != ScrollDirection.SCROLL_DIRECTION_LEFT) {
					if (loadPage(currentPage + 1)) {
						Log.d("ScrollPager", "SCROLL_DIRECTION_LEFT " + String.valueOf(currentPage + 1));
						scrollDirection = ScrollDirection.SCROLL_DIRECTION_LEFT;
						recyclePage(currentPage - 1);
					} else {
						// Reached only for a negative page, i.e. swiping toward the previous page
						// from page 0.
						return false;
					}
				} else if (deltaX < 0 && scrollDirection != ScrollDirection.SCROLL_DIRECTION_RIGHT) {
					if (loadPage(currentPage - 1)) {
						Log.d("ScrollPager", "SCROLL_DIRECTION_RIGHT " + String.valueOf(currentPage - 1));
						scrollDirection = ScrollDirection.SCROLL_DIRECTION_RIGHT;
						recyclePage(currentPage + 1);
					} else {
						return false;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				velocityTracker.computeCurrentVelocity(1000);

				// The direction of the last page load decides the snap: RIGHT goes to the previous
				// page, LEFT to the next, otherwise the nearest page by scroll position.
				if (scroller.isFinished()) {
					if (scrollDirection == ScrollDirection.SCROLL_DIRECTION_RIGHT
							&& currentPage > 0) {
						Logger.debug(String.format("snap left page=%d", currentPage - 1));
						smoothScrollToPage(currentPage - 1);
					} else if (scrollDirection == ScrollDirection.SCROLL_DIRECTION_LEFT
							&& currentPage < pageCount - 1) {
						Logger.debug(String.format("snap right page=%d", currentPage + 1));
						smoothScrollToPage(currentPage + 1);
					} else {
						snapToNearestPage();
						Logger.debug("snap dest");
					}
				}

				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}

				touchScrollState = 0;
				scrollDirection = ScrollDirection.SCROLL_DIRECTION_IDEL;
				break;
			case MotionEvent.ACTION_CANCEL:
				touchScrollState = 0;
				break;
			}
		}
		return true;
	}

	/**
	 * Sizes cells to fill the view: width 1080 gives (1080 - 20 - 2) / 2 = 529 per column, and
	 * height 1800 gives (1800 - 4) / 3 = 598 per row. Later layouts change the sizes, but placed
	 * views keep their old params until the next refresh. Only the first layout calls
	 * refreshPages.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = this.getMeasuredWidth();
		// Overwrites any value set through setChildHeight or setChildWidth on every layout.
		childHeight = (this.getMeasuredHeight() - (rowCount - 1) * verticalSpace) / rowCount;
		childWidth = (w - (pageOffset << 1) - (columnCount - 1) * horizontalSpace) / columnCount;

		super.onLayout(changed, l, t, r, b);
		if (!laidOut) {
			laidOut = true;
			refreshPages();
		}
	}

	/************************* Drag ***********************/
	private int dragOriginIndex;
	private int dragTargetIndex;

	/**
	 * Finds the item under the view's center and shows a fresh adapter view of it in its own
	 * window at the item's spot. FLAG_NOT_TOUCHABLE keeps touches going to the pager, which moves
	 * the overlay from onTouchEvent.
	 */
	public void startDrag(View draggedView) {
		dragOriginIndex = getChildIndexAt(draggedView.getLeft()
				+ draggedView.getWidth() / 2, draggedView.getTop()
				+ draggedView.getHeight() / 2);
		dragTargetIndex = dragOriginIndex;
		this.draggedView = draggedView;
		
		titlebarHeight = getTitlebarHeight();

		if (null != onDragListener) {
			onDragListener.onEnterEditMode();
		}
		dragImageView = adapter.getView(dragOriginIndex, null, true);

		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

		Point pt = getChildLocalLocation(dragOriginIndex);
		dragLayoutParams.x = pt.x + dragOffsetX + pageOffset;
		// Window coordinates with TOP|LEFT gravity, so the title bar height turns the
		// view-relative y into a window y.
		dragLayoutParams.y = pt.y + dragOffsetY + contentPaddingTop + titlebarHeight;

		dragLayoutParams.alpha = 1.0f;
		dragLayoutParams.format = PixelFormat.RGBA_8888;

		dragLayoutParams.height = this.draggedView.getHeight();

		dragLayoutParams.width = this.draggedView.getWidth();
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(dragImageView, dragLayoutParams);

		isDragging = true;
	}

	/**
	 * Puts the dragged view at its final slot through its margins, shows it again, and removes the
	 * overlay window. The flag is set before refreshPages so a refresh deferred by running
	 * animations still happens later.
	 */
	public void endDrag() {
		isDragging = false;

		Point pt = getChildLocation(dragTargetIndex);
		if (draggedView != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) draggedView
					.getLayoutParams();
			lp.leftMargin = pt.x;
			lp.topMargin = pt.y;
			draggedView.setVisibility(VISIBLE);

			draggedView.setLayoutParams(lp);
		}

		if (windowManager != null && dragImageView != null) {
			windowManager.removeView(dragImageView);

			windowManager = null;
			dragLayoutParams = null;
			dragImageView = null;
		}

		pendingRefresh = true;
		refreshPages();
	}

	private int dpToPx(int dp) {
		return DisplayUtil.dipToPx(getContext(), dp);
	}

	/**
	 * 更新拖动view的位置并非拖动view手指位置的中心(相对整屏)
	 * 
	 * @param x
	 *            在当前容器中拖动中心距离容器左上角的x
	 * @param y
	 *            在当前容器中拖动中心距离容器左上角的y
	 */
	public void updateDragPosition(float x, float y) {
		if (null != draggedView && draggedView.getVisibility() == VISIBLE) {
			draggedView.setVisibility(INVISIBLE);
		}
		dragLayoutParams.x = (int) (x - childWidth / 2 + pageOffset); // left
		if (childHeight / 2 + y - dpToPx(10) < getHeight() && y - childHeight / 2 + dpToPx(10) > 0) {
			dragLayoutParams.y = (int) (y - childHeight / 2 + titlebarHeight); // top
		}
		windowManager.updateViewLayout(dragImageView, dragLayoutParams);

		// 右边界切换
		if (dragLayoutParams.x + childWidth >= getWidth()) {
			if (null == pageSwitcher || pageSwitcher.isFinished()) {
				pageSwitcher = new PageSwitchRunnable(this, currentPage + 1);
				postDelayed(pageSwitcher, edgeScrollDelay);
			}
		}
		// 左边界切换
		else if (dragLayoutParams.x <= 0) {
			if (null == pageSwitcher || pageSwitcher.isFinished()) {
				pageSwitcher = new PageSwitchRunnable(this, currentPage - 1);
				postDelayed(pageSwitcher, edgeScrollDelay);
			}
		} else {
			if (null != pageSwitcher && !pageSwitcher.isFinished()) {
				pageSwitcher.setFinished(true);
			}
		}
		
		if (null != onDragListener) {
			onDragListener.onScrollChanged(x, y);
		}
	}

	/**
	 * 更新拖动view的目标位置(相对当前容器)
	 * 
	 * @param x
	 *            在当前容器中拖动中心距离容器左上角的x
	 * @param y
	 *            在当前容器中拖动中心距离容器左上角的y
	 */
	public void updateDragTarget(float x, float y) {
		final int index = getChildIndexAt((int) x, (int) y);
		if (index != -1) {
			dragTargetIndex = index;

			final int distance = dragTargetIndex - dragOriginIndex;
			// Note: view需要在animation执行前换成draggedView的值
			if (distance != 0) {
				if (distance > 0) {// 向后移, 中间的item前移一格
					for (int index2 = dragOriginIndex + 1; index2 <= dragTargetIndex; index2++) {
						View view = pageContainer.getChildAt(index2);
						int row = 0, col = -1, page = 0;

						// A row-start item moves to the end of the previous row: index 2 with 2
						// columns gets col 1, row -1, so tx = 242 and ty = -286. Other items keep
						// col -1 and step one cell left.
						if (index2 % columnCount == 0) {// 行首, 移到上一行末尾
							if (index2 % childrenPerPage == 0) {// 页首, 移到上一页末尾
								row = rowCount - 1;
								col = -1;
								page = -1;
							} else {
								row = -1;
								col = columnCount - 1;
								page = 0;
							}
						}

						// Page steps add pageOffset times the page delta on top of the cell step.
						final float tx = col * (childWidth + horizontalSpace) + page * pageOffset;
						final float ty = row * (childHeight + verticalSpace);

						ItemAnimation itemAnimation = new ItemAnimation(this, view, tx, ty);
						view.startAnimation(itemAnimation);
						animations.add(itemAnimation);
					}
				} else if (distance < 0) {// 向前移, 中间的item后移一格
					for (int index2 = dragTargetIndex; index2 < dragOriginIndex; index2++) {
						View view = pageContainer.getChildAt(index2);
						int row = 0, col = 1, page = 0;

						// Mirrors the forward case: a row-end item moves to the next row's start,
						// and a page-end item goes to the next page's first slot.
						if ((index2 + 1) % columnCount == 0) {// 行末尾, 移到下一行行首
							if (index2 % childrenPerPage == childrenPerPage - 1) {// 页末尾, 移到下一页开头
								row = -rowCount + 1;
								col = 1;
								page = 1;
							} else {
								row = 1;
								col = -columnCount + 1;
								page = 0;
							}
						}

						final float tx = col * (childWidth + horizontalSpace) + page * pageOffset;
						final float ty = row * (childHeight + verticalSpace);

						ItemAnimation itemAnimation = new ItemAnimation(this, view, tx, ty);
						view.startAnimation(itemAnimation);
						animations.add(itemAnimation);
					}
				}

				pageContainer.removeView(draggedView);
				pageContainer.addView(draggedView, dragTargetIndex);

				adapter.moveItem(dragOriginIndex, dragTargetIndex);
				dragOriginIndex = dragTargetIndex;
			}
		}
	}
	

	/**
	 * Hides the item at index and animates each later item one slot back by the same rules as a
	 * forward drag. total leaves out backgroundView, the last child. The last animated item sets
	 * pendingRefresh so positions are rebuilt afterwards. Removing the view shifts later child
	 * indices down by one.
	 */
	public void removeItem(int index) {
		final int total = pageContainer.getChildCount() - 1;
		final View removedView = pageContainer.getChildAt(index);
		removedView.setVisibility(View.INVISIBLE);
		
		for (int cur = index + 1; cur < total; cur++) {
			View view = pageContainer.getChildAt(cur);
			// The first item of the next page is bound to the previous position before it slides
			// back onto this page.
			if (cur == (currentPage + 1) * childrenPerPage) {
				// 移动到下一页的前面
				view = this.adapter.getView(cur - 1, view, true);
			}
			int row = 0, col = -1, page = 0;
			if (cur % columnCount == 0) {// 行首
				if (cur % childrenPerPage == 0) {// 页首, 移到上一页末尾
					row = rowCount - 1;
					col = -1;
					page = -1;
				} else {
					row = -1;
					col = columnCount - 1;
					page = 0;
				}
			}
			
			final float tx = col * (childWidth + horizontalSpace) + page * pageOffset;
			final float ty = row * (childHeight + verticalSpace);

			ItemAnimation itemAnimation = new ItemAnimation(this, view, tx, ty);
			if (cur == total - 1) {
				pendingRefresh = true;
			}
			// 禁止点击
			backgroundView.setClickable(true);
			animations.add(itemAnimation);
			view.startAnimation(itemAnimation);
			
		}
		if (removedView != null) {
			pageContainer.removeView(removedView);
		}
		
	}

	/**
	 * Clears the list once every animation has ended, so the list only grows while some animation
	 * is still running.
	 */
	public boolean isAnimationRunning() {
		boolean result = false;
		for (ItemAnimation itemAnimation : animations) {
			Logger.debug("animation has ended = " + itemAnimation.hasEnded() + itemAnimation);
			if (!itemAnimation.hasEnded()) {
				result = true;
				break;
			}
		}
		if (!result) {
			animations.clear();
		}
		return result;
	}

	/**
	 * Builds two 300 ms center-pivot scales, 1.0 to 1.1 and 1.1 to 1.0, in a set that shares one
	 * interpolator.
	 */
	public Animation getStartDragAnimation() {
		AnimationSet animationSet = new AnimationSet(true);
		Animation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		Animation animation2 = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(300);
		animation2.setDuration(300);
		animationSet.addAnimation(animation);
		animationSet.addAnimation(animation2);// 要注意增加顺序

		return animationSet;
	}

	public BaseGridAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Moves the observer to the new adapter and drops every view, including the background, before
	 * rebuilding. Before the first layout the rebuild waits for onLayout.
	 */
	public void setAdapter(BaseGridAdapter adapter) {
		if (null != this.adapter) {
			this.adapter.unregisterObserver(adapterObserver);
		}
		this.adapter = adapter;
		this.adapter.registerObserver(adapterObserver);
		pageContainer.removeAllViews();
		refreshPages();

		if (null != onPageChangedListener) {
			onPageChangedListener.onPageSelected(currentPage);
		}
	}

	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Keeps childrenPerPage equal to rows times columns; nothing is rebuilt until the next
	 * refresh.
	 */
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
		this.childrenPerPage = columnCount * rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	/**
	 * Same rule as setRowCount.
	 */
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		this.childrenPerPage = rowCount * columnCount;
	}

	public int getChildrenPerPage() {
		return childrenPerPage;
	}

	public OnDragListener2 getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnDragListener2 onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public OnAddPageListener2 getOnPageChangedListener() {
		return onPageChangedListener;
	}

	public void setOnPageChangedListener(OnAddPageListener2 onPageChangedListener) {
		this.onPageChangedListener = onPageChangedListener;
	}

	public com.gartetor.widget.OnDragListener getOnDragListener() {
		return onDragListener;
	}

	public void setOnDragListener(com.gartetor.widget.OnDragListener onDragListener) {
		this.onDragListener = onDragListener;
	}

	/**
	 * 长按不离开某项触发
	 */
	public boolean startDragAtTouch() {
		// touchX and touchY hold the last position recorded by the touch handlers.
		final int index = getChildIndexAt((int) touchX, (int) touchY);
		// Only the items before getLastIndex can be dragged. true is returned even when no
		// drag starts.
		if (index != -1 && index < adapter.getLastIndex()) {
			startDrag(pageContainer.getChildAt(index));
		}
		return true;
	}

	@Override
	public boolean performClick() {
		// Set before dispatch so the same gesture's ACTION_UP does not click again.
		clicked = true;
		final int index = getChildIndexAt((int) touchX, (int) touchY);
		if (null != onItemClickListener) {
			if (index != -1) {
				onItemClickListener.onItemClick(index);
			} else {
				onItemClickListener.onBlankClick();
			}
		}
		return true;
	}

	public int getChildWidth() {
		return childWidth;
	}

	/**
	 * onLayout recomputes the width on the next layout, so this holds only until then.
	 */
	public void setChildWidth(int childWidth) {
		this.childWidth = childWidth;
	}

	public int getChildHeight() {
		return childHeight;
	}

	public void setChildHeight(int childHeight) {
		this.childHeight = childHeight;
	}

	public int getDragOffsetX() {
		return dragOffsetX;
	}

	public void setDragOffsetX(int dragOffsetX) {
		this.dragOffsetX = dragOffsetX;
	}

	public int getDragOffsetY() {
		return dragOffsetY;
	}

	public void setDragOffsetY(int dragOffsetY) {
		this.dragOffsetY = dragOffsetY;
	}

	public int getDragChangePageOffsetPx() {
		return dragChangePageOffsetPx;
	}

	public void setDragChangePageOffsetPx(int dragChangePageOffsetPx) {
		this.dragChangePageOffsetPx = dragChangePageOffsetPx;
	}

	public int getTotalPage() {
		return pageCount;
	}

	public OnAddPageListener getOnAddPageListener() {
		return onAddPageListener;
	}

	public void setOnAddPageListener(OnAddPageListener onAddPageListener) {
		this.onAddPageListener = onAddPageListener;
	}

	public int getVerticalSpace() {
		return verticalSpace;
	}

	public void setVerticalSpace(int verticalSpace) {
		this.verticalSpace = verticalSpace;
	}

	public int getHorizontalSpace() {
		return horizontalSpace;
	}

	public void setHorizontalSpace(int horizontalSpace) {
		this.horizontalSpace = horizontalSpace;
	}

	public int getPageOffset() {
		return pageOffset;
	}

	public void setPageOffset(int pageOffset) {
		this.pageOffset = pageOffset;
	}

	/**
	 * Reports the per-page top gap used by the grid rather than the view's own padding;
	 * setPaddingTop writes the same field.
	 */
	@Override
	public int getPaddingTop() {
		return contentPaddingTop;
	}

	public void setPaddingTop(int contentPaddingTop) {
		this.contentPaddingTop = contentPaddingTop;
	}
	
	public int getStateBarHeightInpx() {
		return statusBarHeight;
	}
	
	/**
	 * The view's window y minus the status bar height, as DisplayUtil reports it for this context.
	 */
	private int getTitlebarHeight() {
		int[] location = new int[2];
		getLocationInWindow(location);
		return location[1] - DisplayUtil.getStatusBarHeight(getContext());
	}
	
	public void setStateBarHeightInpx(int statusBarHeight) {
		this.statusBarHeight = statusBarHeight;
	}
}
