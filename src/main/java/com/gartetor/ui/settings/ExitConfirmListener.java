package com.gartetor.ui.settings;

import android.content.DialogInterface;

/**
 * The yes button of the Wi-Fi-only dialog: opens the offline download settings.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    final RssDownloadCallback holder;

    ExitConfirmListener(RssDownloadCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.fragment.openSettings();
    }

}
