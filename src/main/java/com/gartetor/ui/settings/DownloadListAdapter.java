/*
 * List adapter for the offline download queue: each row shows an item's name, a state icon and an
 * optional label, picked from its download status. Status -1 shows the waiting icon, -2 the error
 * icon, -3 a cancel label, 0 to 99 a running percentage and 100 the done icon; rows reuse a
 * DownloadViewHolder kept in the view's tag.
 */
package com.gartetor.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.gartetor.document.RssDownloadCollectionsInfo;

import java.util.List;

public class DownloadListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	List<RssDownloadCollectionsInfo> items;

	public DownloadListAdapter(Context context,
			List<RssDownloadCollectionsInfo> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int id) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadViewHolder holder = null;
		RssDownloadCollectionsInfo downloadInfo = items.get(position);
		if (convertView == null) {
			holder = new DownloadViewHolder();
			convertView = inflater.inflate(R.layout.download_list_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_downloadName);
			holder.labelView = (TextView) convertView
					.findViewById(R.id.tv_downloadLable);
			holder.stateView = (ImageView) convertView
					.findViewById(R.id.iv_downloadState);
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		holder.nameView.setText(downloadInfo.getCover());
		// Each branch sets only some of icon, label text and label visibility, so whatever a
		// branch leaves alone keeps what the recycled view showed before.
		if (downloadInfo.getDownloadStatus() == -1) {
			holder.stateView
					.setBackgroundResource(R.drawable.rss_offline_downloading_waiting);
			holder.labelView.setVisibility(View.GONE);
		} else if (downloadInfo.getDownloadStatus() == -2) {
			holder.stateView
					.setBackgroundResource(R.drawable.rss_offline_downloading_error);
			holder.labelView.setVisibility(View.GONE);
			// The label is hidden on the line above, so this text stays out of sight unless a
			// later bind shows the label.
			holder.labelView.setText("下载失败");
		} else if (downloadInfo.getDownloadStatus() == -3) {
			// Only the label text changes here; the icon and visibility stay as the view last had
			// them.
			holder.labelView.setText("取消下载");
		} else if (downloadInfo.getDownloadStatus() >= 0
				&& downloadInfo.getDownloadStatus() < 100) {
			holder.stateView
					.setBackgroundResource(R.drawable.rss_offline_downloading);
			holder.labelView.setText(downloadInfo.getDownloadStatus() + "%");
			holder.labelView.setVisibility(View.VISIBLE);
		} else if (downloadInfo.getDownloadStatus() == 100) {
			holder.labelView.setVisibility(View.GONE);
			holder.stateView
					.setBackgroundResource(R.drawable.rss_offline_downloading_done);
		}
		return convertView;
	}
}
