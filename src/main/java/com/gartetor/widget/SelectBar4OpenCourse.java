/*
 * Horizontal tab bar whose child TextViews share the screen width equally, with a blue rounded
 * rectangle that slides under the selected tab. selectItem copies the chosen tab's bounds into
 * targetRect, recolors the tabs and requests a redraw. Each onDraw moves currentRect one step
 * toward targetRect and invalidates again until they meet, so the animation is a chain of redraws.
 * When the marker arrives after a selectItem call, the selected-view listener fires once.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.app.R;
import com.gartetor.helper.DisplayUtil;
import com.gartetor.helper.Logger;

public class SelectBar4OpenCourse extends LinearLayout {
	
	protected static final String logTag=SelectBar4OpenCourse.class.getSimpleName();
	public int verticalScrollOffset;
	private Paint paint;
	RectF currentRect;
	RectF targetRect;
	private int curItem = 0;
	OnSelectedViewClickListener listener;
	private boolean clickPending=false;

	public SelectBar4OpenCourse(Context context) {
		this(context, null);
	}

	public SelectBar4OpenCourse(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout, like other ViewGroups, skips onDraw by default; clearing this flag lets
		// the marker be painted.
		setWillNotDraw(false);
		paint = new Paint();
		paint.setAntiAlias(true);
		verticalScrollOffset = computeVerticalScrollOffset();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initTabs();
	}

	private void initTabs() {
		int tabCount = getChildCount();
		if(tabCount==0){
			throw new RuntimeException("at least put one text view in the xml for SelectBar4Erya");
		}
		for (int i = 0; i < tabCount; i++) {
			// Every child is cast to TextView, so the layout may hold only TextViews; three tabs
			// on a screen reported as 1080 px wide get 360 px each.
			TextView tab = (TextView) getChildAt(i);
			tab.getLayoutParams().width = DisplayUtil.getScreenWidth(getContext()) / tabCount;
			TabClickListener t = new TabClickListener(this);
			tab.setTag(i);
			tab.setOnClickListener(t);
			if(i==tabCount-1){
				setTextColor(tab);//init the tab text color
			}
		}
	}

	/**
	 * targetRect is null before the first draw, so copyBounds then writes nothing; clickPending
	 * makes onDraw call the listener once the marker reaches its target.
	 */
	public void selectItem(int position){
		View tabText=getChildAt(position);
		copyBounds(tabText, targetRect);
		setTextColor(tabText);
		clickPending=true;
		invalidate();
	}
	
	final void copyBounds(View view, RectF bounds) {
		if (bounds != null) {
			bounds.left = leftOf(view);
			bounds.right = rightOf(view);
			bounds.top = topOf(view);
			bounds.bottom = bottomOf(view);
		}
	}

	private int leftOf(View view) {
		return view.getLeft();
	}

	private int rightOf(View view) {
		return view.getRight();
	}

	private int topOf(View view) {
		return view.getTop();
	}

	private int bottomOf(View view) {
		return view.getBottom();
	}

	private void setTextColor(View target) {
		for(int i=0;i<getChildCount();i++){
			View child=getChildAt(i);
			if(child instanceof TextView){
				if(child.equals(target)){
					((TextView) child).setTextColor(Color.WHITE);
				}else{
					((TextView) child).setTextColor(getResources().getColor(R.color.list_content_text));
				}
			}
		}
	}

	/**
	 * curItem only seeds the marker, because initRects reads it only while the rectangles are
	 * still null, i.e. on the first draw.
	 */
	public void setCurItem(int position) {
		curItem = position;
		post(new SetCurItemRunnable(this, position));
	}

	public void setSelectedViewOnClickListener(OnSelectedViewClickListener lis){
		this.listener=lis;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Step is a tenth of the bar width: on a 1000 px bar, moving from left 0 to 350 goes 100,
		// 200, 300, then the remaining 50 is under one step and snaps to 350.
		int Delta = getWidth() / 10;// 速度
		canvas.drawColor(Color.rgb(240,240,240)); // 背景色
		paint.setColor(Color.rgb(0, 160, 222)); // 蓝色
		paint.setStyle(Paint.Style.FILL);
		initRects((TextView) this.getChildAt(curItem));
		// Snapping also copies right, so the marker takes the target tab's width; while stepping
		// it keeps its old width.
		if (Math.abs(currentRect.left - targetRect.left) < Delta) {// 还剩一点，就直接到位
			currentRect.left = targetRect.left;
			currentRect.right = targetRect.right;
		}
		if (currentRect.left > targetRect.left) {// 自右向左移动
			currentRect.left -= Delta;
			currentRect.right -= Delta;
			invalidate();
		}
		if (currentRect.left < targetRect.left) {// 自左向右移动
			currentRect.left += Delta;
			currentRect.right += Delta;
			invalidate();
		}
		// clickPending is cleared here so later redraws don't repeat the callback.
		if (currentRect.left == targetRect.left && clickPending) {
			if (listener != null) {
				listener.onSelectedViewClick();
			} else {
				Logger.warn(logTag, "selectedViewOnClick is null, is it should be null?");
			}
			clickPending=false;
		}
		canvas.drawRoundRect(currentRect, 1, 1, paint);// 圆角矩形
	}
	
	/**
	 * Both rectangles start on the child at curItem, so the first frame shows no motion.
	 */
	private void initRects(View cur) {// 在第一次执行onDraw()方法时，初始化矩形区域
		if (currentRect == null) {
			currentRect = new RectF(leftOf(cur), topOf(cur),
					rightOf(cur), bottomOf(cur));
		}
		if(targetRect==null){
			targetRect= new RectF(leftOf(cur), topOf(cur),
					rightOf(cur), bottomOf(cur));
		}
		
	}
}
