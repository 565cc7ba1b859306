/*
 * Holds one series header in the download list: its view, which also holds the item rows, its
 * title, its series id and its item holders.
 */
package com.gartetor.coursedownload;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

class GroupHolder {
	public View view;
	public ViewGroup container;
	public TextView titleView;
	public String key;
	public Set<DownloadItemHolder> children;
	final CourseDownloadFragment owner;
	public GroupHolder(CourseDownloadFragment owner){
		this.owner = owner;
		children = new HashSet<DownloadItemHolder>();
	}
}
