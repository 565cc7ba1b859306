/*
 * Binds a list of NamedInfo to rows of select_school_list_item, showing each name and showing the
 * right arrow only for AreaInfo entries. The list is held by reference and returned by getItems,
 * so changes made to it appear after notifyDataSetChanged.
 */
package com.gartetor.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.document.NamedInfo;
import com.gartetor.school.document.AreaInfo;

import java.util.List;

/**
 * 扩展{@link android.widget.BaseAdapter}实现学校目录适配器以显示NamedInfo
 * 的列表,如区县地区、学校。
 *
 */
public class SchoolListAdapter extends BaseAdapter {

	private final String TAG = SchoolListAdapter.class.getSimpleName();
	private Context context;
	private LayoutInflater inflater;
	private List<NamedInfo> items;
	private int itemLayoutRes;

	private int selectedPosition = -1;

	public SchoolListAdapter(Context context, List<NamedInfo> items){
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		itemLayoutRes = R.layout.select_school_list_item;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and their child views are cached in a ViewHolder tag; recycled
		// rows reuse them.
		if(convertView == null){
			holder = new ViewHolder(this);
			convertView = inflater.inflate(itemLayoutRes, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.school_name);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.ivRightArray);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		NamedInfo nameInfo = items.get(position);
		// A null item or a null name leaves the text the recycled row last showed.
		if (nameInfo != null && nameInfo.getName() != null) {
			holder.nameView.setText(nameInfo.getName());
		}
		// Visibility is set in both branches because a recycled row may carry the other state.
		if (nameInfo instanceof AreaInfo) {
			holder.arrowView.setVisibility(View.VISIBLE);
		} else {
			holder.arrowView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public List<NamedInfo> getItems() {
		return items;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

}
