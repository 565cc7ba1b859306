/*
 * Lists one module's course videos, either active or inactive, with a header per series. In
 * onStart it starts and binds FileDownloadService, and once connected reloadList rebuilds every
 * row from VideoDao. Item states drive the UI: 0 is finished and playable, 1 is downloading, 2 is
 * paused, and 3 is waiting until resumeNext starts it. Taps switch between 1 and 2 and store the
 * new state through VideoDao. Pausing or completing a download starts the next item in state 3.
 */
package com.gartetor.coursedownload;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.R;
import com.elnoren.video.db.DownloadDao;
import com.elnoren.video.db.PlayListItem;
import com.elnoren.video.db.SeriesDao;
import com.elnoren.video.db.VideoDao;
import com.elnoren.video.db.VideoInfo;
import com.elnoren.video.download.FileDownloadService;
import com.elnoren.video.info.PlayListCallback;
import com.elnoren.video.player.SsvideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDownloadFragment extends Fragment implements ServiceConnection {

	private FragmentActivity activity;
	private LayoutInflater inflater;
	private LinearLayout container;
	/**
	 * Groups keyed by series id. An entry is replaced whenever reloadList creates a new header for
	 * that series.
	 */
	private Map<String, GroupHolder> groups;
	VideoDao courseDao;
	private DownloadDao progressDao;
	private SeriesDao seriesDao;
	/**
	 * Told through onChanged when an item's download completes.
	 */
	DownloadStateListener listener;

	/**
	 * Set in onServiceConnected, and null before the service binds.
	 */
	com.elnoren.video.download.DownloadBinder downloadService;
	/**
	 * In edit mode, state icons show a delete button and remove the item when tapped, while row
	 * taps are ignored.
	 */
	boolean editMode = false;
	/**
	 * Every holder created, kept so onStop can unregister each one from the service.
	 */
	private List<com.elnoren.video.download.DownloadObserver> items = new ArrayList<com.elnoren.video.download.DownloadObserver>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.opencourse_download_detail, container, false);
        this.container = (LinearLayout) view.findViewById(R.id.downloadContainer);
        return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = this.getActivity();
		groups = new HashMap<String, GroupHolder>();
		courseDao = VideoDao.getInstance(activity);
		progressDao = DownloadDao.getInstance(activity);
		seriesDao = SeriesDao.getInstance(activity);
	}
	
	public void reloadList() {
		container.removeAllViews();
		String series = null;
		List<VideoInfo> videos = null;
		// A stored state of 1 selects active videos and 0 selects inactive ones.
		if (getDownloadState() == 1) {
			videos = courseDao.getActiveVideos(getModule());
		} else {
			if (getDownloadState() == 0) {
				videos = courseDao.getInactiveVideos(getModule());
			}
		}
		// A new header is made whenever the series id differs from the previous video's, so a
		// series forms one group only when its videos arrive next to each other.
		for (VideoInfo video : videos) {
			if(series == null || !series.equals(video.getSeriesId())){
				series = video.getSeriesId();
				PlayListCallback pl = seriesDao.getSeries(series);
				GroupHolder group = createGroupView(pl.getTitle(), series);
				groups.put(series, group);
			}
			GroupHolder group = groups.get(series);
			DownloadItemHolder item = createItemView(video, group.container);
			group.children.add(item);
		}
	}

	private int getModule() {
		return getArguments().getInt("module");
	}

	/**
	 * The inflated group view doubles as the container for its item rows and is appended to the
	 * outer list.
	 */
	private GroupHolder createGroupView(String title, String channelid) {
		LinearLayout groupView = (LinearLayout) inflater.inflate(R.layout.opencourse_download_detail_group, container, false);
		TextView titleView = (TextView) groupView.findViewById(R.id.tvGroupTitle);
		titleView.setText(title);
		GroupHolder group = new GroupHolder(this);
		group.view = groupView;
		group.container = groupView;
		group.titleView = titleView;
		group.key = channelid;
		container.addView(groupView);
		return group;
	}

	private DownloadItemHolder createItemView(VideoInfo video, ViewGroup parent) {
		View itemView = inflater.inflate(R.layout.opencourse_download_detail_child, parent, false);
		DownloadItemHolder item = new DownloadItemHolder(this, video.getSeriesId(), video.getVideoId());
		items.add(item);
		item.titleView = (TextView) itemView.findViewById(R.id.tvItemTitle);
		item.progressBar = (ProgressBar) itemView.findViewById(R.id.pbDownload);
		item.stateText = (TextView) itemView.findViewById(R.id.tvItemState);
		item.stateIcon = (ImageView) itemView.findViewById(R.id.ivDownloadState);
		item.itemView = itemView;
		
		item.titleView.setText(video.getVideoName());
		item.setState(video.getState().intValue());
		// Items with a negative state skip progress and icon setup and keep the layout defaults.
		if(video.getState().intValue() > -1) {
			// The downloaded amount comes from DownloadDao and the total size from the video
			// record.
			int size = progressDao.getTotalProgress(video.getVideoId());
			int totalSize = video.getTotalSize();
			item.setProgress(video.getVideoId(), size, totalSize);
			if(item.getState() == 1){
				item.stateIcon.setImageResource(R.drawable.state_download);
				// Items stored as downloading restart while the list is built. The first build
				// runs from onServiceConnected, so the service is present then.
				if(downloadService != null) {
					downloadService.startDownload(video, item);
				}
			} else if(item.getState() == 2){
				item.stateIcon.setImageResource(R.drawable.state_pause);
			} else if(item.getState() == 0) {
				// Finished items hide the progress bar and state text, though the text still
				// receives the formatted total size.
				item.stateIcon.setImageResource(R.drawable.state_play);
				item.stateText.setVisibility(View.GONE);
				item.progressBar.setVisibility(View.GONE);
				item.stateText.setText(com.elnoren.video.download.DownloadViewHolder.formatSize(totalSize));
			}
			// In edit mode the delete button replaces the state icon for every item that reached
			// this branch.
			if(editMode) {
				item.stateIcon.setImageResource(R.drawable.btn_delete_4opencourse);
			}
		}
		// Rows and icons get separate listeners: a row tap is ignored in edit mode, and an icon
		// tap deletes in edit mode.
		itemView.setOnClickListener(new ItemClickListener(this, video, item));
		item.stateIcon.setOnClickListener(new DownloadClickListener(this, video, item));
		parent.addView(itemView);
		return item;
	}

	/**
	 * Unfinished items are removed from the service and the database only while the service is
	 * bound. Finished items lose both their database row and their local file. Afterwards the row
	 * is removed, and the series header goes with its last child.
	 */
	void deleteItem(VideoInfo video, DownloadItemHolder item) {
		// not finished yet: let the service drop it
		if(item.getState() > 0) {
			if(downloadService != null) {
				downloadService.removeDownload(video);
				courseDao.deleteVideo(item.getId());
			}
		} else {
			File file = new File(video.getLocalPath());
			courseDao.deleteVideo(video.getVideoId());
			// file
			file.delete();
		}
		
		GroupHolder g = groups.get(item.getSeriesId());
		g.container.removeView(item.itemView);
		g.children.remove(item);
		if(g.children.isEmpty()) {
			groups.remove(item.getSeriesId());
			container.removeView(g.view);
		}
	}

	/**
	 * State 0 opens the player. State 1 pauses, stores 2 and starts the next waiting item. State 2
	 * resumes and stores 1. State 3 is left alone.
	 */
	final void onItemClick(VideoInfo video, DownloadItemHolder item) {
		if(item.getState() == 0) {
			String series = video.getSeriesId();
			PlayListCallback videoInfo = seriesDao.getSeries(series);
			PlayListItem listItem = new PlayListItem(video);

			// The series record and a play-list item built from the video are passed to the player
			// as serialized extras, along with the module id.
			Intent intent = new Intent(getActivity(),
					SsvideoPlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("videoType", 0);
			bundle.putBoolean("canTraceAfter", true);
			bundle.putInt("moduleId", getModule());
			bundle.putString("from", "opencource");
			bundle.putSerializable("SeriesInfo",
					videoInfo);
			bundle.putSerializable("playListBean", listItem);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if(item.getState() == 1) {
			// pause it
			item.setState(2);
			item.updateView();
			item.stateIcon.setImageResource(R.drawable.state_pause);
			courseDao.updateState(item.getId(), 2);
			if(downloadService != null) {
				downloadService.pauseDownload(video);
			}
			// Pausing one download lets the first waiting item start.
			resumeNext();
		} else if(item.getState() == 2) {
			// download it
			item.setState(1);
			item.updateView();
			item.stateIcon.setImageResource(R.drawable.state_download);
			courseDao.updateState(item.getId(), 1);
			if(downloadService != null) {
				downloadService.startDownload(video, item);
			}
		} else if(item.getState() == 3) {
			// cannot operate
		}
	}
	
	/**
	 * Stores the state and module id under the keys read by getDownloadState and getModule. A new
	 * fragment has no arguments yet, so a fresh Bundle is created.
	 */
	public static Fragment newInstance(int state, int mid) {
		CourseDownloadFragment df = new CourseDownloadFragment();

		Bundle bundle = df.getArguments();
		if(bundle == null){
			bundle = new Bundle();
		}
		bundle.putInt("downloadSatae", state);
		bundle.putInt("module", mid);
		df.setArguments(bundle);
		return df;
	}
	
	/**
	 * Rebuilds the list so icons reflect the new mode.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		reloadList();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The service is started before binding so it keeps running after unbind. Binding with
		// flags 0 does not create the service by itself.
		Intent intent = new Intent(getActivity(), FileDownloadService.class);
		getActivity().startService(intent);
		getActivity().bindService(intent, this, 0);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unregisters every holder before unbinding, so the service stops calling back into
		// stopped rows.
		for(com.elnoren.video.download.DownloadObserver item : items) {
			DownloadItemHolder holder = (DownloadItemHolder)item;
			downloadService.unregisterObserver(holder.getId(), item);
		}
		getActivity().unbindService(this);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		downloadService = (com.elnoren.video.download.DownloadBinder) service;
		// Rebuilding once the service is available restarts items stored in state 1.
		reloadList();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	// starts the first waiting item
	final void resumeNext() {
		// Groups are scanned in HashMap order, so the item started is the first found in that
		// iteration, not the first on screen. The labelled break stops after one item.
		outerLoop:
		for(String key : groups.keySet()) {
			GroupHolder group = groups.get(key);
			for(DownloadItemHolder child : group.children) {
				if(child.getState() == 3) {
					VideoInfo video = courseDao.findVideo(child.getId());
					child.setState(1);
					child.updateView();
					child.stateIcon.setImageResource(R.drawable.state_download);
					downloadService.startDownload(video, child);
					break outerLoop;
				}
			}
		}
	}
	
	/**
	 * Returns the value stored by newInstance: 1 lists active videos and 0 inactive ones.
	 */
	public int getDownloadState(){
		return getArguments().getInt("downloadSatae");
	}
	
	public void setListener(DownloadStateListener listener){
		this.listener = listener;
	}

}
