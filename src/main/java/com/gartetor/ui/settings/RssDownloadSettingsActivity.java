/*
 * Shows the user's offline-download channel list with two switches, one for Wi-Fi-only downloading
 * and one that takes every listed channel offline or back online. Tapping a row flips its type
 * between 1 (offline) and 0, marks it in CollectionDao, and adds or removes a download entry on
 * the download service's binder; downloadedCount follows the type-1 rows so the all-channels
 * switch can mirror them. The binder and download controller arrive asynchronously from
 * bindService, so until then changes reach only the database. Settings are read per username from
 * SettingsDao, and onResume reloads the list whenever the stored collections timestamp has
 * changed.
 */
package com.gartetor.ui.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.R;
import com.elnoren.core.WeiboPlatform;
import com.gartetor.database.AppSettings;
import com.gartetor.database.CollectionDao;
import com.gartetor.database.SettingsDao;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.RssDownloadCollectionsInfo;
import com.gartetor.document.RssSettingsInfo;
import com.gartetor.logic.DownloadController;
import com.gartetor.logic.RssDownloadBinder;
import com.gartetor.logic.RssDownloadService;
import com.gartetor.school.UserPrefs;
import com.gartetor.widget.Switch;

import java.util.ArrayList;
import java.util.List;

public class RssDownloadSettingsActivity extends WeiboPlatform implements
		ServiceConnection, View.OnClickListener, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {
	private TextView titleView;
	private Button backButton;
	private ListView downloadList;
	private Context context;
	private Switch allOnlineSwitch;
	private Switch wifiSwitch;
	private GestureDetector gestureDetector;
	private List<RssCollectionsInfo> collections;
	private CollectionsAdapter adapter;
	private CollectionDao rssDao;
	private RssSettingsInfo settings;
	private SettingsDao settingsDao;
	/**
	 * Collections timestamp seen at the last load; onResume compares it with the stored one to
	 * decide whether to reload.
	 */
	private long lastTimestamp = 0;
	/**
	 * Null until onServiceConnected, so every binder call below is guarded and is skipped before
	 * the service connects.
	 */
	private RssDownloadBinder binder;
	private DownloadController controller;
	/**
	 * Count of listed collections whose type is 1; matching collections.size() is what ticks the
	 * all-channels switch.
	 */
	private int downloadedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_download_settings);
		context = this;
		initViews();
		initGesture();
		initData();
		
		Intent service = new Intent(this, RssDownloadService.class);
        // With flags 0 the bind does not create the service, so onServiceConnected runs only once
        // RssDownloadService exists.
        bindService(service, this, 0);
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("离线管理");
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		downloadList = (ListView) findViewById(R.id.lv_downLoadSettingList);
		wifiSwitch = (Switch) findViewById(R.id.swh_OnlyWifi);
		allOnlineSwitch = (Switch) findViewById(R.id.swh_AllOnline);
	}
	
	private void initGesture() {
		gestureDetector = new GestureDetector(this,
				new RssDownloadSettingsTask(this, this));
	}
	
	private void initData() {
		// 读取数据库
		rssDao = CollectionDao.getInstance(getApplicationContext());
		collections = new ArrayList<RssCollectionsInfo>();
		// Runs before the switch listeners are attached below, so a setChecked(true) inside it
		// does not reach onCheckedChanged on the first load.
		loadCollections();
		adapter = new CollectionsAdapter(this, collections);
		adapter.setCheckListener(new RssCollectionsForwarder(this));
		downloadList.setAdapter(adapter);
		downloadList.setOnItemClickListener(this);

		String ownerId = UserPrefs.getUsername(this);
		settingsDao = SettingsDao.getInstance(getApplicationContext());
		settings = settingsDao.getSettings(ownerId);
		// A user with no stored settings gets a default with Wi-Fi-only off; it is written to
		// SettingsDao only when the Wi-Fi switch is toggled.
		if (settings == null) {
			settings = new RssSettingsInfo();
			settings.setUsername(ownerId);
			settings.setOnlyWifi(0);
		}
		wifiSwitch.setChecked(settings.getOnlyWifi() == 1 ? true : false);
		wifiSwitch.setOnCheckedChangeListener(this);
		allOnlineSwitch.setOnCheckedChangeListener(this);
		
		lastTimestamp = AppSettings.getCollectionsTimestamp(this);
	}
	
	/**
	 * Applies one row's new offline state to the service queue, the database and the counter, and
	 * keeps the all-channels switch in step.
	 */
	public void updateDownload(RssCollectionsInfo collection, boolean selected) {
		RssDownloadCollectionsInfo download = new RssDownloadCollectionsInfo(collection);
		if (selected) {
			if (binder != null) {
				binder.addItem(download);
			}
			rssDao.markOffline(UserPrefs.getSchoolId(context), UserPrefs.getUsername(context), collection.getName()); // 标记离线
			downloadedCount++;
			// Example: 3 listed channels with 2 offline; selecting the third raises the count to
			// 3, which equals the size, so the switch is ticked with its listener attached.
			if (downloadedCount == collections.size()) {
				allOnlineSwitch.setChecked(true);
			}
		} else {
			rssDao.markOnline(UserPrefs.getSchoolId(context), UserPrefs.getUsername(context), collection.getName()); // 取消离线
			// Unticked without its listener, which would take every channel offline-off.
			allOnlineSwitch.setOnCheckedChangeListener(null);
			allOnlineSwitch.setChecked(false);
			allOnlineSwitch.setOnCheckedChangeListener(this);
			downloadedCount--;
			if (binder != null) {
				binder.removeItem(download);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads only when the stored timestamp differs, so returning with unchanged collections
		// keeps the current rows and their states.
		long ts = AppSettings.getCollectionsTimestamp(this);
		if (ts != lastTimestamp) {
			lastTimestamp = ts;
			loadCollections();
			adapter.notifyDataSetChanged();
		}
	}

	public void loadCollections() {
		List<RssCollectionsInfo> list = rssDao.getBySchoolAndOwner(
				UserPrefs.getSchoolId(context), UserPrefs.getUsername(context));
		collections.clear();
		downloadedCount = 0;
		if (list != null) {
			for (RssCollectionsInfo item : list) {
				// Names starting with the fixed-site header are skipped; of the rest, only those
				// whose subscribe count is 5 or 2 are listed.
				if (item.getName().startsWith(getString(R.string.fixed_site_id_header))) {
					// do nothing
				} else if (item.getSubscribeCount() == 5 || item.getSubscribeCount() == 2) {
					collections.add(item);
					if (item.getType() == 1) {
						downloadedCount++;
					}
				}
			}
		}
		// With no listed collections both sides are 0, so an empty list still ticks the
		// all-channels switch.
		if (downloadedCount == collections.size()) {
			allOnlineSwitch.setChecked(true);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(backButton)) {
			onBackPressed();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		unbindService(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The settings object is handed to the binder as its completion listener, and the
		// controller is taken from it for the Wi-Fi switch.
		binder = (RssDownloadBinder)service;
		if (binder != null) {
			binder.setCompletionListener(settings);
			controller = binder.getDownloadState();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rejects positions outside the list.
		if (position < 0 || position >= collections.size()) return;
		RssCollectionsInfo item = collections.get(position);
		// The row's type is flipped before updateDownload, so it already holds the new state when
		// the counter and switch are updated.
		if (item.getType() == 1) {
			item.setType(0);
			updateDownload(item, false);
		} else {
			item.setType(1);
			updateDownload(item, true);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Wi-Fi-only is stored as 1 or 0 and saved at once.
		if (buttonView.getId() == R.id.swh_OnlyWifi) {
			settings.setOnlyWifi(isChecked ? 1 : 0);
			settingsDao.saveSettings(settings);
			if (!isChecked) {
				// Turning Wi-Fi-only off restarts downloading only when a controller exists and is
				// both stopped and disabled, so a running download is not started twice.
				if (controller != null && !controller.isRunning() && !controller.isEnabled()) {
					controller.setEnabled(true);
					controller.start();
				}
			}
		} else if (buttonView.getId() == R.id.swh_AllOnline) {
			int uid = UserPrefs.getSchoolId(this);
			String username = UserPrefs.getUsername(this);
			// Only type-0 rows are queued and marked, so channels that are already offline are not
			// added to the binder again.
			if (isChecked) {
				for (RssCollectionsInfo item : collections) {
					if (item.getType() == 0) {
						item.setType(1);
						RssDownloadCollectionsInfo download = new RssDownloadCollectionsInfo(item);
						if (binder != null) {
							binder.addItem(download);
						}
						rssDao.markOffline(uid, username, item.getName());
					}
				}
				downloadedCount = collections.size();
				adapter.notifyDataSetChanged();
			} else {				
				// Every row is marked online and the whole queue is cleared in one call rather
				// than item by item.
				for (RssCollectionsInfo item : collections) {
					item.setType(0);
					rssDao.markOnline(uid, username, item.getName());
				}
				if (binder != null) {
					binder.clearAll();
				}
				downloadedCount = 0;
				adapter.notifyDataSetChanged();
			}
		}
		
	}
}
