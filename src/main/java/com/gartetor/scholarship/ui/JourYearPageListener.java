/*
 * Keeps the indicator dots in step with the selected ViewPager page and allows JourYearActivity's
 * gesture handling only on the first page.
 */
package com.gartetor.scholarship.ui;

import android.support.v4.view.ViewPager;

import com.gartetor.scholarship.DrawableRes;

class JourYearPageListener implements ViewPager.OnPageChangeListener {

    final JourYearActivity activity;

    JourYearPageListener(JourYearActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Only the dot at the selected index turns white; all others are black.
        for(int i = 0; i < activity.indicatorViews.size(); i++){
            if(i == position){
                activity.indicatorViews.get(i).setImageResource(DrawableRes.guide_dot_white);
            }else{
                activity.indicatorViews.get(i).setImageResource(DrawableRes.guide_dot_black);
            }
        }

        // JourYearTouchListener reads this flag, so touches reach the gesture detector only while
        // page 0 is shown.
        if(position == 0){
            activity.gestureEnabled = true;
        }else{
            activity.gestureEnabled = false;
        }
    }
}
