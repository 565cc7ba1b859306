package com.gartetor.ui.settings;

import android.content.DialogInterface;

/**
 * Either dialog button finishes the holder's fragment and sets its result.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    final RssDownloadCallback holder;

    ExitConfirmListener(RssDownloadCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.fragment.finishWithResult();
    }

}
