/*
 * Click handler that opens MainActivity's account page, whichever view was clicked.
 */
package com.gartetor.ui;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAccountPage();
    }
}
