/*
 * Receives ChannelFetchTask events for DownloadController and writes their effects back into it.
 * An integer progress updates the current collection's status and the running total, while news
 * details and items trigger image and cover saves. When a task ends, the callback records success
 * or failure, announces completion once no pending collection remains, and goes on to the next
 * collection.
 */
package com.gartetor.logic;

import android.util.Log;

import com.gartetor.R;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssNewsDetailInfo;
import com.gartetor.helper.ToastUtil;
import com.gartetor.task.TaskListener;

class DownloadProgressCallback implements TaskListener {
    final DownloadController owner;

    DownloadProgressCallback(DownloadController owner) {
        super();
        this.owner = owner;

    }

    @Override
    public void onUpdateProgress(Object progresses) {
        if (progresses instanceof Integer) {
            owner.progress = (Integer) progresses;
            if (owner.service.currentCollection != null) {
                owner.service.currentCollection.setDownloadStatus(owner.progress);
                // The total grows by the change since the last percent. Example: a finished
                // collection leaves 100, and the next one at 30 makes it 130.
                owner.progressCount += owner.progress - owner.lastProgress;
                owner.lastProgress = owner.progress;
                Log.v("RssDownloadFragment", "progress = "
                        + owner.progress
                        + " ,progressCount = " + owner.progressCount);
                if (owner.service.refreshTask != null) {
                    owner.service.refreshTask.onProgress(
                            owner.currentIndex, owner.service.currentCollection.getCover(),
                            owner.progressCount);
                }
            }
        } else if (progresses instanceof RssNewsDetailInfo) {
            owner.saveArticleImages((RssNewsDetailInfo) progresses);
        } else if (progresses instanceof RssChannelItemInfo) {
            owner.saveCover((RssChannelItemInfo) progresses);
        }
    }

    @Override
    public void onPreExecute() {
        // The percent is reset at the start of a task, so a run that publishes no integer update
        // counts as below 100 when it ends.
        owner.progress = 0;
        if (owner.service.currentCollection != null && owner.service.refreshTask != null) {
            owner.service.refreshTask.onProgress(owner.currentIndex, owner.service.currentCollection.getCover(),
                    owner.progressCount);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        if ((Boolean) result) {
            owner.successCount++;
        }

        owner.running = false;

        // A run that ended below 100 marks the collection failed with -2, so indexOfNewItem no
        // longer picks it.
        if (owner.service.currentCollection != null && owner.progress < 100) {
            owner.service.currentCollection.setDownloadStatus(-2); // FAIL
            if (owner.service.refreshTask != null) {
                owner.service.refreshTask.onItemAdded();
            }
        }

        // Completion is announced once no collection is left pending. The toast reads the service
        // sync task's success count.
        if (owner.service.refreshTask != null && owner.indexOfNewItem() < 0) {
            owner.service.refreshTask.onFinished();
            owner.progressCount = 0;
            if (owner.service.syncTask.getSuccessCount() > 0) {
                ToastUtil.showToast(owner.service.appContext,
                        owner.service.getString(R.string.rss_update_channels_this_time,
                                owner.service.syncTask.getSuccessCount()));
            } else {
                ToastUtil.showToastById(owner.service.appContext, R.string.rss_no_channel_to_update);
            }
        }

        if (owner.fetchTask != null && !owner.fetchTask.isCancelled()) {
            // Marking the finished task paused lets downloadNext start a fresh task for the next
            // collection.
            owner.fetchTask.setPaused(true);
        }
        // Reset so the next collection's percents are added from zero.
        owner.lastProgress = 0;

        // start runs again for the next pending collection unless stop was called.
        if (!owner.stopped) {
            owner.start();
        }
    }
}
