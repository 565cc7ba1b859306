/*
 * Keeps the user's subscribe and unsubscribe actions as history records, both in an in-memory
 * queue and in the settings store, and pushes them to the cloud one request at a time through
 * ParseIntTask, with CloudAddCallback handling each reply. A full sync runs SubscriptionSyncTask,
 * whose SyncCompleteTask drains the queue afterwards. processNextHistory sends no request while
 * that sync is unfinished. Action 1 means add and 2 means delete, and the history type selects the
 * URL template. startSync, addHistory, deleteHistory and startCloudTask return early for the guest
 * or an empty username.
 */
package com.gartetor.logic;

import android.util.Log;

import com.gartetor.ApiUrls;
import com.gartetor.R;
import com.gartetor.document.RssActionHistory;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.RssSettingsInfo;
import com.gartetor.document.SubscribeType;
import com.gartetor.helper.DeviceConfig;
import com.gartetor.school.UserPrefs;
import com.gartetor.task.TaskStatus;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

class CloudSyncManager {
    final RssCloudService service;

    /**
     * Shared with CloudAddCallback and SyncCompleteTask, which requeue into it and drain it; as a
     * concurrent queue it allows adds and polls from different threads without locking.
     */
    ConcurrentLinkedQueue<RssActionHistory> pendingQueue;
    private ParseIntTask pushTask;
    private SubscriptionSyncTask syncTask;

    CloudSyncManager(RssCloudService service) {
        super();
        this.service = service;
        this.pendingQueue = new ConcurrentLinkedQueue<RssActionHistory>();
    }

    public void startSync() {
        String username = UserPrefs.getUsername(service.context);
        if (username != null && ("guest".equals(username) || username.equals(""))) {
            return;
        }

        // The queue is rebuilt from the store so entries left over from an earlier run are not
        // sent twice.
        pendingQueue.clear();
        List<RssActionHistory> historyList = service.settingsStore.getHistories(username, 0);
        if (historyList != null && historyList.size() > 0) {
            pendingQueue.addAll(historyList);
            // When listeners are registered they are only told that histories were loaded, and no
            // sync starts here; with no listeners a sync starts without reset, so queued deletes
            // are applied locally afterwards.
            if (!service.activeTasks.isEmpty()) {
                for (SyncListener listener : service.activeTasks) {
                    listener.onHistoryLoaded();
                }
            } else {
                startCloudTask(false);
            }
        } else {
            // With no pending histories the sync runs with reset, which skips the local delete
            // pass in SyncCompleteTask.
            startCloudTask(true);
        }
    }

    public void refresh(boolean clear) {
        // Clearing drops status-0 history records and the queue before a reset sync; otherwise the
        // queue is kept and sent after the sync.
        if (clear) {
            service.settingsStore.deleteByStatus(0);
            pendingQueue.clear();
            startCloudTask(true);
        } else {
            startCloudTask(false);
        }
    }

    private void startCloudTask(boolean reset) {
        // A sync that is still running is left alone, so repeated calls start at most one
        // SubscriptionSyncTask at a time.
        if (syncTask == null || syncTask.getStatus() == TaskStatus.FINISHED) {
            int instId = UserPrefs.getSchoolId(service.context);
            String username = UserPrefs.getUsername(service.context);
            if (username != null && ("guest".equals(username) || username.equals(""))) {
                return;
            }
            boolean needReset = pullCollectionsOnce(instId, username);
            syncTask = new SubscriptionSyncTask(service.context);
            syncTask.setListener(new SyncCompleteTask(this, reset));
            syncTask.setLocalStore(service.dataStore);
            // The third argument becomes fastSearch. It is true when collections were just
            // imported or reset is false, which makes the task skip its local-only branch.
            // Example: reset true for a user who was already imported gives false, so local-only
            // collections are checked against history and may be deleted.
            syncTask.execute(String.valueOf(instId), username, String.valueOf(needReset || !reset));
        }
    }

    /**
     * Imports local collections into the queue once per name, tracked by the imported field of
     * that name's settings record; returns true only on the call that imports.
     */
    private boolean pullCollectionsOnce(int instId, String deviceName) {
        if (service.subscriptionStore == null) {
            return false;
        }

        RssSettingsInfo settings = service.subscriptionStore.getSettings(deviceName);
        // A name with no settings record gets a fresh one with imported 0, so it is imported on
        // this call and then saved.
        if (settings == null) {
            settings = new RssSettingsInfo();
            settings.setType(1);
            settings.setImported(0);
            settings.setUsername(deviceName);
            settings.setSyncState(0);
        }
        if (settings.getImported() == 0) {
            importCollections(instId, deviceName);
            settings.setImported(1);
            service.subscriptionStore.saveSettings(settings);
            return true;
        }
        return false;
    }

    /**
     * Turns each local RSS collection (subscribe count 5) for this school and user into a pending
     * add with type 5, both queued and saved. Names starting with the fixed-site prefix string are
     * skipped.
     */
    public void importCollections(int instId, String username) {
        if (service.dataStore == null) {
            return;
        }

        List<RssCollectionsInfo> collectionsList = service.dataStore.getBySchoolAndOwner(instId, username);
        if (collectionsList != null) {
            for (RssCollectionsInfo info : collectionsList) {
                // Only collections with subscribe count 5 are imported; processNextHistory sends
                // these as type 5 with the RSS subscribe URL.
                if (info.getSubscribeCount() != 5
                        || info.getName().startsWith(service.getString(R.string.fixed_site_id_header))) {
                    continue;
                }
                RssActionHistory history = new RssActionHistory();
                history.setAction(1);
                history.setSiteId(info.getCollectionId());
                history.setName(info.getName());
                history.setType(5);
                history.setSchoolId(instId);
                history.setUsername(username);
                history.setCover(info.getCover());
                history.setStatus(0);
                pendingQueue.add(history);
                // Saved with status 0 like every new history, which is the status refresh(true)
                // deletes.
                service.settingsStore.saveHistory(history);
            }
        }
    }

    /**
     * Records an add action and tries to send it at once. Type 5 stores device as the site id and
     * deviceName as the name, types 10 and 0 store only the name, and other types store deviceName
     * as the resource id.
     */
    public void addHistory(String device, String deviceName, String cover, int flag) {
        String username = UserPrefs.getUsername(service.context);
        if ("guest".equals(username) || username.equals("")) {
            return;
        }

        RssActionHistory history = new RssActionHistory();
        history.setAction(1);
        // The id comes from the service's timestamp counter; CloudAddCallback deletes the stored
        // record by this id.
        history.setId(service.nextTimestamp());
        if (flag == 5) {
            history.setSiteId(device);
            history.setName(deviceName);
            history.setType(5);
        } else if (flag == 10 || flag == 0) {
            history.setName(deviceName);
            history.setType(flag);
        } else {
            history.setResourceId(deviceName);
            history.setType(flag);
        }
        history.setStatus(0);
        history.setUsername(username);

        pendingQueue.add(history);
        service.settingsStore.saveHistory(history);
        processNextHistory();
    }

    /**
     * Works like addHistory with action 2, but the single device argument fills the name for types
     * 5, 10 and 0 and the resource id for other types.
     */
    public void deleteHistory(String device, int flag) {
        String username = UserPrefs.getUsername(service.context);
        if ("guest".equals(username) || username.equals("")) {
            return;
        }

        Log.i(service.tag, "delete " + device);
        RssActionHistory history = new RssActionHistory();
        history.setAction(2);
        if (flag == 5) {
            history.setName(device);
            history.setType(5);
        } else if (flag == 10 || flag == 0) {
            history.setName(device);
            history.setType(flag);
        } else {
            history.setResourceId(device);
            history.setType(flag);
        }
        history.setId(service.nextTimestamp());
        history.setUsername(username);
        history.setStatus(0);

        pendingQueue.add(history);
        service.settingsStore.saveHistory(history);
        processNextHistory();
    }

    /**
     * Takes the head of the queue and sends one request for it, choosing the URL from action and
     * type; an entry with a missing name or a type that has no type name sends nothing.
     */
    final void processNextHistory() {
        RssActionHistory history = pendingQueue.poll();
        if (history == null) {
            return;
        }
        if (syncTask != null && syncTask.getStatus() != TaskStatus.FINISHED) {
            return;
        }
        pushTask = new ParseIntTask();
        pushTask.setListener(new CloudAddCallback(this, history));
        int flag = history.getType();
        if (history.getAction() == 1) {
            if (flag == 5) {
                String id = history.getSiteId();
                // A missing site id is sent as an empty string, while a missing name sends
                // nothing.
                if (id == null) {
                    id = "";
                }
                String title = history.getName();
                if (title != null) {
                    pushTask.execute(String.format(ApiUrls.addRssScribeUrl, id, title));
                }
            } else if (flag == 10 || flag == 0) {
                String name = history.getName();
                // Types 10 and 0 are sent with the product id, school id and username read at send
                // time, not with values stored in the history.
                int instId = UserPrefs.getSchoolId(service.context);
                String username = UserPrefs.getUsername(service.context);
                if (name != null) {
                    pushTask.execute(String.format(ApiUrls.bindAppUrl, DeviceConfig.productId, instId,
                            name, username));
                }
            } else {
                // Other types are sent under the type name from SubscribeType; a type without a
                // name sends nothing.
                String type = SubscribeType.toTypeName(flag);
                String name = history.getResourceId();
                if (type != null && name != null) {
                    pushTask.execute(String.format(ApiUrls.addScribeUrl, type, name));
                }
            }
        } else if (history.getAction() == 2) {
            if (flag == 5) {
                String title = history.getName();
                if (title != null) {
                    // Deleting an RSS site needs only its name.
                    pushTask.execute(String.format(ApiUrls.cancelRssScribeUrl, title));
                }
            } else if (flag == 10 || flag == 0) {
                String name = history.getName();
                int instId = UserPrefs.getSchoolId(service.context);
                String username = UserPrefs.getUsername(service.context);
                if (name != null) {
                    pushTask.execute(String.format(ApiUrls.unBindAppUrl, DeviceConfig.productId, instId,
                            name, username));
                }
            } else {
                String type = SubscribeType.toTypeName(flag);
                String id = history.getResourceId();
                if (type != null && id != null) {
                    pushTask.execute(String.format(ApiUrls.cancelScribeUrl, type, id));
                }
            }
        }
    }
}
