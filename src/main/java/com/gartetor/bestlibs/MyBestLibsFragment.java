/*
 * Lists the user's own posted entries in a ListView. Pages are fetched with MapLoadTask, and its
 * results go to PageLoadTask. page, totalPages and bestLibsList are static, so DeleteClickListener
 * and DeleteTask work on them directly, and onDestroy clears them. Reaching the bottom of the list
 * calls loadNextPage, and NextPageReceiver is registered for "com.superlib.getNextPageAction".
 * Deletion runs from the adapter through DeleteConfirmListener and DeleteClickListener to
 * DeleteTask, which updates this fragment's list, adapter and views.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.R;
import com.gartetor.ApiUrls;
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
import com.gartetor.logic.TextProcessTask;
import com.gartetor.ui.BestBeautifulLibImageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 最美图书馆我发布
 */
public class MyBestLibsFragment extends Fragment
        implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        RetryListener {

    public static List<Map<String, BestLibsInfo>> bestLibsList = null;
    public static int page = 1;
    /**
     * loadNextPage advances only while page < totalPages; while this is 0, no later page is
     * requested.
     */
    public static int totalPages = 0;
    ListView listView;
    LinearLayout noInfoLayout = null;
    BitmapMemoryCache imageCache;
    View footerView;
    MyLibsAdapter adapter;
    LoadStateView loadStateView;
    boolean loading = false;

    /**
     * Assigned by DeleteClickListener; onDestroy detaches and cancels it.
     */
    TextProcessTask deleteTask = null;
    private final String size = "small";
    private final int pageSize = 8;
    private RelativeLayout loadMoreLayout;
    private MapLoadTask searchTask;
    /**
     * onScroll starts a next-page load only while this is false.
     */
    boolean loadingMore = false;
    /**
     * Told through onLoadFailed when the empty view is tapped, and through onItemSelected after a
     * successful delete.
     */
    ContentCallback listener = null;
    Activity activity = null;

    public MyBestLibsFragment() {
    }

    public static MyBestLibsFragment newInstance() {
        MyBestLibsFragment fragment = new MyBestLibsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.best_libs_my_fragment, null);
        listView = view.findViewById(R.id.lvContent);
        noInfoLayout = view.findViewById(R.id.llNoInfo);
        noInfoLayout.setOnClickListener(this);
        // The footer is added here, before onActivityCreated sets the adapter, because older
        // ListView versions require footers to be added before setAdapter.
        footerView = inflater.inflate(R.layout.listview_footer_more, null);
        loadMoreLayout = footerView.findViewById(R.id.rlWaitMore);
        loadMoreLayout.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        listView.setFooterDividersEnabled(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageCache = BitmapMemoryCache.getInstance();
        // The static list is recreated for each instance before the first page load.
        bestLibsList = new ArrayList<>();
        adapter = new MyLibsAdapter(getActivity());
        adapter.setDeleteListener(deleteListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        loadStateView = (LoadStateView) LoadStateFragment.attachLoadState(this,
                getChildFragmentManager(), R.id.loadStateContainer);
        loading = false;
        loadPage(false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.superlib.getNextPageAction");
        // The receiver is unregistered in onDestroy through getActivity(), so the activity must
        // still be attached at that point.
        getActivity().registerReceiver(receiver, filter);
    }

    public void setListener(ContentCallback listener) {
        this.listener = listener;
    }

    /**
     * @param refresh 为true时只请求第一页的一条记录
     */
    public void loadPage(boolean refresh) {
        // The new task replaces searchTask without cancelling any earlier one; callers that need
        // that call cancelTask first, as onRetry does.
        searchTask = new MapLoadTask();

        String url;
        if (refresh) {
            // A refresh requests page 1 with a single record; a normal load requests the current
            // page with 10 records.
            url = String.format(ApiUrls.myPostersUrl, 1, 1);
        } else {
            url = String.format(ApiUrls.myPostersUrl, page, 10);
        }
        searchTask.setListener(new PageLoadTask(this, refresh));
        searchTask.execute(new String[]{url});
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }

    final void loadNextPage() {
        // For example, with page 2 and totalPages 3, page becomes 3 and is loaded; with page 3,
        // nothing happens.
        if (page < totalPages) {
            page = page + 1;
            loadPage(false);
        }
    }

    void downloadImage(BestLibsInfo libsInfo) {
        final String imageURL = libsInfo.getImageUrl();
        if (!StringUtils.isBlank(imageURL)) {
            final String url = imageURL.replace("{type}", size);
            ImageDownloadTask downloadTask = new ImageDownloadTask();
            downloadTask.setUseDirectUrl(true);
            // CoverPreloadTask receives the resolved URL, so the downloaded file and the cache
            // name both use the "small" size.
            downloadTask.setListener(new CoverPreloadTask(this, url));
            downloadTask.execute(new String[]{url, CachePaths.namedImagePath(url, size)});
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The footer row's position equals the list size, so this check keeps footer taps from
        // opening the image screen.
        if (pos < bestLibsList.size()) {
            Intent intent = new Intent(getActivity(), BestBeautifulLibImageActivity.class);
            intent.putExtra("position", pos);
            intent.putExtra("from", "my");
            startActivityForResult(intent, 8);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // A load starts when the last visible row is the last row, and the footer counts as a row.
        // For example, with 10 items plus the footer, first 5 and visible 6 give 11 == 11.
        // Requiring more than 1 row skips the case where only the footer is present.
        if (totalItemCount > 1) {

            if (totalItemCount == firstVisibleItem + visibleItemCount) {
                if (!loadingMore) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        listView.setFooterDividersEnabled(true);
                        loadNextPage();
                    } else {
                        // Without a network, a toast is shown on every scroll callback at the
                        // bottom while no load is running.
                        ToastUtil.showNoNetworkToast(getActivity());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llNoInfo && listener != null) {
            listener.onLoadFailed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // 获取浏览页面修改的位置
            int position = data.getIntExtra("position", -1);
            // 获取修改的赞，新页面点了赞
            boolean addToGood = data.getBooleanExtra("addToGood", false);
            // -1 is the default when the image screen returns no position, so the list stays where
            // it is.
            if (position != -1) {
                listView.setSelection(position);
            }
            if (addToGood) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    OnDeleteListener deleteListener = new DeleteConfirmListener(this);

    private BroadcastReceiver receiver = new NextPageReceiver(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page task and the receiver are released, the static state is reset, and the delete
        // task's listener is cleared before it is cancelled so DeleteTask never touches this
        // fragment's views after destruction.
        cancelTask();
        getActivity().unregisterReceiver(receiver);
        bestLibsList.clear();
        page = 1;
        totalPages = 0;
        if (deleteTask != null) {
            deleteTask.setListener(null);
            if (!deleteTask.isCancelled()) {
                deleteTask.cancel(true);
            }
            deleteTask = null;
        }
    }

    @Override
    public void onRetry() {
        // Shows the error state, drops any running page task and then requests the current page
        // again.
        loadStateView.showError(null, 0);
        cancelTask();
        loadPage(false);
    }

    private void cancelTask() {
        if (null != searchTask) {
            // The listener is always detached, but searchTask is set to null only when the task
            // was not already cancelled.
            searchTask.setListener(null);
            if (!searchTask.isCancelled()) {
                searchTask.cancel(true);
                searchTask = null;
            }
        }
    }

}
