/*
 * Toggles a channel's or web app's subscription when its row button is tapped, treating add state
 * 2 as subscribed and setting 0 on removal. Removal flips the state and icon at once, deletes the
 * stored entry through the adapter's subscriber and fires onResourceRemoved straight away. Adding
 * flips them and starts a save task, and its callback fires onResourceAdded when that task
 * finishes. Any other item type only records the click time.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.ImageButton;

import com.app.R;
import com.gartetor.document.IResourceInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.database.AppSettings;
import com.gartetor.logic.ChannelCollectionTask;
import com.gartetor.logic.WebAppSaveTask;
import com.gartetor.school.UserPrefs;

class ResourceAddClickListener implements View.OnClickListener {
    final ResourceAdapter adapter;
	private IResourceInfo info;
	public ResourceAddClickListener(ResourceAdapter adapter, IResourceInfo ci) {
		this.adapter = adapter;
		this.info = ci;
	}

	@Override
	public void onClick(View v) {
		if (info instanceof RssChannelInfo) {
			RssChannelInfo ci = (RssChannelInfo) info;
			// state 2 means already added: a click removes it, otherwise adds it
			if (ci.getAddState() == 2) {
				// State and icon change before the store delete, so the row updates even when no
				// subscriber is set.
				ci.setAddState(0);
				((ImageButton) v).setImageResource(R.drawable.channel_btn_add);
				if (adapter.subscriber != null) {
					int schoolId = UserPrefs.getSchoolId(v.getContext());
					String loginname = UserPrefs.getUsername(v.getContext());
					// The stored entry is matched on site id together with the school id and
					// username of the current user.
					adapter.subscriber.delete(ci.getSiteId(), schoolId, loginname);
				}
				if (adapter.actionListener != null) {
					adapter.actionListener.onResourceRemoved(adapter.sourceId, ci);
				}
			} else {
				// The icon switches before the save runs, so the button shows done while the task
				// is still working.
				ci.setAddState(2);
				((ImageButton)v).setImageResource(R.drawable.rss_offline_downloading_done);
				ChannelCollectionTask task = new ChannelCollectionTask(v.getContext(), adapter.subscriber);
				task.setListener(new ChannelSubscribeTask(this, ci));
				task.execute(new RssChannelInfo[]{ci});
				
			}
		} else if (info instanceof WebAppInfo) {
			WebAppInfo wai = (WebAppInfo) info;
			if (wai.getAddState() == 2) {
				wai.setAddState(0);
				((ImageButton) v).setImageResource(R.drawable.channel_btn_add);
				if (adapter.subscriber != null) {
					int schoolId = UserPrefs.getSchoolId(v.getContext());
					String loginname = UserPrefs.getUsername(v.getContext());
					// Web apps are deleted by name rather than by site id, with the same school
					// and user scoping.
					adapter.subscriber.delete(wai.getName(), schoolId, loginname);
				}
				if (adapter.actionListener != null) {
					adapter.actionListener.onResourceRemoved(adapter.sourceId, wai);
				}
			} else {
				wai.setAddState(2);
				((ImageButton) v).setImageResource(R.drawable.rss_offline_downloading_done);
				
				WebAppSaveTask task = new WebAppSaveTask(v.getContext(), adapter.subscriber);
				task.setListener(new WebAppSubscribeTask(this, wai));
				task.execute(new WebAppInfo[]{wai});
			}
		}
		// Recorded on every click, including item types that neither branch handles.
		AppSettings.saveLastClickTime(v.getContext(), System.currentTimeMillis());
	}
}
