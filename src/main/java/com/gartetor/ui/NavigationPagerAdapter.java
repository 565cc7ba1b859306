/*
 * Builds one NavigationPageFragment per navigation drawable, passing the drawable id and the
 * position as a string name. The count comes from the static array, so NavigationFragment.onCreate
 * must fill it first.
 */
package com.gartetor.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class NavigationPagerAdapter extends FragmentStatePagerAdapter
{

    final NavigationFragment owner;

    public NavigationPagerAdapter(NavigationFragment fragment, FragmentManager fm)
    {
        super(fm);
        this.owner = fragment;
    }

    @Override
    public int getCount()
    {
        return NavigationFragment.navigationDrawables.length;
    }

    @Override
    public Fragment getItem(int position)
    {
        return NavigationPageFragment.withArguments(new NavigationPageFragment(),
                NavigationFragment.navigationDrawables[position], position + "");
    }

}
