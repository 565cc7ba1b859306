/*
 * Binds a list of maps, each holding a JourCategoryInfo under "categoryInfo", to text rows that
 * show the category name. A JourCategoryHolder stored in the row view's tag caches the image, name
 * and arrow views, so recycled rows skip those lookups. The list is kept by reference, and changes
 * show after notifyDataSetChanged.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.scholarship.ResId;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.document.JourCategoryInfo;

import java.util.List;
import java.util.Map;

public class JourCategoryAdapter extends BaseAdapter{

	private List<Map<String, Object>> items;
	private LayoutInflater inflater;
	private int itemLayoutId;
	
	public JourCategoryAdapter(Context context, List<Map<String, Object>> items){
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		itemLayoutId = LayoutRes.list_item_only_text;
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
		// Every row reports id 0; click handling goes by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JourCategoryHolder holder =null;
		if(convertView == null){
			holder = new JourCategoryHolder(this);
			convertView = inflater.inflate(itemLayoutId, null);
			holder.cateImage = (ImageView) convertView.findViewById(ResId.ivCateImg);
			holder.nameView = (TextView)convertView.findViewById(ResId.tvName);
			holder.rightArrow = (ImageView) convertView.findViewById(ResId.ivRight);
			convertView.setTag(holder);
		}else{
			holder = (JourCategoryHolder) convertView.getTag();
		}
		// Visibility is reset on every bind because a recycled row keeps the state left by its
		// previous use; each row shows the image and hides the arrow.
		holder.cateImage.setVisibility(View.VISIBLE);
		holder.rightArrow.setVisibility(View.GONE);
		// The "categoryInfo" entry has to be a JourCategoryInfo, or this cast throws.
		JourCategoryInfo info = (JourCategoryInfo) items.get(position).get("categoryInfo");
		holder.nameView.setText(info.getName());
		return convertView;
	}
}
