/*
 * Backs a list of RssCataInfo categories. It inflates one row layout per item and reuses rows
 * through a CataViewHolder stored as each view's tag. The displayMode field picks how getView
 * fills a row: 5, the default, shows name and summary, while 3 or 4 show only the padded name and
 * hide the summary.
 */
package com.gartetor.ui.contentcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartetor.document.RssCataInfo;

import java.util.List;

public class CataListAdapter extends BaseAdapter {
	private List<RssCataInfo> cataList;
	private LayoutInflater inflater;
	private int itemLayoutId;
	/**
	 * Any value other than 3, 4 or 5 makes getView set no text on the row.
	 */
	private int displayMode = 5;

	public CataListAdapter(Context context, List<RssCataInfo> categories, int itemLayoutId) {
		this.cataList = categories;
		this.itemLayoutId = itemLayoutId;
		inflater = LayoutInflater.from(context);
	}

	public void clear() {
		cataList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Unlike clear, add does not call notifyDataSetChanged, so a caller that adds items must
	 * notify afterwards.
	 */
	public void add(RssCataInfo channel) {
		cataList.add(channel);
	}

	@Override
	public int getCount() {
		return cataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getCata(position);
	}

	public RssCataInfo getCata(int position) {
		return cataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CataViewHolder holder;
		if (convertView == null) {
			holder = new CataViewHolder(this);
			convertView = inflater.inflate(itemLayoutId, null);
			holder.name = (TextView) convertView.findViewById(com.res.Ids.tvRssCataItemName);
			holder.summary = (TextView) convertView.findViewById(com.res.Ids.tvRssCataItemAbstract);
			convertView.setTag(holder);
		} else {
			holder = (CataViewHolder) convertView.getTag();
		}
		RssCataInfo cata = cataList.get(position);
		if (displayMode == 5) {
			holder.name.setText(cata.getName());
			holder.summary.setText(cata.getSummary());
		} else if (displayMode == 3 || displayMode == 4) {
			holder.name.setText(cata.getName());
			holder.name.setPadding(10, 3, 3, 5);
			holder.summary.setVisibility(View.GONE);
		}
		return convertView;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}
}
