/*
 * Shows a paged grid of posters fetched 15 at a time into the static libsList, which the grid
 * adapter reads. loadPage starts a MapLoadTask with this fragment as listener. onPreExecute opens
 * a fresh pendingResults buffer, onUpdateProgress adds each item map to it, and onPostExecute
 * merges the buffer, updates page, total and hasMore, preloads images and drives the load-state
 * view through LoadStateHandler. Further pages come from scrolling to the end or from the
 * load-next-page broadcast, while pull-to-refresh and retry restart at page 1. Both receivers are
 * registered in onActivityCreated and removed in onDestroy.
 */
package com.gartetor.bestlibs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.video.info.PageInfo;
import com.gartetor.helper.Logger;
import com.gartetor.AppActions;
import com.gartetor.ApiUrls;
import com.gartetor.R;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.fragment.LoadStateFragment;
import com.gartetor.fragment.LoadStateView;
import com.gartetor.fragment.RetryListener;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.StringUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.ImageDownloadTask;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.MapLoadTask;
import com.gartetor.task.TaskListener;
import com.gartetor.ui.BestBeatifulLibSearchActivity;
import com.gartetor.ui.BestBeautifulLibImageActivity;
import com.gartetor.widget.PullToRefreshGridView;
import com.gartetor.widget.RefreshListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BestLibsFragment2 extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener,RetryListener,TaskListener,RefreshListener {

    private GridView gridView = null;
    BestLibsAdapter adapter = null;

    private EditText searchEdit = null;

    Activity activity = null;

    private ImageView ivBack = null;

    private ImageView ivRight = null;
    private FrameLayout loadStateContainer = null;
    MapLoadTask loader = null;
    private BitmapMemoryCache cache = null;
    private String imageType = "small";

    private int loadStatePending = 0;

    private int lastPosition = 0;

    /**
     * True when the last response's total count exceeded the items up to the current page; it
     * gates scroll-triggered loads.
     */
    private boolean hasMore = false;
    /**
     * Set in onPreExecute and cleared in onPostExecute; both paging paths skip loading while it is
     * true.
     */
    boolean loadingInProgress = false;
    /**
     * True when no load-state view is attached; initLoadState attaches one only then, and
     * LoadStateHandler sets it again after removing the view.
     */
    boolean needsLoadState = true;
    /**
     * Marks a pull-to-refresh load: its result replaces the list instead of appending, and
     * completion resets the pull view.
     */
    private AtomicBoolean refreshing = new AtomicBoolean(false);
    /**
     * Page shown before a refresh started, restored if the refresh brings back no items.
     */
    private int refreshPage = 1;

    private View loadMoreView = null;
    private TextView tvEmpty = null;
    private ProgressBar pbLoading = null;

    /**
     * True while a load was started by reaching the end of the grid; it shows the footer spinner
     * during that load.
     */
    private boolean loadingMore = false;

    private PullToRefreshGridView pullRefreshGrid = null;

    /**
     * Static, so the list, page and total are shared by every instance and by RefreshReceiver2;
     * onDestroy resets them.
     */
    public static ArrayList<Map<String,BestLibsInfo>> libsList;
    public static int page = 1;
    public static int total = 0;
    /**
     * Request code for the image viewer started from onItemClick.
     */
    public int requestCodeImage=2;

    private BroadcastReceiver refreshReceiver = new RefreshReceiver2(this);

    private ConnectivityReceiver connectivityReceiver;
    private void registerConnectivityReceiver() {
        connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        connectivityReceiver = new ConnectivityReceiver(this);
        activity.registerReceiver(connectivityReceiver, filter);
    }

    private void unregisterConnectivityReceiver() {
        // connectivityReceiver stays null if onActivityCreated never registered it, so nothing is
        // unregistered then.
        if (connectivityReceiver != null) {
            activity.unregisterReceiver(connectivityReceiver);
        }
    }

	public static BestLibsFragment2 newInstance(){
        return new BestLibsFragment2();
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The host activity must implement ErrorListener, otherwise this cast throws
		// ClassCastException.
		callback = (ErrorListener) activity;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.best_beautiful_libs_new_or_search_content, null);
        searchEdit = (EditText) view.findViewById(R.id.etSearch);
        loadMoreView = view.findViewById(R.id.rlWaitMore);
        // Not focusable, so a tap reaches onClick and opens the search screen instead of raising
        // the keyboard.
        searchEdit.setFocusable(false);
        searchEdit.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        loadStateContainer = (FrameLayout) view.findViewById(R.id.loadStateContainer);
        pullRefreshGrid = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
        gridView = (GridView) view.findViewById(R.id.gridview);

        gridView.setOnItemClickListener(this);

        // Scroll and refresh listeners go on the pull-to-refresh wrapper, while item clicks are
        // set on the inner grid.
        pullRefreshGrid.setOnScrollListener(this);
        pullRefreshGrid.setOnRefreshListener(this);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
        Logger.debug("onResume");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        cache = BitmapMemoryCache.getInstance();
        // The load-state view must exist before loadPage or NoNetworkRunnable runs, since both
        // result paths call into loadStateView.
        initLoadState();
        libsList = new ArrayList<Map<String, BestLibsInfo>>();
        adapter = new BestLibsAdapter(getActivity(),libsList);
        gridView.setAdapter(adapter);
        if (NetworkUtils.isNetworkAvailable(activity)) {
            loadPage();
        } else {
            // Posted rather than run inline, so the no-network retry message is shown after
            // onActivityCreated returns.
            getView().post(new NoNetworkRunnable(this));
        }
        registerConnectivityReceiver();
        registerRefreshReceiver();
	}
	

	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppActions.loadNextPageAction);
		getActivity().registerReceiver(refreshReceiver, filter);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.etSearch) {
			Intent intent = new Intent(activity, BestBeatifulLibSearchActivity.class);
			intent.putExtra("channel", 7);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.alpha_in, R.anim.hold);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true in every case, consuming each editor action.
		if (actionId != EditorInfo.IME_ACTION_SEARCH
				&& actionId != EditorInfo.IME_ACTION_DONE
				&& actionId != EditorInfo.IME_ACTION_NEXT
				&& event != null && event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_ENTER:
				break;

			}
		}
		return true;
	}
	
	private void loadNextPageIfNeeded() {
        // Loads only when no load is running, the last response reported more items and the
        // network is up. page is advanced first, and onPostExecute steps it back if the load
        // fails.
        if (!loadingInProgress && hasMore&& NetworkUtils.isNetworkAvailable(activity)) {
            page++;
            loadPage();
        }
    }

	/**
	 * Forwards a message resource id to the host activity's ErrorListener, if one was attached.
	 */
	final void notifyListener(int message) {
		if (callback != null) {
			callback.showMessage(message);
		}
	}

	final void loadPage() {
		// 15 items per page
		String url = String.format(ApiUrls.newPostersUrl, page, 15);
		// Each call creates a new task and replaces loader. onRetry and onRefresh cancel the old
		// task first, while the paging paths rely on loadingInProgress instead.
		loader = new MapLoadTask();
		loader.setListener(BestLibsFragment2.this);
		loader.execute(url);
	}
	
	private void initLoadState() {
        if (needsLoadState) {
            loadStateFragment = LoadStateFragment.attachLoadState(this, this.getChildFragmentManager(),
                    R.id.loadStateContainer);
            loadStateView = (LoadStateView) loadStateFragment;
            needsLoadState = false;
        }
    }
	
	private void preloadImages() {
        // Starts a download task for every item in the list, not only the new page; each map must
        // hold a "bestLibsInfo" entry.
        if (libsList.size() > 0) {
            for (int i = 0; i < libsList.size(); ++i) {
                Map<String,BestLibsInfo> map = libsList.get(i);
                String imgUrl=map.get("bestLibsInfo").getImageUrl();
                if (!StringUtils.isBlank(imgUrl)) {
                    // The URL carries a {type} placeholder that is replaced with the small size,
                    // and the resulting string also names the cache file.
                    imgUrl = imgUrl.replace("{type}", imageType);
                    String path = CachePaths.namedImagePath(imgUrl, imageType);
                    ImageDownloadTask task = new ImageDownloadTask(activity);
                    // Each finished download refreshes the adapter so the row can redraw with its
                    // image.
                    task.setListener(new AdapterRefreshTask(this));
                    task.execute(imgUrl, path);
                }
            }
        }
    }
	
    private ErrorListener callback = null;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), BestBeautifulLibImageActivity.class);
        // The viewer gets the tapped position and the "newest" source tag, and may return a new
        // position.
        intent.putExtra("position", position);
        intent.putExtra("from", "newest");
        startActivityForResult(intent, requestCodeImage);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Defaulting to the current selection means a missing extra leaves the grid where it
            // is.
            int position = data.getIntExtra("position", gridView.getSelectedItemPosition());
            if (position != gridView.getSelectedItemPosition()) {
                gridView.setSelection(position);
            }
            // addToGood means the viewer changed an item, so the rows are redrawn.
            if (data.getBooleanExtra("addToGood",false)){
                adapter.notifyDataSetChanged();
            }
        }
    }
    private Fragment loadStateFragment;
    LoadStateView loadStateView;
    /**
     * Holds the items of the running load until onPostExecute; it is null outside a load, so late
     * progress updates are dropped.
     */
    private ArrayList<Map<String,BestLibsInfo>> pendingResults = null;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // True once scrolling stops with the final item visible, for example 30 items with
            // last visible position 29.
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                loadingMore = true;
                loadNextPageIfNeeded();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

	@Override
    public void onDestroy() {
        super.onDestroy();
        unregisterConnectivityReceiver();
        // Receivers and the running task are stopped, then the static paging state is reset so a
        // new instance starts at page 1 with an empty list.
        getActivity().unregisterReceiver(refreshReceiver);
        cancelLoading();
        page=1;
        total=0;
        libsList.clear();
    }

    private void cancelLoading() {
        if (loader != null) {
            // Only a live task is cancelled and detached, but the reference is cleared in either
            // case.
            if (!loader.isCancelled()) {
                loader.cancel(true);
                loader.setListener(null);
            }
            loader = null;
        }
    }
	
	@Override
	public void onRetry() {
        // Retry starts over from page 1 and clears both paging modes, so its result is handled as
        // a first-page load.
        total = 0;
        page = 1;
        loadingMore = false;
        refreshing.set(false);
        cancelLoading();
        loadPage();
	}
	
	@Override
	public void onPreExecute() {
        // A fresh buffer for each load; onUpdateProgress adds to it only while it is non-null.
        pendingResults = new ArrayList<Map<String, BestLibsInfo>>();
        loadingInProgress = true;
        if (loadingMore) {
            loadMoreView.setVisibility(View.VISIBLE);
        }
	}

	@Override
	public void onPostExecute(Object result) {
        loadingInProgress = false;
        if (loadingMore) {
            loadMoreView.setVisibility(View.GONE);
            loadingMore = false;
        }
        if (result != null) {
            PageInfo result2 = (PageInfo) result;
            // The page number in the response overrides the local counter.
            page = result2.getPage();
            total = result2.getPageCount();
            // Worked example: allCount 40 at page 2 gives 40 > 30, so more items remain; at page
            // 3, 40 > 45 fails and paging stops.
            if (result2.getAllCount() > page * 15) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
        if (pendingResults != null && pendingResults.size() > 0) {
            if (refreshing.get()) {
                // A refresh replaces the list instead of appending to it.
                libsList.clear();
            }
            libsList.addAll(pendingResults);
            // Broadcasts that the shared list changed, as long as the fragment still has an
            // activity.
            Intent intent = new Intent(AppActions.notifyDataAction);
            if (activity != null) {
                activity.sendBroadcast(intent);
            }
            adapter.notifyDataSetChanged();
        } else if (pendingResults != null && pendingResults.size() == 0
                && refreshing.get()) {
			// A refresh that yields no items keeps the old list, shows the disconnected toast and
			// restores the page from before the refresh.
			ToastUtil.showToast(activity, getString(R.string.message_network_disconnected));
            page = refreshPage;
        }
        preloadImages();
        pendingResults = null;
        boolean hasDatas = result != null;
        int message = 0;
        // Only a first-page, non-refresh load updates the load-state view: data removes it, and no
        // data shows retry.
        if (page == 1 && !loadingMore && !refreshing.get()) {
            // Reattaches the load-state view if an earlier success removed it.
            initLoadState();
            if (hasDatas) {
                message = MSG_RELOAD;
            } else {
                message = MSG_RETRY;
            }
            handler.obtainMessage(message).sendToTarget();
        }
        if (result == null && page > 1 && !refreshing.get()) {
            // Undoes the increment of a failed next-page load, for example page 3 fails and goes
            // back to 2.
            page--;
        }
        // Ends the pull animation and clears the refresh flag only after the refresh-specific
        // branches above have read it.
        if (refreshing.get()) {
            pullRefreshGrid.onRefreshComplete();
            refreshing.set(false);
        }
	}

	@Override
	public void onUpdateProgress(Object result) {
        if (result != null) {
            // Only Map items are buffered; the unchecked cast assumes String keys and BestLibsInfo
            // values.
            if (result instanceof Map) {
                if (pendingResults != null) {
                    Map<String,BestLibsInfo> map = (Map<String, BestLibsInfo>) result;
                    pendingResults.add(map);
                }
            }
        }
	}
	
    /**
     * Message codes for LoadStateHandler, which matches them as the literals 1 and 2.
     */
    private final int MSG_RETRY = 1;
    private final int MSG_RELOAD = 2;
    Handler handler = new LoadStateHandler(this);

	@Override
	public void onRefresh() {
        loadingMore = false;
        total = 0;
        refreshing.set(true);
        // Saves the current page so an empty refresh can restore it, then cancelLoading drops any
        // paging load still running.
        refreshPage = page;
        page = 1;
        cancelLoading();
        loadPage();
	}


	{
        Logger.debug("lxy", "new new  newn new ");
    }


}
