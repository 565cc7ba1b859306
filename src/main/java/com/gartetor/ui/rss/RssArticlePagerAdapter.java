/*
 * Feeds a ViewPager with one fragment per channel item, choosing the fragment type from the item's
 * readCount: book detail for 11, journal detail for 12, article otherwise. The list passed to the
 * constructor is kept by reference, so clear, add and addAll change the caller's list too. None of
 * them notifies the pager. setPrimaryItem refreshes an article fragment once each time it becomes
 * the current page.
 */
package com.gartetor.ui.rss;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.gartetor.document.DocumentConverter;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.Logger;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.BookDetailFragment;
import com.gartetor.scholarship.ui.JournalDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class RssArticlePagerAdapter extends FragmentStatePagerAdapter {
	private static final String TAG = RssArticlePagerAdapter.class.getSimpleName();
	private ArrayList<RssChannelItemInfo> items;
	private Fragment currentFragment;
	private String keyword = "";
	
	public RssArticlePagerAdapter(FragmentManager fm, ArrayList<RssChannelItemInfo> items) {
		super(fm);
		this.items = items;
	}

	@Override
	public Fragment getItem(int position) {
		RssChannelItemInfo item = items.get(position);
		Fragment fragment;
		// Book details go in as detail type 3, with the item's author and summary values carried
		// under extraDxNumberUrl and extraDKey.
		if (item.getReadCount() == 11) {// 资源详情
			Bundle bundle = new Bundle();
			SearchResultInfo book = DocumentConverter.toSearchResultInfo(item);
			bundle.putInt(BookDetailActivity.extraType, 3);
			bundle.putParcelable(BookDetailActivity.extraSearchResultInfo, book);
			bundle.putString(BookDetailActivity.extraDxNumberUrl, item.getAuthor());
			bundle.putString(BookDetailActivity.extraDKey, item.getSummary());
			fragment = BookDetailFragment.newInstance(bundle);
		} else if (item.getReadCount() == 12) {// 资源详情
			// The journal fragment gets its arguments under the literal keys searchResultInfo and
			// isFromFavorite, the latter set to true.
			fragment = new JournalDetailFragment();
			SearchResultInfo book = DocumentConverter.toSearchResultInfo(item);
			Bundle bundle = new Bundle();
			bundle.putParcelable("searchResultInfo", book);
			bundle.putBoolean("isFromFavorite", true);
			fragment.setArguments(bundle);
		} else {
			fragment = RssArticleFragment.newInstance(keyword, position, item);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	/**
	 * These change the shared list only; call notifyDataSetChanged afterwards so the pager sees
	 * the new count.
	 */
	public void clear(){
		items.clear();
	}

	public void add(RssChannelItemInfo info) {
		items.add(info);
	}

	public void addAll(List<RssChannelItemInfo> list) {
		items.addAll(list);
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		Fragment fragment = (Fragment) object;
		// The identity check makes refresh run once per change of current page rather than on
		// every call the pager makes.
		if(currentFragment != fragment){
			Logger.log(TAG, "setPrimaryItem:" + position);
			currentFragment = fragment;
			if(currentFragment instanceof RssArticleFragment){
				((RssArticleFragment)currentFragment).refresh();
			}
		}
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	
	/**
	 * The keyword reaches only article fragments created after this call; existing fragments keep
	 * theirs.
	 */
	public void setKeyword(String keyword){
		this.keyword = keyword;
	}
	
}
