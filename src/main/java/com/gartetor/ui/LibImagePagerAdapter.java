/*
 * Pager adapter over the image activity's imageInfos that also drives paging. Building a page may
 * broadcast a load-more request, chosen by which list opened the activity.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.gartetor.AppActions;
import com.gartetor.bestlibs.BestLibsFragment;
import com.gartetor.bestlibs.MyBestLibsFragment;
import com.gartetor.bestlibs.BestLibsFragment2;

/**
 * Builds one ImageDetailFragment per entry in the activity's imageInfos. FragmentStatePagerAdapter
 * creates pages on demand and keeps their saved state.
 */
class LibImagePagerAdapter extends FragmentStatePagerAdapter {

	public LibImagePagerAdapter(BestBeautifulLibImageActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count reads imageInfos live, so after the list grows the adapter needs
		// notifyDataSetChanged before the pager shows the new pages.
		return activity.imageInfos.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public Fragment getItem(int position) {
		final ImageDetailFragment fragment = new ImageDetailFragment(activity);
		final Bundle args = new Bundle();
		// The page index goes in the arguments so the fragment can find its imageInfos entry.
		args.putInt("position", position);
		fragment.setArguments(args);

		// For each source (newest, my, search), a request goes out only when that list's static
		// counters say more pages remain and the page being built is the second to last. For
		// example, with 20 entries, building position 18 fires it. A from value matching none of
		// the three sends nothing.
		if (activity.from.equals("newest")) {
			if (BestLibsFragment2.page < BestLibsFragment2.total && position == activity.imageInfos.size() - 2) {// 拉取下一页
				Intent intent = new Intent();
				intent.setAction(AppActions.loadNextPageAction);
				activity.sendBroadcast(intent);
			}
		} else if (activity.from.equals("my")) {
			if (MyBestLibsFragment.page < MyBestLibsFragment.totalPages && position == activity.imageInfos.size() - 2) {// 拉取下一页
				// The my and search sources use their own broadcast actions rather than
				// loadNextPageAction.
				Intent intent = new Intent("com.superlib.getNextPageAction");
				activity.sendBroadcast(intent);
			}
		} else if (activity.from.equals("search")) {
			if(BestLibsFragment.pageIndex < BestLibsFragment.totalCount && position==activity.imageInfos.size()-2){
				Intent intent = new Intent();
				intent.setAction("com.superlib.getNextPageAction4Search");
				activity.sendBroadcast(intent);
			}
		}
		return fragment;
	}
	
	private BestBeautifulLibImageActivity activity;
}
