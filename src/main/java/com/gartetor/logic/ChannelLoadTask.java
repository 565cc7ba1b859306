/*
 * Parses a JSON channel list in the background, converts each entry to an RssChannelInfo, marks
 * whether the current school and user already hold it in the collection DAO, and passes each
 * channel to the listener as progress. An optional Handler receives message 2 when work starts and
 * message 1 carrying the page result when parsing succeeds. The final list, or null when the
 * parser returns no page result, goes to the listener's onPostExecute.
 */
package com.gartetor.logic;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.gartetor.database.CollectionDao;
import com.gartetor.document.DocumentConverter;
import com.gartetor.document.LoadResult;
import com.gartetor.document.NPChannelInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.school.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class ChannelLoadTask extends BackgroundTask<String, RssChannelInfo, List<RssChannelInfo>> {

	private static final String TAG = ChannelLoadTask.class.getSimpleName();

	private Context context;
	private Handler handler;
	private TaskListener listener;
	private LoadResult pageInfo;
	private CollectionDao dataSource;

	@Override
	protected void onProgressUpdate(Object... values) {
		notifyProgress((RssChannelInfo[]) values);
	}

	/**
	 * The listener is called without null checks in every callback, so it must not be null.
	 */
	public ChannelLoadTask(Context context, TaskListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Sets status 2 when the DAO finds a record for the channel's site id under this school and
	 * username, otherwise 0; with no DAO set, the status is left untouched.
	 */
	protected void updateStatus(int schoolId, String username, RssChannelInfo channelInfo) {
		if (getDataSource() == null)
			return;

		if (getDataSource().getBySite(channelInfo.getSiteId(), schoolId, username) != null) {
			channelInfo.setStatus(2);
		} else {
			channelInfo.setStatus(0);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		listener.onPreExecute();
	}

	@Override
	protected void onPostExecute(List<RssChannelInfo> result) {
		super.onPostExecute(result);
		listener.onPostExecute(result);
	}

	protected void notifyProgress(RssChannelInfo... values) {
		super.onProgressUpdate(values);
		listener.onUpdateProgress(values[0]);
	}

	@Override
	protected List<RssChannelInfo> doInBackground(String... params) {
		if (handler != null)
			handler.obtainMessage(2).sendToTarget();

		List<RssChannelInfo> list = new ArrayList<RssChannelInfo>();
		ArrayList<NPChannelInfo> npList = new ArrayList<NPChannelInfo>();
		// 解析NP频道
		pageInfo = JsonResponseParser.parseNpChannelList(params[0], npList);

		// A null page result means nothing usable was parsed; the caller then receives null rather
		// than an empty list, and the handler gets no completion message.
		if (pageInfo == null) {
			Log.i(TAG, "has no data");
			list = null;
		} else {
			// npList对象转化为rssList
			convertChannels(npList, list);

			if (list.size() > 0) {
				// School id and username are read once from preferences rather than once per
				// channel.
				int schoolId = UserPrefs.getSchoolId(context);
				String username = UserPrefs.getUsername(context);

				for (RssChannelInfo channelInfo : list) {
					updateStatus(schoolId, username, channelInfo);
					this.publishProgress(channelInfo);
				}
			}

			if (handler != null)
				handler.obtainMessage(1, pageInfo).sendToTarget();
		}
		return list;
	}

	private void convertChannels(List<NPChannelInfo> src, List<RssChannelInfo> dest) {
		for (NPChannelInfo npChannelInfo : src) {
			dest.add(DocumentConverter.npChannelToChannelInfo(npChannelInfo));
		}
	}

	public CollectionDao getDataSource() {
		return dataSource;
	}

	public void setDataSource(CollectionDao dataSource) {
		this.dataSource = dataSource;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
