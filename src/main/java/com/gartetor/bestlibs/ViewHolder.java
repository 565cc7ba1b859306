/*
 * Caches the views of one MyLibsAdapter row so getView can rebind a recycled row without looking
 * each view up again.
 */
package com.gartetor.bestlibs;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
	public TextView tvDate;	
	public TextView tvNumber;
	public LinearLayout llPic;
	public ImageView ivPicture;
	public TextView tvGood;
	public LinearLayout llPraise;
	public TextView tvContent;
	public ImageView ivCheck;
	public TextView tvUnPassed;
	public ProgressBar pbDelete;
	public ImageView ivDelete;
	final MyLibsAdapter adapter;

	ViewHolder(MyLibsAdapter adapter) {
		this.adapter = adapter;
	}
}
