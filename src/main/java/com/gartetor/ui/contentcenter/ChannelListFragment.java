/*
 * Shows a paged list of RSS channels loaded from a URL passed in the fragment arguments. Each page
 * is loaded by ChannelLoadTask: ChannelListLoadCallback appends its channels and starts icon
 * fetches, and ChannelListHandler updates the paging state. Scrolling to the end asks for the next
 * page once the handler has cleared loadingMore. Tapping a row opens the channel's content screen
 * and applies the returned add state. Added and removed channels are recorded in the history of a
 * bound cloud service when one is connected.
 */
package com.gartetor.ui.contentcenter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.gartetor.database.CollectionDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.ChannelLoadTask;
import com.gartetor.logic.RssCloudBinder;
import com.gartetor.logic.RssCloudService;
import com.gartetor.ui.rss.RssChannelContentActivity;

import java.io.File;
import java.util.ArrayList;

public class ChannelListFragment extends ListFragment implements ServiceConnection, AbsListView.OnScrollListener, ChannelActionListener {

    private static final String TAG = ChannelListFragment.class.getSimpleName();

    ChannelListAdapter adapter;
    private CollectionDao downloadManager;
    ArrayList<RssChannelInfo> channels;

    /**
     * 1-based page of the last request. It starts at 0 and loadChannels raises it to 1.
     */
    int currentPage;
    /**
     * Set from the load result's total count. onScroll compares it to the number of list rows
     * minus the footer.
     */
    protected int totalPages;
    View footerView;
    /**
     * Starts true, so scrolling triggers no load until ChannelListHandler finds more pages than
     * the current one.
     */
    boolean loadingMore = true;

    private RssCloudBinder cloudService;
    /**
     * Receives paging messages from ChannelLoadTask for this fragment.
     */
    private Handler handler = new ChannelListHandler(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setEmptyText(getActivity().getString(R.string.no_data));
        setHasOptionsMenu(true);

        // The channel list is cleared, not replaced, on recreation, because the adapter already
        // holds this same list object.
        if (channels == null) {
            channels = new ArrayList<RssChannelInfo>();
        } else {
            channels.clear();
            currentPage = 1;
        }

        // The adapter and its data access object are set up only once, and the fragment registers
        // itself as the channel listener.
        if (adapter == null) {
            adapter = new ChannelListAdapter(getActivity(), channels);
            downloadManager = CollectionDao.getInstance(getActivity().getApplicationContext());
            adapter.setDownloadManager(downloadManager);
            adapter.setCoverSize(2);
            adapter.setChannelListener(this);

            setListAdapter(adapter);
        }
        // Shows the progress view until ChannelListLoadCallback switches the list back on.
        setListShownNoAnimation(false);
        loadChannels();

        // Flags 0 means the bind does not create the service. cloudService stays null until
        // onServiceConnected, so the listener methods check it before use.
        getActivity()
                .bindService(new Intent(getActivity(), RssCloudService.class), this, 0);
    }

    /**
     * Starts an asynchronous load for currentPage. Each call adds a new page to channels rather
     * than replacing the list.
     */
    final void loadChannels() {
        ChannelLoadTask task =
                new ChannelLoadTask(getActivity(), new ChannelListLoadCallback(this));
        task.setDataSource(downloadManager);
        task.setHandler(handler);
        // Raises the initial 0 to 1 and leaves later pages as they are.
        currentPage = currentPage > 1 ? currentPage : 1;
        Log.i(TAG, "curPage: " + currentPage);
        task.execute(buildRequestUrl());
    }

    /**
     * Fills the URL pattern from the arguments. -10 marks a missing areaId. Example: areaId 5 and
     * page 2 format the pattern with (5, 2); with no areaId, with (2) alone.
     */
    private String buildRequestUrl() {
        String url = getArguments().getString("requestUrl");
        int areaId = getArguments().getInt("areaId", -10);
        return areaId != -10 ?
                String.format(url, areaId, currentPage)
                : String.format(url, currentPage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout content = (RelativeLayout) inflater.inflate(R.layout.fragment_list_np_common, null);

        // ids ListFragment looks up for its progress, list and empty views
        View progressLayout = content.findViewById(R.id.progressContainer);
        // ListFragment looks these views up after onCreateView returns, so the ids must be in
        // place before content is returned.
        progressLayout.setId(16711682);
        View listLayout = content.findViewById(R.id.listContainer);
        listLayout.setId(16711683);
        View empty = content.findViewById(R.id.empty);
        empty.setOnClickListener(new EmptyViewRetryListener(this));
        empty.setId(16711681);
        ListView lv = (ListView) content.findViewById(android.R.id.list);

        // The handler sets footerViewRemoved in the arguments once the last page is loaded, so a
        // recreated view does not add the "more" footer again.
        if (!getArguments().getBoolean("footerViewRemoved")) {
            footerView = inflater.inflate(R.layout.listview_footer_more, null);
            lv.addFooterView(footerView);
        }
        lv.setFooterDividersEnabled(true);
        lv.setOnScrollListener(this);
        if (getArguments().getBoolean("isTitleBarShow")) {
            initTitleBar(content);
        }

        return content;
    }

    private void initTitleBar(RelativeLayout content) {
        View titleBar = content.findViewById(R.id.titleLayout);
        titleBar.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) content.findViewById(R.id.tvTitle);
        tvTitle.setText(getArguments().getString("areaName"));
        Button button = (Button) content.findViewById(R.id.btnOpdsHome);
        button.setOnClickListener(new BackButtonListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Balances the bindService call in onActivityCreated.
        getActivity().unbindService(this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.i("LoaderCustom", "Item clicked: " + id);
        // Positions at or past channels.size() belong to the footer and are ignored.
        if (position < channels.size()) {
            RssChannelInfo channelInfo = channels.get(position);
            Intent i = new Intent(getActivity(), RssChannelContentActivity.class);
            i.putExtra("channelInfo", channelInfo);
            i.putExtra("from", "contentCenter");
            i.putExtra("position", position);
            i.putExtra("cataId", "-2");
            // Request code 0 is the one onActivityResult checks for.
            startActivityForResult(i, 0);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned position is preferred. Without one, the returned channel is matched by uuid
        // and the first match is marked.
        if (requestCode == 0 && data != null) {
            boolean isAdded = data.getBooleanExtra("isAdded", false);
            int position = data.getIntExtra("position", -1);
            RssChannelInfo channelInfo = (RssChannelInfo) data.getParcelableExtra("channelInfo");

            if (isAdded) {
                if (position > -1) {
                    // The position comes back from the extra sent with the click, so it points
                    // into the same list.
                    channels.get(position).setAddState(2);
                } else if (channelInfo != null) {
                    String uid = channelInfo.getUuid();
                    for (int i = 0; i < channels.size(); i++) {
                        RssChannelInfo ch = channels.get(i);
                        if (ch.getUuid() == uid || ch.getUuid().equals(uid)) {
                            ch.setAddState(2);
                            break;
                        }
                    }
                }
                // Forces fresh rows so the new add state is drawn on every visible row.
                adapter.setRebuildViews(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onChannelAdded(RssChannelInfo channel) {
        // The "-2" category matches the cataId passed when a channel is opened from this list.
        if (cloudService != null) {
            cloudService.addHistory("-2", channel.getChannelId(), channel.getName(), channel.getResourceType());
        }
        ActionLogger.addSubscribe(getActivity());
    }

    @Override
    public void onChannelRemoved(RssChannelInfo channel) {
        if (cloudService != null && channel != null) {
            cloudService.deleteHistory(channel.getChannelId(), channel.getResourceType());
        }
        // The cached cover image for the removed channel is deleted if it exists.
        String imagePath = CachePaths.imageFile(channel.getChannelId());
        File cloverFile = new File(imagePath);
        if (cloverFile.exists()) {
            cloverFile.delete();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        cloudService = (RssCloudBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Requests the next page when the last row is on screen and no load is pending. Example:
        // 20 channels plus a footer give totalItemCount 21; with totalPages 20, a fully visible
        // list qualifies even at first item 0.
        if (totalItemCount > 1 && (firstVisibleItem > 0 || totalItemCount - 1 == totalPages)
                && (firstVisibleItem + visibleItemCount) == totalItemCount && !loadingMore) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // loadingMore is set before the load so further scroll events cannot request the
                // same page twice.
                loadingMore = true;
                currentPage = currentPage + 1;
                loadChannels();
            } else {
                ToastUtil.showNoNetworkToast(getActivity());
            }
        }
    }
}
