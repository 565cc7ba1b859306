/*
 * Toggles a channel in the user's collection when its add button is tapped.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.ImageButton;

import com.app.R;
import com.gartetor.database.AppSettings;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.logic.ChannelCollectionTask;
import com.gartetor.school.UserPrefs;

class ChannelAddClickListener implements View.OnClickListener {

    private final RssChannelInfo channel;
    private final ImageButton button;
    final ChannelListAdapter adapter;

    ChannelAddClickListener(
            ChannelListAdapter adapter,
            RssChannelInfo channel,
            ImageButton button) {
        this.adapter = adapter;
        this.channel = channel;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // A channel in state 2 is removed. Any other state, including 1, starts a collection task.
        if (channel.getAddState() == 2) {
            // State and icon are reset at once, before the delete and the listener call, so the
            // row reads as not added right away.
            channel.setAddState(0);
            button.setImageResource(R.drawable.channel_btn_add);

            // With no data access object set, the stored row is left as it is, but the listener is
            // still told about the removal.
            if (adapter.downloadManager != null) {
                // Collection rows are deleted per school and account, so the same site under
                // another user is left alone.
                int schoolId = UserPrefs.getSchoolId(v.getContext());
                String accountUid = UserPrefs.getUsername(v.getContext());
                adapter.downloadManager.delete(
                        channel.getSiteId(),
                        schoolId,
                        accountUid
                );
            }

            if (adapter.channelListener != null) {
                adapter.channelListener.onChannelRemoved(channel);
            }
        } else {
            // The channel is marked added only later, in the callback, once the task finishes.
            ChannelCollectionTask task = new ChannelCollectionTask(adapter.context, adapter.downloadManager);
            task.setListener(new ChannelDownloadCallback(this, channel, button));
            task.execute(channel);
        }

        // The last-update time is recorded on both branches, at click time, not when the
        // collection task completes.
        AppSettings.setLastUpdateTime(adapter.context, System.currentTimeMillis());
    }
}
