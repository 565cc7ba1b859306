/*
 * Click handler that closes the borrowing-information viewer and replaces the default exit
 * animation with hold and slide-out-bottom.
 */
package com.gartetor.ui;

import android.view.View;

import com.R;

class FinishClickListener2 implements View.OnClickListener {
    
    FinishClickListener2(BorrowingInformationWebViewer viewer) {
        this.viewer = viewer;
    }
    
    @Override
    public void onClick(View v) {
        viewer.finish();
        // Called right after finish() so the transition applies to this exit.
        viewer.overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }
    
    private BorrowingInformationWebViewer viewer;
}
