/*
 * List adapter over RssCollectionsInfo rows, each a name plus a checkbox. A row is checked when
 * its type is 1; clicks go through a per-row CheckBoxClickListener that updates the item and calls
 * the listener set with setCheckListener.
 */
package com.gartetor.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.R;
import com.gartetor.document.RssCollectionsInfo;

import java.util.List;

public class CollectionsAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	List<RssCollectionsInfo> items;

	public CollectionsAdapter(Context context,
			List<RssCollectionsInfo> collectionsList) {
		this.context = context;
		items = collectionsList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the view holder stored in the tag, so the findViewById lookups run
		// only once per view.
		CollectionViewHolder holder = null;
		RssCollectionsInfo collections = items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_setting_list_item,
					null);
			holder = new CollectionViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_downsetting_selectedName);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_downSetting_selectedName);
			convertView.setTag(holder);
		} else {
			holder = (CollectionViewHolder) convertView.getTag();
		}
		holder.nameView.setText(collections.getCover());
		// Only type 1 counts as checked; both branches set the box, so a recycled view doesn't
		// keep the previous row's state.
		if(collections.getType() == 1){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		// Replaced on every bind because a recycled checkbox must report its current position.
		holder.checkBox.setOnClickListener(new CheckBoxClickListener(this,
				position));
		return convertView;
	}

	/**
	 * May be null; CheckBoxClickListener checks it before calling.
	 */
	RssCollectionsCallback listener;

	public void setCheckListener(RssCollectionsCallback callback) {
		listener = callback;
	}
}
