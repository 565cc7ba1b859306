/*
 * Reads a typed array of drawable ids into a static array and shows one pager page per id through
 * NavigationPagerAdapter. It uses the child fragment manager because the pages are nested inside
 * this fragment.
 */
package com.gartetor.ui;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.res.Ids;
import com.res.Layouts;
import com.res.TypedArrays;

public class NavigationFragment extends Fragment
{
    /**
     * Static so that the pager adapter and each page can read it. It is filled in onCreate, before
     * onCreateView builds the adapter, and its length is the page count.
     */
    static int[] navigationDrawables;
    protected ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        TypedArray array = getResources().obtainTypedArray(TypedArrays.newhand_navigation_drawables);
        navigationDrawables = new int[array.length()];
        for (int i = 0; i < array.length(); i++)
        {
            // An entry that is not a resource is stored as -1.
            navigationDrawables[i] = array.getResourceId(i, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(Layouts.fragment_new_navigation, container, false);
        pager = (ViewPager) view.findViewById(Ids.myContentContainer);

        FragmentManager fm = getChildFragmentManager();
        pager.setAdapter(new NavigationPagerAdapter(this, fm));
        return view;
    }

}
