/*
 * Turns one RSS channel into a collection record and saves it through CollectionDao, tagged with
 * the signed-in user and school from UserPrefs. Afterwards onPostExecute passes the null result to
 * an optional TaskListener and drops both the context and the listener, so each instance serves
 * one run.
 */
package com.gartetor.logic;

import android.content.Context;
import android.text.format.DateFormat;

import com.gartetor.database.CollectionDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.image.path.CachePaths;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;

import java.io.File;
import java.util.Date;

public class ChannelCollectionTask extends BackgroundTask<RssChannelInfo, Void, Void> {

	private Context context;
	private TaskListener listener;
	private CollectionDao collectionsStore;

	public ChannelCollectionTask(Context context, CollectionDao collectionsStore) {
		this.context = context;
		this.collectionsStore = collectionsStore;
	}

	@Override
	protected Void doInBackground(RssChannelInfo... params) {
		// Only the first parameter is read. A null channel or a null store ends the run without
		// saving anything.
		RssChannelInfo info = params[0];
		if (info == null || collectionsStore == null) {
			return null;
		}

		// 在本地库中创建一个对应的collections
		String fileName = info.getSiteId();
		// This is the image cache path for the site. It becomes the creator only when the channel
		// type is neither 2 nor 3.
		String cover = CachePaths.getImagesDir() + File.separator + fileName;

		RssCollectionsInfo collectionsInfo = new RssCollectionsInfo();
		collectionsInfo.setName(info.getSiteId());
		collectionsInfo.setCover(info.getTitle());
		long now = System.currentTimeMillis();
		String publisher = DateFormat.format("yyyy-MM-dd", new Date(now)) .toString(); 
		collectionsInfo.setPublisher(publisher);
		collectionsInfo.setUpdateTime(now);
		collectionsInfo.setType(0);
		collectionsInfo
				.setSubscribeCount(info.getChannelType());
		if (info.getChannelType() == 2) {
			collectionsInfo.setCreator(info.getUrl());
		} else if (info.getChannelType() == 3) {
			collectionsInfo.setCollectionId(info.getCollectionId());
			collectionsInfo.setCreator(info.getUrl());
		} else {
			collectionsInfo.setCreator(cover);
		}

		String owner = UserPrefs.getUsername(context);
		int schoolId = UserPrefs.getSchoolId(context);

		// The owner name goes in the url field and the school id goes in the rank field.
		collectionsInfo.setUrl(owner);
		collectionsInfo.setRank(schoolId);
		collectionsStore.save(collectionsInfo);

		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (listener != null) {
			listener.onPostExecute(result);
		}
		this.context = null;
		listener = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}
