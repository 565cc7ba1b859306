/*
 * Feeds an expandable list of province groups, each holding school names; groups and children are
 * parallel lists, so children.get(i) holds the schools of groups.get(i). Group rows and child rows
 * are inflated from separate layouts and recycled through a ProvinceViewHolder kept as each view's
 * tag. A group row switches its indicator image by expansion state. Both lists are held as passed
 * in, so changes to them show once the list redraws.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.scholarship.DrawableRes;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/*学校列表数据适配器*/
public class ProvinceSchoolAdapter extends BaseExpandableListAdapter {

	private LayoutInflater groupInflater;
	private LayoutInflater childInflater;
	private ArrayList<String> groups; 
	/**
	 * Must have an entry for every group position; getChildrenCount and getChildView index it by
	 * group position.
	 */
	private ArrayList<List<String>>  children;

	private int groupLayoutResId = LayoutRes.book_detail_collected_group_item;
	private int childLayoutResId = LayoutRes.book_detail_collected_child_item;

	public ProvinceSchoolAdapter(
			Context context, ArrayList<String> groupNames, ArrayList<List<String>> schoolNames) {
		this.groups = groupNames;
		this.children = schoolNames;
		this.groupInflater = LayoutInflater.from(context);
		this.childInflater = LayoutInflater.from(context);
		
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within a group, so children of different groups share ids, and
		// hasStableIds reports false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ProvinceViewHolder holder;
		if (convertView == null) {
			holder = new ProvinceViewHolder(this);
			// Group and child rows come from different layouts, so a recycled tag holds only its
			// own kind's fields: nameView and indicatorView for groups, nameView alone for
			// children.
			convertView = groupInflater.inflate(groupLayoutResId, null);
			holder.nameView = (TextView) convertView.findViewById(IdRes.tvProvince);
			holder.indicatorView = (ImageView) convertView.findViewById(IdRes.ivIndicator);
			convertView.setTag(holder);
		} else {
			holder = (ProvinceViewHolder) convertView.getTag();
		}
		// Only an empty group list skips the text; otherwise groupPosition is read directly.
		if (groups.size() > 0) {
			holder.nameView.setText(groups.get(groupPosition));
		}
		// 根据列表的展开状态设定列表指示器
		holder.indicatorView.setBackgroundResource(DrawableRes.group_indicator_down);
		// The down arrow is set first so that a recycled row from an expanded group is reset; it
		// is then replaced by the up arrow only while this group is expanded.
		if (isExpanded) {
			holder.indicatorView.setBackgroundResource(DrawableRes.group_indicator_up);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ProvinceViewHolder holder;
		if (convertView == null) {
			holder = new ProvinceViewHolder(this);
			convertView = childInflater.inflate(childLayoutResId, null);
			holder.nameView = (TextView) convertView.findViewById(IdRes.tvSchool);
			convertView.setTag(holder);
		} else {
			holder = (ProvinceViewHolder) convertView.getTag();
		}
		// This checks only that some group exists; childPosition is then read from the chosen
		// group's own list.
		if (!children.isEmpty()) {
			holder.nameView.setText(children.get(groupPosition).get(childPosition));
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false for every child keeps school rows from being selected or clicked.
		return false;
	}
}
