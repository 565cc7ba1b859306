/*
 * Switches JourYearActivity's pager to the page index fixed at construction when the attached view
 * is clicked.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

class PageButtonListener implements View.OnClickListener {

    private final int pageIndex;
    final JourYearActivity activity;

    PageButtonListener(JourYearActivity activity, int pageIndex){
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onClick(View v) {
        activity.pager.setCurrentItem(pageIndex);
    }

}
