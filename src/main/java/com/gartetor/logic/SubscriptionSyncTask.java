/*
 * Reconciles the local collection list of one school and user with the cloud subscription list;
 * the arguments are the school id, the username and a fastSearch flag, all as strings. A name
 * present only locally is deleted unless the history store holds a matching add record; this
 * happens only without fastSearch and for subscribe counts other than 15, 10 and 0. A name present
 * only in the cloud is saved locally unless a matching delete record exists, and a name on both
 * sides is left alone. setLocalStore must be called before execute, and the result is true when
 * any one-sided item was handled.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.ApiUrls;
import com.gartetor.R;
import com.gartetor.database.ActionHistoryDao;
import com.gartetor.database.CollectionDao;
import com.gartetor.document.DocumentConverter;
import com.gartetor.document.RssCloudSubscriptionInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.image.path.CachePaths;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Synchronizes RSS subscription information between the cloud and the local database.
 */
public class SubscriptionSyncTask extends BackgroundTask<String, Void, Boolean> {

    private CollectionDao localStore;
    private TaskListener listener;

    private Context context;
    private boolean cancelled = false;

    public SubscriptionSyncTask() {
        super();
    }

    public SubscriptionSyncTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... args) {
        int instId = Integer.parseInt(args[0]);
        String username = args[1];
        boolean fastSearch = Boolean.parseBoolean(args[2]);

        if (username == null) {
            return false;
        }

        List<RssCollectionsInfo> localList = localStore.getBySchoolAndOwner(instId, username);

        ArrayList<RssCloudSubscriptionInfo> cloudList = new ArrayList<RssCloudSubscriptionInfo>();
        // A parse status of 2 ends the sync with false before any local change.
        int status = JsonResponseParser.parseSubscriptions(ApiUrls.userScribesUrl, cloudList);
        if (status == 2) {
            return false;
        }

        boolean hasSync = false;
        HashMap<String, SyncItem> syncMap = buildSyncMap(localList, cloudList);
        for (SyncItem item : syncMap.values()) {
            if (cancelled) {
                return false;
            }

            // flags 1 means local only; flags 3, present on both sides, needs no change.
            if (item.flags == 1) {
                // case 1: remote not exists, local exists
                String fixedId = context.getString(R.string.fixed_site_id_header);
                // With fastSearch, a fixed-prefix name, or subscribe count 15, 10 or 0, the
                // local-only entry is left untouched.
                if (!fastSearch && localStore != null && !item.info.getName().startsWith(fixedId)
                        && item.info.getSubscribeCount() != 15
                        && item.info.getSubscribeCount() != 10
                        && item.info.getSubscribeCount() != 0) {
                    boolean sync = false;
                    if (item.info.getSubscribeCount() == 5) {
                        // Subscribe count 5 is looked up by channel name and other counts by
                        // parent name, with flag 1 asking for an add record.
                        sync = applyRemote(item.info.getName(), null, username, 1, 0);
                    } else {
                        sync = applyRemote(null, item.info.getName(), username, 1, 0);
                    }
                    // Without a matching add record the local collection is deleted; with one, it
                    // is kept.
                    if (!sync) {
                        localStore.delete(item.info.getName(), instId, username);
                    }

                    // The cached cover is deleted whether or not the collection was deleted, and
                    // the item counts as synced either way.
                    String coverPath = CachePaths.imageFile(item.info.getName());
                    File coverFile = new File(coverPath);
                    if (coverFile.exists()) {
                        coverFile.delete();
                    }
                    hasSync = true;
                }
            } else if (item.flags == 2) {
                // case 2: remote exists, local not exists
                boolean exists = false;
                if (item.info.getSubscribeCount() == 5) {
                    // Flag 2 asks for a delete record; if one exists, the cloud subscription is
                    // not added to the local list.
                    exists = applyRemote(item.info.getName(), null, username, 2, 0);
                } else {
                    exists = applyRemote(null, item.info.getName(), username, 2, 0);
                }
                if (localStore != null && !exists) {
                    // The converted cloud info stores the username in url and the school id in
                    // rank before it is saved.
                    item.info.setUrl(username);
                    item.info.setRank(instId);
                    localStore.save(item.info);
                    hasSync = true;
                }
            }
        }
        return hasSync;
    }

    /**
     * Asks the local history store whether a record with these values exists.
     */
    private boolean applyRemote(String channelName, String parentName, String username, int flag,
            int count) {
        return ActionHistoryDao.getInstance(this.context.getApplicationContext()).exists(channelName, parentName,
                username, flag, count);
    }

    /**
     * Merges both lists into one map keyed by name, setting bit 1 for local and bit 2 for cloud.
     * Example: local A and B with cloud B and C give A=1, B=3, C=2.
     */
    private HashMap<String, SyncItem> buildSyncMap(List<RssCollectionsInfo> localList,
            List<RssCloudSubscriptionInfo> cloudList) {
        HashMap<String, SyncItem> syncMap = new HashMap<String, SyncItem>();
        if (localList != null) {
            for (RssCollectionsInfo info : localList) {
                if (cancelled) {
                    break;
                }

                String key = info.getName();
                SyncItem item = syncMap.get(key);
                if (item == null) {
                    item = new SyncItem(this);
                    item.info = info;
                    syncMap.put(key, item);
                }
                // A duplicate local name keeps the first info and only sets the bit again.
                item.flags |= 1;
            }
        }

        if (cloudList == null) {
            return syncMap;
        }

        for (RssCloudSubscriptionInfo info : cloudList) {
            if (cancelled) {
                break;
            }

            String key = null;
            int flag = info.getType();
            // Cloud type 5 is keyed by site name and types 2, 3 and 4 by channel name; other types
            // are left out of the sync.
            if (flag == 5) {
                key = info.getSiteName();
            } else if (flag == 2 || flag == 3 || flag == 4) {
                key = info.getChannelName();
            } else {
                continue;
            }

            SyncItem item = syncMap.get(key);
            // A name that is already present locally keeps the local info.
            if (item == null) {
                item = new SyncItem(this);
                item.info = DocumentConverter.cloudSubscriptionToCollectionsInfo(info);
                syncMap.put(key, item);
            }
            item.flags |= 2;
        }

        return syncMap;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onPostExecute(result);
        }
        // Listener and context are cleared after delivery, so no callback runs later and
        // applyRemote has no context left.
        listener = null;
        context = null;
    }

    @Override
    protected void onProgressUpdate(Object... progresses) {
        super.onProgressUpdate(progresses);
        if (listener != null) {
            // Unlike ChannelFetchTask, this passes the whole progress array as one object.
            listener.onUpdateProgress(progresses);
        }
    }

    public void setLocalStore(CollectionDao localStore) {
        this.localStore = localStore;
    }

    public void setListener(TaskListener l) {
        this.listener = l;
    }

}
