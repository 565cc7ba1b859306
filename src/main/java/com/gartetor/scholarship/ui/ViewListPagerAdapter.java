/*
 * Pager adapter over a fixed list of views. Each page is the view at its index; the view is added
 * to the pager when instantiated and removed when destroyed, and it also serves as the page's key
 * object.
 */
package com.gartetor.scholarship.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

//适配器
public class ViewListPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;
	
	public ViewListPagerAdapter(ArrayList<View> views){
		this.views=views;
	}
	
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {  
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
        // rebuild it.
        return POSITION_NONE;  
	} 
	
	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(views.get(arg1));
		return views.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This comparison works because instantiateItem returns the same view it added.
		return arg0 == (arg1);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null saves no adapter state, and restoreState ignores what it is given.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}
}
