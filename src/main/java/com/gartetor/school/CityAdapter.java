/*
 * List adapter that shows one row per city, with only the city name filled in, and handles taps on
 * its own rows. The constructor registers the adapter as the list's click listener, but the caller
 * still has to set it as the list's adapter. A tap opens SelectSchoolActivity for that city
 * through the fragment, so the result comes back to the fragment under request code 1.
 */
package com.gartetor.school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.school.document.CityInfo;

import java.util.List;

public class CityAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Context context;
	private ListView listView;
	private List<CityInfo> cities;
	private Fragment fragment;

	public CityAdapter(Context context, Fragment fragment, ListView listView, List<CityInfo> cities) {
		this.context = context;
		this.cities = cities;
		this.listView = listView;
		this.listView.setOnItemClickListener(this);
		this.fragment = fragment;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, which change when the list changes, in line with hasStableIds
		// returning false.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		// A row is inflated only when no recycled view is offered; the holder stored as the view's
		// tag lets reused rows skip the findViewById calls.
		if (convertView == null) {
			holder = new CityViewHolder(this);
			convertView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_city_child, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			holder.indicatorView = (ImageView) convertView.findViewById(R.id.ivIndicator);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		CityInfo info = cities.get(position);
		holder.nameView.setText(info.getName());
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header views, so the header count is subtracted and a tap on a
		// header gives a negative index that is ignored; e.g. with one header, a tap at 3 picks
		// city 2.
		position = position - listView.getHeaderViewsCount();
		if (position < 0) {
			return;
		}
		CityInfo city = cities.get(position);
		Intent it = new Intent(context, SelectSchoolActivity.class);
		it.putExtra("cityId", city.getId());
		it.putExtra("cityName", city.getName());
		// Starting through the fragment sends onActivityResult to the fragment; the transition
		// call below needs context to be an Activity, or the cast fails.
		fragment.startActivityForResult(it, 1);
		((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

}
