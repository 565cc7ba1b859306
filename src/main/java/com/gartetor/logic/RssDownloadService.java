/*
 * Bound service that keeps the list of offline collections to download for the current user and
 * reconciles it when refresh is called. onCreate loads the collections from CollectionDao for the
 * school id and username in UserPrefs and creates the DownloadController. refresh stops the
 * controller if the account changed, then reloads the list when nothing is running. Otherwise it
 * asks the binder to remove items whose sites are no longer among the offline collections.
 */
package com.gartetor.logic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.gartetor.R;
import com.gartetor.database.CacheStorage;
import com.gartetor.database.CollectionDao;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.RssDownloadCollectionsInfo;
import com.gartetor.document.RssSettingsInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.school.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class RssDownloadService extends Service {

	private RssDownloadBinder binder = new RssDownloadBinder(this);
	Context appContext;
	List<RssDownloadCollectionsInfo> collections;
	RssDownloadCollectionsInfo currentCollection;

	private CollectionDao dataManager;
	CacheStorage settings;

	DownloadController syncTask;
	DownloadListener refreshTask;

	RssSettingsInfo pageInfo;
	private String schoolCode;

	private int userId;

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		this.appContext = getBaseContext();
		collections = new ArrayList<RssDownloadCollectionsInfo>();
		dataManager = CollectionDao.getInstance(this);
		loadCollections();
		syncTask = new DownloadController(this);
		ActionLogger.downloadSubscribe(appContext);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void loadCollections() {
		List<RssCollectionsInfo> temp = dataManager.getOfflineCollections(
				UserPrefs.getSchoolId(this), UserPrefs.getUsername(this));

		// The list is cleared before refilling, so repeated loads do not duplicate entries; a null
		// query result leaves it empty.
		collections.clear();
		if (temp != null) {
			for (RssCollectionsInfo i : temp) {
				// Collections whose name starts with the fixed-site header string are left out of
				// the download list.
				if (i.getName().startsWith(
						getString(R.string.fixed_site_id_header))) {
					continue;
				}
				RssDownloadCollectionsInfo collection = new RssDownloadCollectionsInfo(
						i);
				collections.add(collection);
			}
		}
	}

	public void refresh() {
		// The first refresh always counts as a change, because schoolCode starts as null and
		// userId as 0.
		if (isAccountChanged()) {
			schoolCode = UserPrefs.getUsername(appContext);
			userId = UserPrefs.getSchoolId(appContext);
			syncTask.stop();
		}
		if (!syncTask.isRunning()) {
			loadCollections();
		} else if (collections != null) {
			List<RssCollectionsInfo> temp = dataManager
					.getOfflineCollections(UserPrefs.getSchoolId(this),
							UserPrefs.getUsername(this));
			// check if some sites were unsubscribed during downloading.
			if (temp != null) {
				RssDownloadCollectionsInfo collection;
				// i is stepped back after each removal request, so the same index is checked
				// again.
				for (int i = 0; i < collections.size(); i++) {
					collection = collections.get(i);
					if (!containsSite(collection.getName(), temp)) {
						binder.removeItem(collection);
						i--;
					}
				}
			}
		}
	}

	private boolean isAccountChanged() {
		// A userId of 0 or less also counts as a change, so a non-positive school id from
		// UserPrefs stops the controller on every refresh.
		return schoolCode == null
				|| userId <= 0
				|| !schoolCode.equals(UserPrefs.getUsername(appContext))
				|| userId != UserPrefs.getSchoolId(appContext);
	}

	private boolean containsSite(String its, List<RssCollectionsInfo> list) {
		// Sites are matched by exact name.
		for (RssCollectionsInfo site : list) {
			if (site.getName().equals(its)) {
				return true;
			}
		}
		return false;
	}

}
