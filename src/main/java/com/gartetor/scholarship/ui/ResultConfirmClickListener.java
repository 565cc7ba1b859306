/*
 * Dialog confirm listener bound to a single search result. Clicking it calls startContribution on
 * the activity with that result's getFirstUrl(). The result is fixed at construction, so each
 * dialog needs its own listener.
 */
package com.gartetor.scholarship.ui;

import android.content.DialogInterface;

import com.gartetor.document.SearchResultInfo;

class ResultConfirmClickListener implements DialogInterface.OnClickListener {
    final NewspaperOneCategoryInfoActivity activity;

    private final SearchResultInfo resultInfo;

    ResultConfirmClickListener(NewspaperOneCategoryInfoActivity newspaperonecategoryinfoactivity, SearchResultInfo searchResultInfo) {
        this.activity = newspaperonecategoryinfoactivity;
        this.resultInfo = searchResultInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.startContribution(resultInfo.getFirstUrl());
    }
}
