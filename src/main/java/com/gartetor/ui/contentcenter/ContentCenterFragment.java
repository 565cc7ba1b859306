/*
 * Shows areas as expandable groups, loaded by an NPAreaLoadTask whose GroupLoadCallback fills
 * areas and reveals the list. Expanding a group does not show its children inline. It opens
 * NPCommonListFragmentActivity for that area with request code 1, and that result collapses the
 * group again. Tapping a child opens RssChannelContentActivity with request code 0, and an isAdded
 * result rebuilds the adapter's views. The fragment also binds RssCloudService, so channel add and
 * remove events from AreaChannelAdapter can update history through the binder.
 */
package com.gartetor.ui.contentcenter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.gartetor.ApiUrls;
import com.gartetor.database.CollectionDao;
import com.gartetor.document.NPAreaInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.NPAreaLoadTask;
import com.gartetor.logic.RssCloudBinder;
import com.gartetor.logic.RssCloudService;
import com.gartetor.task.AsyncCallback;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.widget.ExpandableListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentCenterFragment extends ExpandableListFragment implements ServiceConnection, ChannelActionListener {

	private final static String TAG4 = ContentCenterFragment.class.getSimpleName();

	AreaChannelAdapter adapter2;
	ArrayList<NPAreaInfo> areas;
	private HashMap<Integer, List<RssChannelInfo>> channelsByArea;
	private RssCloudBinder service;
	private CollectionDao dataService;
	private AsyncCallback groupCallback = new GroupLoadCallback(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText(getActivity().getString(com.res.Strings.no_data));
		// On the first call the collections are created. Later calls empty them in place, because
		// the adapter made earlier still holds these same objects.
		if (areas == null) {
			areas = new ArrayList<NPAreaInfo>();
			channelsByArea = new HashMap<Integer, List<RssChannelInfo>>();
		} else {
			areas.clear();
			channelsByArea.clear();
		}

		dataService = CollectionDao.getInstance(getActivity().getApplicationContext());
		// The adapter is made once per fragment instance; later calls reuse it with the emptied
		// collections.
		if (adapter2 == null) {
			adapter2 = new AreaChannelAdapter(getActivity(), areas, channelsByArea);
			adapter2.setDownloadManager(dataService);
			adapter2.setChannelListener(this);
			setAdapter(adapter2);
		}
		// The list stays hidden until GroupLoadCallback calls setListShown(true) after the load.
		this.setListShown(false);
		ensureList();
		// Flag 0 binds without creating the service. service stays null, and add and remove skip
		// history, until the service runs and onServiceConnected fires.
		getActivity().bindService(new Intent(getActivity(), RssCloudService.class), this, 0);
	}

	final void ensureList() {
		// Without arguments an empty url is passed. RetryClickListener calls this method again to
		// retry.
		String requestUrl = getArguments() == null ? "" : getArguments().getString("requestUrl");
		new NPAreaLoadTask(groupCallback).execute(new String[] { requestUrl });
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = (FrameLayout) inflater.inflate(com.res.Layouts.fragment_list_np_expandable, null);

		// 设置为固定的内部 id
		View progressContainer = root.findViewById(com.res.Ids.progressContainer);
		progressContainer.setId(16711682);
		View listContainer = root.findViewById(com.res.Ids.listContainer);
		listContainer.setId(16711683);
		View emptyView = root.findViewById(com.res.Ids.empty);
		// A tap on the empty view retries the load through RetryClickListener, which checks the
		// network first.
		emptyView.setOnClickListener(new RetryClickListener(this));
		emptyView.setId(16711681);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService call in onActivityCreated.
		getActivity().unbindService(this);
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Each expand opens the area's detail screen and replaces that area's child list with an
		// empty one.
		int areaId = areas.get(groupPosition).getAreaId();
		openGroupDetail(groupPosition);
		channelsByArea.put(areaId, new ArrayList<RssChannelInfo>());
		if (channelsByArea.get(areaId) == null) {
			Log.i(TAG4, "load from web for child group:" + areaId);
		} else {
			Log.i(TAG4, "load from local for child group:" + areaId);
		}
		super.onGroupExpand(groupPosition);
	}

	private void openGroupDetail(int groupPosition) {
		Intent intent = new Intent(getActivity(), NPCommonListFragmentActivity.class);
		Bundle bundle = new Bundle();
		// groupPosition travels in the bundle and comes back in the result, so onActivityResult
		// knows which group to collapse.
		bundle.putInt("groupPosition", groupPosition);
		bundle.putInt("areaId", areas.get(groupPosition).getAreaId());
		bundle.putString("areaName", areas.get(groupPosition).getAreaName());
		bundle.putString("requestUrl", ApiUrls.newspapersByAreaUrl);
		intent.putExtra("bundle", bundle);
		this.startActivityForResult(intent, 1);
		getActivity().overridePendingTransition(com.gartetor.scholarship.ResAnim.slide_in_right, com.gartetor.scholarship.ResAnim.scale_out_left);
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		super.onGroupCollapse(groupPosition);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The child channel is passed whole as the channelInfo extra, with cataId -2, the same id
		// onChannelAdded records in history.
		RssChannelInfo channel = (RssChannelInfo) adapter2.getChild(groupPosition, childPosition);
		Intent intent = new Intent(getActivity(), RssChannelContentActivity.class);
		intent.putExtra("channelInfo", channel);
		intent.putExtra("from", "contentCenter");
		intent.putExtra("cataId", "-2");

		startActivityForResult(intent, 0);
		getActivity().overridePendingTransition(com.gartetor.scholarship.ResAnim.slide_in_right, com.gartetor.scholarship.ResAnim.scale_out_left);
		return true;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		this.service = (RssCloudBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onChannelAdded(RssChannelInfo channelInfo) {
		// History is added only while the binder is connected; the subscribe action is logged
		// either way.
		if (service != null) {
			service.addHistory("-2", channelInfo.getChannelId(), channelInfo.getName(), channelInfo.getResourceType());
		}
		ActionLogger.addSubscribe(getActivity());
	}

	@Override
	public void onChannelRemoved(RssChannelInfo channelInfo) {
		if (service != null && channelInfo != null) {
			service.deleteHistory(channelInfo.getChannelId(), channelInfo.getResourceType());
		}
		// 删除频道缓存文件
		String filePath = CachePaths.imageFile(channelInfo.getChannelId());
		// The path comes from CachePaths for this channel id, and the file is deleted only if it
		// exists.
		File file = new File(filePath);
		if (file.exists())
			file.delete();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 0 comes from a channel screen opened by onChildClick, and code 1 from an area
		// screen opened by openGroupDetail. Results with no data intent are ignored.
		if (requestCode == 0 && data != null) {
			boolean isAdded = data.getBooleanExtra("isAdded", false);
			if (isAdded) {
				// The adapter is told to rebuild its views before it is notified.
				adapter2.setRebuildViews(true);
				adapter2.notifyDataSetChanged();
			}
		} else if (requestCode == 1 && data != null) {
			// A missing groupPosition falls back to 0, which collapses the first group.
			int groupPosition = data.getIntExtra("groupPosition", 0);
			((ExpandableListView) getListView()).collapseGroup(groupPosition);
		}
	}
}
