/*
 * Supplies the tab pages of a BestBeautifulFragment and stores each page it creates on that
 * fragment. Position 0 gets a BestLibsFragment2, 1 a RankingFragment, 2 a PublishFragment and 3 a
 * MyBestLibsFragment; any other position gets a default page. The pages at 2 and 3 get an
 * InputCallback built on this adapter.
 */
package com.gartetor.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.gartetor.bestlibs.BestLibsFragment2;
import com.gartetor.bestlibs.MyBestLibsFragment;
import com.gartetor.bestlibs.PublishFragment;
import com.gartetor.bestlibs.RankingFragment;
import com.gartetor.content.common.DefaultPageFragment;
import com.gartetor.c.image.TabPagerAdapter;

// 四个页面的 适配器
class CourseTabPagerAdapter extends TabPagerAdapter
{

    final BestBeautifulFragment activity;

    public CourseTabPagerAdapter(BestBeautifulFragment activity, FragmentManager manager)
    {
        super(activity, manager);
        this.activity = activity;
    }

    /**
     * Empty override: nothing is done when a page leaves the pager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment mFragment;
        if (position == 0)
        {
            activity.pageOne = BestLibsFragment2.newInstance();
            mFragment = activity.pageOne;
        }
        else if (position == 1)
        {
            // Only the ranking page is reused once created; the other pages are rebuilt and
            // reassigned each time getItem runs.
            if (activity.pageThree == null)
            {
                activity.pageThree = RankingFragment.newInstance();
            }
            mFragment = activity.pageThree;
        }
        else if (position == 2)
        {
            activity.pageTwo = PublishFragment.newInstance();
            activity.pageTwo.setPublishListener(new InputCallback(this));
            mFragment = activity.pageTwo;
        }
        else if (position == 3)
        {
            activity.pageFour = MyBestLibsFragment.newInstance();
            activity.pageFour.setListener(new InputCallback(this));
            mFragment = activity.pageFour;
        }
        else
        {
            mFragment = DefaultPageFragment.newInstance();
        }
        return mFragment;
    }
}
