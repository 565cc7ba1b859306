/*
 * Dialog click listener whose onClick is empty, so choosing this button runs no code in the
 * activity it holds.
 */
package com.gartetor.scholarship.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final NewspaperOneCategoryInfoActivity activity;

    CancelClickListener(NewspaperOneCategoryInfoActivity newspaperonecategoryinfoactivity) {
        this.activity = newspaperonecategoryinfoactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
