/*
 * Base fragment for a paged, pull-to-refresh grid. The subclass supplies the layout, fetches pages
 * in loadData and renders items in appendItem and onDataChanged. A fetch reports in order:
 * onPreExecute starts a fresh pendingItems buffer, onUpdateProgress buffers each item and posts
 * appendItem, and onPostExecute reads the PageInfo into pageIndex, totalCount and hasMore, merges
 * the buffer into items and signals GridListHandler to remove the load-state overlay or show
 * retry. Reaching the last cell loads the next page, a pull refresh reloads page 1 and replaces
 * the items, and onRetry starts again from page 1.
 */
package com.gartetor.c.image;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.R;
import com.elnoren.video.info.PageInfo;
import com.gartetor.fragment.LoadStateFragment;
import com.gartetor.fragment.LoadStateView;
import com.gartetor.fragment.RetryListener;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.widget.PullToRefreshGridView;
import com.gartetor.widget.RefreshListener;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GridListFragment<T> extends Fragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener,
		RetryListener, TaskListener, RefreshListener {

	protected GridView gridView = null;
	LoadStateView stateController;
	Activity activity = null;
	public int pageIndex = 1;// 当前页码
	public int totalCount = 0;// 总数，用来判断是否有下一页
	private boolean hasMore = false;// 是否有下一页
	private boolean loading = false;// 用来标识是否正在加载数据
	/**
	 * True while no load-state overlay is attached. GridListHandler sets it back after removing
	 * the overlay, so that initStateController attaches a new one next time.
	 */
	boolean needsStateInit = true;
	/**
	 * Marks a pull refresh in progress; onPostExecute uses it to replace the items instead of
	 * appending them and to finish the refresh view.
	 */
	private AtomicBoolean refreshing = new AtomicBoolean(false);
	/**
	 * Paging saved by onRefresh and restored if the refresh returns no items.
	 */
	private int refreshPageIndex = 1;
	private int refreshTotalCount = 0;
	private View moreView = null;
	/**
	 * Set when scrolling reaches the end; it shows and hides the moreView footer spinner around a
	 * next-page fetch.
	 */
	private boolean loadingMore = false;
	private PullToRefreshGridView refreshView = null;

	protected ArrayList<T> items = new ArrayList<T>();
	/**
	 * Buffer for the current fetch. It is created in onPreExecute and nulled at the end of
	 * onPostExecute, so progress arriving outside a fetch is ignored.
	 */
	private ArrayList<T> pendingItems;

	/**
	 * Message codes for GridListHandler: 1 shows the retry prompt and 2 removes the load-state
	 * overlay.
	 */
	private final int msgRetry = 1;
	private final int msgLoaded = 2;

	Handler messageHandler = new GridListHandler(this);
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		moreView = view.findViewById(R.id.rlWaitMore);
		refreshView = (PullToRefreshGridView) view
				.findViewById(R.id.pull_refresh_grid);
		gridView = (GridView) view.findViewById(R.id.gridview);
		gridView.setOnItemClickListener(this);
		refreshView.setOnScrollListener(this);
		refreshView.setOnRefreshListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initStateController();
		if (NetworkUtils.isNetworkAvailable(activity)) {
			loadData();
		} else {
			// With no network, no fetch starts; the error prompt is posted to the view so it runs
			// on a later UI-thread pass.
			getView().post(new ShowNetworkErrorRunnable(this));
		}
	}

	/**
	 * 软键盘回车键
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_NEXT
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getAction() == KeyEvent.ACTION_UP && event
						.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

		}
		return true;
	}

	private void loadNextPage() {
		// These guards block a second fetch while one is running, past the last page, or when
		// offline, and pageIndex advances only when a fetch actually starts.
		if (!loading && hasMore && NetworkUtils.isNetworkAvailable(activity)) {
			pageIndex++;
			loadData();
		}
	}

	private void initStateController() {
		// Attaches the overlay only once, until GridListHandler removes it.
		if (needsStateInit) {
			stateController = (LoadStateView) LoadStateFragment.attachLoadState(
					GridListFragment.this,
					GridListFragment.this.getChildFragmentManager(),
					R.id.loadStateContainer);
			needsStateInit = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This fires only when scrolling stops with the last cell visible. For example, 20 cells
		// with position 19 visible triggers a next-page load.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			loadingMore = true;
			loadNextPage();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onRetry() {
		// Resets to page 1 as a plain first load rather than a refresh, so onPostExecute sends the
		// outcome to the overlay.
		totalCount = 0;
		pageIndex = 1;
		loadingMore = false;
		refreshing.set(false);
		loadData();
	}

	@Override
	public void onPreExecute() {
		pendingItems = new ArrayList<T>();
		loading = true;
		// The footer spinner is shown only for next-page loads; the first page uses the overlay
		// instead.
		if (loadingMore) {
			moreView.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Object data) {
		loading = false;
		if (loadingMore) {
			moreView.setVisibility(View.GONE);
			loadingMore = false;
		}

		if (data != null) {
			PageInfo result = (PageInfo) data;
			// 填充数据
			pageIndex = result.getPage();
			totalCount = result.getPageCount();
			if (totalCount > pageIndex) {
				hasMore = true;
			} else {
				hasMore = false;
			}
		}

		if (pendingItems != null && pendingItems.size() > 0) {
			// A refresh that produced items replaces the list; any other load appends to it.
			if (refreshing.get()) {
				items.clear();
			}
			items.addAll(pendingItems);
			onDataChanged();

		} else if (pendingItems != null && pendingItems.size() == 0
				&& refreshing.get()) {
			// A refresh that produced no items keeps the old list, shows a toast and restores the
			// paging saved by onRefresh, so next-page loading carries on from where it was.
			ToastUtil.showToast(activity,
					getString(R.string.message_network_disconnected));
			pageIndex = refreshPageIndex;
			totalCount = refreshTotalCount;
			hasMore = totalCount > pageIndex;
		}
		pendingItems = null;

		boolean success = data != null;

		// Only a first-page load that is not a refresh drives the overlay: a non-null result
		// removes it through message 2, and a null result shows retry through message 1.
		// initStateController first reattaches the overlay if an earlier success removed it.
		if (pageIndex == 1 && !loadingMore && !refreshing.get()) {
			initStateController();
			int msg = success ? msgLoaded : msgRetry;
			messageHandler.obtainMessage(msg).sendToTarget();
		}

		// The refresh flag is cleared last, after every check above has read it.
		if (refreshing.get()) {
			refreshView.onRefreshComplete();
			refreshing.set(false);
		}
	}

	protected abstract int getLayoutId();

	/**
	 * Called after pageIndex is set; the callbacks in this class expect the fetch to report to
	 * this fragment as its TaskListener.
	 */
	protected abstract void loadData();

	@SuppressWarnings("unchecked")
	@Override
	public void onUpdateProgress(Object data) {
		// Items that arrive while pendingItems is null are dropped. Each accepted item is both
		// buffered for items and handed to appendItem on the UI thread.
		if (data != null && pendingItems != null) {
			pendingItems.add((T) data);
			activity.runOnUiThread(new AddItemRunnable(this, data));
		}
	}

	/**
	 * Called after a fetch's buffered items have been merged into items.
	 */
	protected abstract void onDataChanged();

	@Override
	public void onRefresh() {
		loadingMore = false;
		refreshPageIndex = pageIndex;
		refreshTotalCount = totalCount;
		totalCount = 0;
		refreshing.set(true);
		pageIndex = 1;
		loadData();
	}

	/**
	 * Receives each item on the UI thread as it arrives, before onPostExecute merges the buffer
	 * into items.
	 */
	protected abstract void appendItem(T item);

}
