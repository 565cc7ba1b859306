/*
 * Supplies the pages of TittleVideoFragment's pager: position 0 is the start page, 1 is a URL page
 * for the micro video address, and any higher position is a tab list built with argument 2. It
 * remembers the last tab list it built so the owning fragment can toggle that page's paging.
 */
package com.gartetor.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.gartetor.ApiUrls;
import com.gartetor.c.image.TabPagerAdapter;
import com.gartetor.content.list.TabListFragment;
import com.gartetor.content.page.StartPageFragment;
import com.gartetor.content.page.UrlPageFragment;

class TittleVideoPagerAdapter extends TabPagerAdapter<Object>{
	
	final TittleVideoFragment owner3;
	private TabListFragment currentFragment2;

    public TittleVideoPagerAdapter(TittleVideoFragment tabFragment3,
			FragmentManager fm) {
		super(tabFragment3,fm);
		owner3 = tabFragment3;
	}
    
    public TabListFragment getCurrentFragment() {
		return currentFragment2;
	}

	@Override
    public Fragment getItem(int pos) {
        Fragment fragment = null;
        if (pos == 0) {
            fragment = StartPageFragment.newInstance();
        } else if (pos == 1) {
            fragment = UrlPageFragment.newInstance(ApiUrls.microVideosUrl);
        } else{
        	fragment = TabListFragment.newInstance(2);
        	// Overwritten each time a page past position 1 is built, so it holds the latest one.
        	currentFragment2 = (TabListFragment) fragment;
        }
        
        return fragment;
    }

    // pages are kept, never destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
