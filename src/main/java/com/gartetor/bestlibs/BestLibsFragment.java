/*
 * Shows keyword search results in a grid, fetched page by page with a MapLoadTask that delivers
 * each row through onUpdateProgress and the page summary through onPostExecute. reset clears the
 * paging state and the list and then calls loadPage. loadNextPage (on scroll) and RefreshReceiver
 * (on broadcast) advance pageIndex first, and loadPage starts a request only when nothing is
 * loading and hasMore is set. After each page, preloadImages downloads the uncached images, and
 * LoadCompleteTask redraws the grid when each one arrives. The static pageIndex, totalCount and
 * bestLibsList let other classes read the state, and onDestroy resets them.
 */
package com.gartetor.bestlibs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.R;
import com.elnoren.video.info.PageInfo;
import com.gartetor.helper.Logger;
import com.gartetor.ApiUrls;
import com.gartetor.AppActions;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.fragment.LoadStateFragment;
import com.gartetor.fragment.LoadStateView;
import com.gartetor.fragment.RetryListener;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.StringUtils;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.ImageDownloadTask;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.MapLoadTask;
import com.gartetor.task.TaskListener;
import com.gartetor.ui.BestBeautifulLibImageActivity;
import com.gartetor.widget.PullToRefreshGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * 搜索图书馆结果
 */
public class BestLibsFragment extends Fragment
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, RetryListener, TaskListener {

    /**
     * 1-based page number. onPostExecute overwrites it with the page number the server reports.
     */
    public static int pageIndex = 1;
    public static int totalCount = 0;
    /**
     * Created in onActivityCreated and handed to the adapter by reference; onUpdateProgress
     * appends rows to it.
     */
    public static ArrayList<Map<String, BestLibsInfo>> bestLibsList = null;
    private static BestLibsFragment instance = null;
    private final int requestCode = 5;
    private PullToRefreshGridView pullRefreshGridView = null;
    private GridView gridView = null;
    private ProgressBar progressBar = null;
    private Fragment loadStateFragment;
    private LoadStateView loadStateView;
    private Activity activity = null;
    private TextView tipView = null;
    private String keyword = "";
    /**
     * Must equal BestLibsAdapter.IMAGE_SIZE, because both are used as the cache name; otherwise
     * the adapter would not find the preloaded images.
     */
    private String imageSize = "small";
    /**
     * Used both in the request URL and in the hasMore calculation in onPostExecute.
     */
    private int pageSize = 15;
    private MapLoadTask searchTask = null;
    BestLibsAdapter adapter = null;
    private BitmapMemoryCache imageCache;
    /**
     * Set to true in onPreExecute and back to false in onPostExecute or cancelSearch. loadPage and
     * RefreshReceiver check it so two page requests never overlap.
     */
    boolean loading = false;
    private boolean hasMore = true;
    private View loadMoreView = null;

    /**
     * 设置搜索关键字
     *
     * @param keyword 搜索关键字
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    public BestLibsFragment() {
    }

    public static BestLibsFragment newInstance() {
        BestLibsFragment fragment = new BestLibsFragment();
        return fragment;
    }

    /**
     * The old task is cancelled before the list is cleared. Otherwise a task that is still running
     * could append stale rows to the emptied list.
     */
    private void reset() {
        pageIndex = 1;
        totalCount = 0;
        hasMore = true;
        cancelSearch();
        bestLibsList.clear();
        adapter.notifyDataSetChanged();
        loadPage();
    }

    /**
     * Encodes the keyword, and falls back to the raw keyword if UTF-8 encoding is refused. A new
     * task object is built on every call but is executed only when the guard below allows it.
     */
    final void loadPage() {
        MapLoadTask task = new MapLoadTask();
        task.setListener(this);
        String encodedKeyword = getKeyword();
        try {
            encodedKeyword = URLEncoder.encode(encodedKeyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedKeyword = getKeyword();
        }
        if (!loading && hasMore) {
            // The format string takes the page index, the page size and the encoded keyword, in
            // that order.
            String url = String.format(ApiUrls.searchPostersUrl,pageIndex, pageSize, encodedKeyword);
            Logger.debug("BestLibs",url);
            searchTask = task;
            searchTask.execute(new String[]{url});
        }
    }

    private void cancelSearch() {
        if (searchTask != null) {
            if (!searchTask.isCancelled()) {
                searchTask.cancel(true);
            }
            // Clearing the listener stops a task that has not actually stopped from calling back
            // into this fragment. Resetting loading lets the next loadPage go ahead.
            searchTask.setListener(null);
            loading = false;
            searchTask = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.best_beautiful_libs_new_or_search_content, null);
        // The top bar is hidden and pull-to-refresh is turned off; paging is driven only by
        // scrolling.
        view.findViewById(R.id.rlTop).setVisibility(View.GONE);
        pullRefreshGridView = view.findViewById(R.id.pull_refresh_grid);
        pullRefreshGridView.setPullToRefreshEnabled(false);
        gridView = (GridView) pullRefreshGridView.getRefreshableView();
        tipView = view.findViewById(R.id.tvTip);
        loadMoreView = view.findViewById(R.id.rlWaitMore);
        pullRefreshGridView.setOnScrollListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageCache = BitmapMemoryCache.getInstance();
        loadStateFragment = LoadStateFragment.attachLoadState(this,
                getChildFragmentManager(), R.id.loadStateContainer);
        loadStateView = (LoadStateView) loadStateFragment;
        bestLibsList = new ArrayList<>();
        adapter = new BestLibsAdapter(getActivity(), bestLibsList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // The image screen asks for the next page of search results with this action.
        activity.registerReceiver(refreshReceiver, new IntentFilter("com.superlib.getNextPageAction4Search"));
        // reset clears bestLibsList and notifies the adapter, so it must run after both are
        // created above; it also starts the first page with the current keyword.
        reset();
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public void onPreExecute() {
        // Shows the footer spinner and sets loading, so scroll events and broadcasts cannot start
        // a second request.
        loadMoreView.setVisibility(View.VISIBLE);
        loading = true;
    }

    @Override
    public void onPostExecute(Object result) {
        loadMoreView.setVisibility(View.GONE);
        // Runs after every page, success or not, over the whole list; only entries missing from
        // the cache are downloaded.
        preloadImages();
        loading = false;
        if (result != null) {
            PageInfo pageInfo = (PageInfo) result;
            pageIndex = pageInfo.getPage();
            totalCount = pageInfo.getAllCount();
            // For example, with allCount 40 and pageSize 15: page 2 gives 40 > 30, so more pages
            // remain; page 3 gives 40 > 45, which is false, so paging stops.
            if (pageInfo.getAllCount() > pageIndex * pageSize) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        } else {
            // A null result shows the "no results" tip and then a retry view. The retry view adds
            // the no-network message when no network is available.
            tipView.setVisibility(View.VISIBLE);
            tipView.setText("没有搜索到相关信息");
        }
        boolean loadSuccess = result != null;
        if (loadSuccess) {
            // On success the load-state overlay is removed; a total of zero still shows the "no
            // results" tip.
            loadStateView.removeSelf(getChildFragmentManager());
            if (totalCount == 0) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText("没有搜索到相关信息");
            }
        } else if (NetworkUtils.isNetworkAvailable(activity)) {
            loadStateView.showRetry(getString(R.string.retry_load), 0);
        } else {
            loadStateView.showRetry(
                    getString(R.string.message_no_network)
                            + "\n" + getString(R.string.retry_load), 0);
        }
    }

    @Override
    public void onUpdateProgress(Object progresses) {
        if (progresses != null) {
            // Each progress value is one row map. It is appended and shown at once, and
            // AppActions.notifyDataAction is broadcast so other screens learn that the list grew.
            Map<String, BestLibsInfo> progress = (Map<String, BestLibsInfo>) progresses;
            bestLibsList.add(progress);
            Logger.debug("BestLibs","item <<<<"+progress.toString());
            adapter.notifyDataSetChanged();
            Intent intent = new Intent(AppActions.notifyDataAction);
            if (activity != null) {
                activity.sendBroadcast(intent);
            }
        }
    }

    /**
     * 预先加载列表图片
     */
    private void preloadImages() {
        if (bestLibsList.size() > 0) {
            for (int i = 0; i < bestLibsList.size(); i++) {
                String image = bestLibsList.get(i).get("bestLibsInfo").getImageUrl();
                if (!StringUtils.isBlank(image)) {
                    String imageURL = image.replace("{type}", imageSize);
                    // Downloads go only to entries whose cache lookup fails. The target file path
                    // comes from CachePaths.namedImagePath with the same size name, so later
                    // loadNamed calls find the file.
                    if (imageCache.loadNamed(imageURL, imageSize) == null) {
                        ImageDownloadTask downloadTask = new ImageDownloadTask(activity);

                        downloadTask.setUseDirectUrl(true);
                        downloadTask.setListener(new LoadCompleteTask(this));
                        downloadTask.execute(new String[]{imageURL, CachePaths
                                .namedImagePath(imageURL, imageSize)});
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A new page is requested only when scrolling has stopped and the last grid item is
        // visible. loadNextPage advances pageIndex before loadPage applies its loading and hasMore
        // checks.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // 获得返回页面，当前查看第几项
            int position = data.getIntExtra("position", gridView.getSelectedItemPosition());
            if (position != gridView.getSelectedItemPosition()) {
                gridView.setSelection(position);
            }
            // 获得返回页面，是否还点了赞
            boolean addToGood = data.getBooleanExtra("addToGood", false);
            // A like added on the image screen changes the praise count, so the cells are redrawn.
            if (addToGood) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Intent intent = new Intent(getActivity(), BestBeautifulLibImageActivity.class);
        // Passes the tapped position and the source "search" to the image screen; the reply comes
        // back to onActivityResult with request code 5.
        intent.putExtra("position", pos);
        intent.putExtra("from", "search");
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void loadNextPage() {
        pageIndex = pageIndex + 1;
        loadPage();
    }

    @Override
    public void onRetry() {
        // A blank keyword makes retry do nothing; otherwise the search restarts from page 1.
        if (!StringUtils.isBlank(keyword)) {
            reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in onActivityCreated is unregistered, and the static state is
        // reset, so the next instance starts from page 1 with an empty list.
        activity.unregisterReceiver(refreshReceiver);
        cancelSearch();
        pageIndex = 1;
        totalCount = 0;
        bestLibsList.clear();
    }
}
