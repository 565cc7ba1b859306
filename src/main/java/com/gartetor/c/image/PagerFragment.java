/*
 * Base fragment for an auto-scrolling banner. The subclass fetches items in loadData.
 * ShowItemRunnable adds each item from onUpdateProgress on the UI thread, together with an
 * indicator and an image download. onPreExecute empties the adapter, and onPostExecute either
 * shows a retry prompt or removes the load-state overlay, shows the first title and starts
 * AutoScrollThread, whose ticks AutoScrollHandler turns into page moves. The running flag, cleared
 * in onDestroyView, stops both the thread and the handler. Touches on the pager lock the host
 * activity's scrolling from down until up or cancel.
 */
package com.gartetor.c.image;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.elnoren.video.info.PageInfo;
import com.gartetor.fragment.LoadStateFragment;
import com.gartetor.fragment.LoadStateView;
import com.gartetor.fragment.RetryListener;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.DataCallback;
import com.gartetor.helper.Logger;
import com.gartetor.helper.ToastUtil;
import com.gartetor.widget.MyPagerIndicators;

public abstract class PagerFragment<T> extends Fragment
		implements ViewPager.OnPageChangeListener, View.OnTouchListener,
		RetryListener, TaskListener {

	public static final String TAG = PagerFragment.class.getSimpleName();

	private LoadStateView stateController;
	ViewPager viewPager;
	private ScrollLockListener scrollListener;
	private DataCallback dataCallback;
	private TextView titleView;
	MyPagerIndicators indicators;

	BannerPagerAdapter adapter;
	/**
	 * Count of indicators added so far; ShowItemRunnable passes it to addIndicator and then
	 * increments it.
	 */
	int selectedPosition = 0;
	/**
	 * Read by AutoScrollThread on its own thread and by AutoScrollHandler; only onDestroyView
	 * clears it.
	 */
	protected boolean running = true;
	/**
	 * Set on ACTION_MOVE once the finger has moved more than 50 pixels on either axis, and reset
	 * on ACTION_DOWN.
	 */
	private boolean touchMoved;

	Handler autoScrollHandler = new AutoScrollHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		viewPager = (ViewPager) view.findViewById(R.id.vpImages);
		titleView = (TextView) view.findViewById(R.id.tvPictureNewsTitle);
		indicators = (MyPagerIndicators) view
				.findViewById(R.id.pagerIndicators);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupPager();
		stateController = (LoadStateView) LoadStateFragment.attachLoadState(
				this, getChildFragmentManager(), R.id.loadStateContainer);
		loadData();
	}

	private void setupPager() {
		// Uses the activity's fragment manager, so the banner page fragments belong to the
		// activity rather than to this fragment's child manager.
		adapter = new BannerPagerAdapter(this, getActivity()
				.getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		indicators.setPagerIndicatorsListener(new PageIndicatorListenerImpl(
				this));
		viewPager.setOnTouchListener(this);
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onPreExecute() {

		// Each load starts from an empty banner list.
		adapter.clearItems();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Object data) {

		PageInfo result = (PageInfo) data;

		// A null result, or a page count below 1, gets a bare retry prompt. A result with pages
		// but zero items in total gets a toast and a retry prompt saying the data came back empty.
		if (result != null && result.getPageCount() >= 1) {

			Logger.log(TAG, "onPostExecute success");

			if (result.getAllCount() == 0) {

				ToastUtil.showToastById(getActivity(),
						R.string.message_no_data);

				stateController.showRetry("获取数据为空，点击重试", 0);

			} else {

				stateController.removeSelf(getChildFragmentManager());

				if (dataCallback != null)
					dataCallback.onDataLoaded();

				// If the adapter already holds items, the first item's title and indicator are
				// shown.
				if (adapter.getCount() > 0) {
					T firstItem = (T) adapter.getItemAt(0);
					titleView.setText(getTitle(firstItem));
					indicators.setSelectedIndicator(0);
				}

				stateController.removeSelf(getChildFragmentManager());
				// Scrolling starts only after a successful load that has items, and the thread
				// runs until onDestroyView clears running.
				startAutoScroll();
			}

		} else {
			stateController.showRetry(null, 0);
		}
	}

	private void startAutoScroll() {
		new AutoScrollThread(this).start();
	}

	@Override
	public void onDestroyView() {
		// Stops AutoScrollThread at its next check and makes AutoScrollHandler drop queued ticks.
		running = false;
		scrollListener = null;// 释放引用，防止内存泄露
		dataCallback = null;
		super.onDestroyView();
	}

	@Override
	public void onUpdateProgress(Object data) {

		// Posts the adapter, indicator and download work for each item to the UI thread.
		getActivity().runOnUiThread(new ShowItemRunnable(this, data));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPageSelected(int position) {
		// Keeps the title and indicator in step with the page, whether a swipe or
		// AutoScrollHandler changed it.
		T item = (T) adapter.getItemAt(position);
		titleView.setText(getTitle(item));
		indicators.setSelectedIndicator(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}


	/**
	 * BannerPagerAdapter.getItem calls this for the page at position.
	 */
	public abstract Fragment createFragment(T item, int position);

	protected abstract String getTitle(T item);

	protected abstract int getLayoutId();

	/**
	 * ShowItemRunnable uses this to start the image download for each item.
	 */
	protected abstract String getImageUrl(T item);

	protected abstract void loadData();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both host hooks are optional. Each stays null if the activity does not implement it, and
		// onDestroyView releases both.
		if (activity instanceof ScrollLockListener) {
			scrollListener = (ScrollLockListener) activity;
		}
		if (activity instanceof DataCallback) {
			dataCallback = (DataCallback) activity;
		}
	}

	private float downX = 0;
	private float downY = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Logger.log(TAG, "ACTION_DOWN x:" + x + ", y:" + y);
			if (scrollListener != null) {
				// The host's scrolling stays locked from this down event until up or cancel
				// unlocks it.
				scrollListener.setScrollLocked(true);
			}

			downX = x;
			downY = y;

			touchMoved = false;
			break;

		case MotionEvent.ACTION_MOVE:
			float movedX = Math.abs(x - downX);
			float movedY = Math.abs(y - downY);

			Logger.log(TAG, "ACTION_MOVE movedX:" + movedX + ", movedY:" + movedY);

			// For example, a move of 30 px across and 60 px down counts as moved, because 60
			// exceeds 50.
			if (movedX > 50 || movedY > 50) {
				touchMoved = true;
			}

			break;
		case MotionEvent.ACTION_UP:
			if (scrollListener != null) {
				scrollListener.setScrollLocked(false);
			}

			Logger.log(TAG, "ACTION_MOVE x:" + x + ", y:" + y);
			
			break;
		case MotionEvent.ACTION_CANCEL:
			if (scrollListener != null) {
				scrollListener.setScrollLocked(false);
			}
			
			break;
		default:
			break;
		}
		// Returning false leaves the event to the ViewPager's own touch handling, so swiping still
		// works.
		return false;
	}

	@Override
	public void onRetry() {
		stateController.showError(null, 0);
		loadData();
	}
}
