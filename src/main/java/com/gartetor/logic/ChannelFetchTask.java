/*
 * Runs in the background to load one channel's item list and cache a site record for each item
 * whose author has no site with a domain yet, reporting what it does through progress updates.
 * Progress values come in four kinds: -1 when cancelled, an item before it is handled, the fetched
 * news detail, and an integer percent. The listener set with setCallback gets each of these, plus
 * the pre and post execution calls, and is dropped once the result is delivered. args[0] is the
 * list URL and args[1] a numeric flag that picks both the list parser and the detail URL form.
 */
package com.gartetor.logic;

import com.gartetor.ApiUrls;
import com.gartetor.database.CacheStorage;
import com.gartetor.document.DocumentConverter;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssNewsDetailInfo;
import com.gartetor.document.RssSiteInfo;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the items of a channel and caches the site details of each item.
 */
public class ChannelFetchTask extends BackgroundTask<String, Object, Boolean> {

    private TaskListener callback;
    private boolean cancelled = false;
    private boolean paused = false;
    private boolean completed = false;

    private CacheStorage siteStore;
    private RssNewsDetailInfo detail;

    public ChannelFetchTask(CacheStorage storage) {
        siteStore = storage;
    }

    @Override
    protected Boolean doInBackground(String... args) {
        // Cancellation is checked before the list fetch and again before each item, so a cancelled
        // task stops between items, not in the middle of a request.
        if (cancelled) {
            publishProgress(new Object[] {-1});
            return false;
        }

        String url = args[0];
        int flag = Integer.parseInt(args[1]);

        List<RssChannelItemInfo> itemList = new ArrayList<RssChannelItemInfo>();
        // Flag 2 uses the recommendation parser; every other flag uses the channel parser.
        if (flag == 2) {
            JsonResponseParser.parseRecommendItems(url, itemList);
        } else {
            JsonResponseParser.parseChannelItems(url, itemList);
        }

        int itemCount = itemList.size();
        int successCount = 0;
        for (RssChannelItemInfo item : itemList) {
            if (cancelled) {
                publishProgress(new Object[] {-1});
                return false;
            }

            publishProgress(new Object[] {item});

            // The store is keyed by item author; a cached site with a domain counts as done and
            // shrinks the denominator instead of adding a success.
            RssSiteInfo site = siteStore.getSite(item.getAuthor());
            if (site != null && site.getDomain() != null) {
                itemCount--;
                if (successCount > 0) {
                    // Example: with four items where the second is cached, progress is 25 after
                    // the first, then 1*100/3=33 after the skip, then 66 and 100. itemCount never
                    // drops below successCount, so when successCount is above zero the division is
                    // safe.
                    publishProgress(new Object[] {(successCount * 100 / itemCount)});
                }
                continue;
            }

            String detailUrl = null;
            // Flags 5 and 0 build the detail URL from the item author; flags other than these and
            // 2 leave detailUrl null.
            if (flag == 5 || flag == 0) {
                detailUrl = String.format(ApiUrls.itemUrl, item.getAuthor());
            } else if (flag == 2) {
                // The source's % signs are doubled so String.format turns them back into single
                // literal % signs while the query suffix is appended.
                detailUrl = String.format(item.getSource().replace("%", "%%") + ApiUrls.querySuffix);
            }

            detail = JsonResponseParser.parseNewsDetail(detailUrl);
            publishProgress(new Object[] {detail});

            site = DocumentConverter.toSiteInfoFromNews(detail);
            siteStore.saveSite(site);
            successCount++;

            publishProgress(new Object[] {(successCount * 100 / itemCount)});
        }

        // When no new site was saved, including for an empty list, 100 is still published so
        // DownloadProgressCallback sees a complete percent and does not mark the collection
        // failed; false is returned.
        if (successCount == 0) {
            publishProgress(new Object[] {100});
            return false;
        }

        return true;
    }

    public void setCallback(TaskListener l) {
        this.callback = l;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected void onProgressUpdate(Object... progresses) {
        if (callback != null) {
            callback.onUpdateProgress(progresses[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
        // With the listener cleared, no callback runs after the result has been delivered.
        callback = null;
    }

    public void setCancelled(boolean stop) {
        cancelled = stop;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The paused flag is only stored here; DownloadController treats a paused task as finished and
     * ready to be replaced.
     */
    public void setPaused(boolean pause) {
        this.paused = pause;
    }

    public boolean isPaused() {
        return this.paused;
    }
}
