/*
 * Offline-download screen: it starts RssDownloadService, binds to it as its own ServiceConnection,
 * and on connect fills a DownloadListAdapter from the binder's queue, registers an
 * RssDownloadCallback for progress and starts the controller if it is idle. Views are looked up
 * from the host activity, and initViews must run before initData wires their listeners. The
 * binding is dropped in onPause and restored in onResume, and on destroy the service is stopped
 * only when the controller reports it has stopped.
 */
package com.gartetor.ui.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.elnoren.other.config.Config;
import com.gartetor.BaseApplication;
import com.gartetor.database.SettingsDao;
import com.gartetor.document.RssDownloadCollectionsInfo;
import com.gartetor.document.RssSettingsInfo;
import com.gartetor.helper.Logger;
import com.gartetor.logic.DownloadController;
import com.gartetor.logic.DownloadListener;
import com.gartetor.logic.RssDownloadBinder;
import com.gartetor.logic.RssDownloadService;
import com.gartetor.school.UserPrefs;

import java.util.List;

public class RssDownloadFragment extends Fragment implements ServiceConnection{ 
	
	private SettingsDao collectionDao;

	/**
	 * These views are package-visible so RssDownloadCallback and RssDownloadClickListener can
	 * update them directly.
	 */
	Button offLineSettingButton;
	ProgressBar progressBar;
	TextView progressText;
	ImageView doneButton;
	Button cancelButton;
	
	RelativeLayout downloadLayout;
	ListView listView;
	TextView titleView;
	
	LinearLayout downloadContentLayout;
    LinearLayout noDownloadLayout;
    
	private RssDownloadBinder binder;
	/**
	 * Null until onServiceConnected sets it from the binder's download state.
	 */
	DownloadController downloadManager;

    DownloadListAdapter adapter;
    /**
     * The binder's queue, shared with the adapter and used for every "current/total" count.
     */
    List<RssDownloadCollectionsInfo> collections;
    Context context;
    
    private RssSettingsInfo collectionInfo;
    private final static String TAG = RssDownloadFragment.class.getSimpleName();
    
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.log(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// The host activity also serves as context for services, dialogs and finish calls.
		context = getActivity();
		initViews();
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rss_download, null);
	}

	private void initViews() {
		// Looked up through the activity, so these ids must already be in the activity's view
		// hierarchy at this point.
		downloadContentLayout = (LinearLayout)(getActivity().findViewById(R.id.layout_downLoadContent));
	    noDownloadLayout = (LinearLayout)(getActivity().findViewById(R.id.layout_noDownLoadContent));
	    offLineSettingButton = (Button)(getActivity().findViewById(R.id.tv_off_line_setting));

		titleView = (TextView)(getActivity().findViewById(R.id.tvTitle));
		titleView.setText("离线下载");
		doneButton = (ImageView) (getActivity().findViewById(R.id.btnDone));

		cancelButton = (Button) (getActivity().findViewById(R.id.btn_cancleDownLoad));
		progressBar = (ProgressBar) (getActivity().findViewById(R.id.pb_downingProgress));
		progressText = (TextView) (getActivity().findViewById(R.id.tv_downingProcess));
		listView = (ListView) (getActivity().findViewById(R.id.lv_downLoadList));
		downloadLayout = (RelativeLayout) (getActivity().findViewById(R.id.layout_downLoad));
	}

	private void initData() {
		BaseApplication application = (BaseApplication) getActivity().getApplication();
		// Started before binding so the service keeps running after this fragment unbinds;
		// bindService with flags 0 does not create the service by itself.
		context.startService(new Intent(context, RssDownloadService.class));
	    application.setDefaultSite(Config.defaultSite);
	    String currentUser = UserPrefs.getUsername(context);
	    collectionDao = SettingsDao.getInstance(context.getApplicationContext());
	    collectionInfo = collectionDao.getSettings(currentUser);
	    // With no stored settings, a default for the current user with state 0 is used; it is not
	    // saved here.
	    if (collectionInfo == null) {
	        collectionInfo = new RssSettingsInfo();
	        collectionInfo.setUsername(currentUser);
	        collectionInfo.setState(0);
	    }
	    // onResume binds again; both calls use this fragment as the connection.
	    context.bindService(new Intent(context, RssDownloadService.class), this, 0);
	    RssDownloadClickListener clickListener = new RssDownloadClickListener(this);
	    offLineSettingButton.setOnClickListener(clickListener);
	    doneButton.setOnClickListener(clickListener);
	    cancelButton.setOnClickListener(clickListener);
	}
	
	final void openSettings() {
		startActivity(new Intent(context, RssDownloadSettingsActivity.class));
		// A slide-in animation replaces the default transition.
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}
	
	@Override
	public void onDestroy() {
		// Stops the service only when the controller has stopped, so downloads keep running after
		// the screen closes; if the service never connected, nothing is stopped.
		if (downloadManager != null && downloadManager.isStopped()) {
			context.stopService(new Intent(context, RssDownloadService.class));
		}
		Logger.log(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onResume() {
		Logger.log(TAG, "onResume");
		super.onResume();
		context.bindService(new Intent(context, RssDownloadService.class), this, 0);
	}

	@Override
	public void onPause() {
		// Unbinding on pause pairs with the rebinding in onResume.
		context.unbindService(this);
		Logger.log(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onStart() {
		Logger.log(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger.log(TAG, "onServiceConnected");
		binder = (RssDownloadBinder) service;
		if (binder != null) {
			// The queue is reloaded before it is read and handed to the adapter.
			binder.reload();
			collections = binder.getQueue();

			adapter = new DownloadListAdapter(context, collections);
			listView.setAdapter(adapter);
			
			downloadManager = binder.getDownloadState();
			// The per-user settings from initData serve as the completion listener.
			binder.setCompletionListener(collectionInfo);
			binder.setProgressListener(new RssDownloadCallback(this));
			
			// An idle controller is reset and restarted on every connect, including after a
			// resume.
			if (downloadManager != null && !downloadManager.isRunning()) {
				downloadManager.resetAll();
				downloadManager.start();
			}
			
			// An empty queue shows the no-download layout instead of the list and progress views.
			if (collections.size() <= 0) {
				downloadContentLayout.setVisibility(View.GONE);
				noDownloadLayout.setVisibility(View.VISIBLE);
			} else {
				downloadContentLayout.setVisibility(View.VISIBLE);
				noDownloadLayout.setVisibility(View.GONE);
				progressBar.setMax(collections.size() * 100);
	
				// Progress is read back from the controller, so a reopened screen matches the
				// download already under way.
				progressBar.setProgress(downloadManager.getProgressCount());
				progressText.setText(String.format("%d/%d",
						downloadManager.getCurrentIndex() + 1, collections.size()));
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.log(TAG, "onServiceConnected");
		if (binder != null) {
			// Detaching the callback keeps the service from updating this fragment's views after
			// the connection is lost.
			binder.setProgressListener((DownloadListener) null);
		}
	}
}
