/*
 * Base screen for a grid of channels, whose subclasses supply the adapter and the actions that
 * open and add a channel. onCreate builds the views and binds the channels list to the adapter. It
 * then starts a CollectionsLoadTask, which refills the list through ChannelLoadCallback, and binds
 * RssCloudService, whose listener reloads the list after each sync. On resume the last opened
 * channel moves to the front of the grid. On destroy the order is written back to CollectionDao,
 * and an edit toggle switches the grid to multi-select deletion.
 */
package com.gartetor.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elnoren.bookshelf.GridView;
import com.elnoren.core.util.StringUtil;
import com.elnoren.core.widget.GLViewSwitcher;
import com.gartetor.database.AppSettings;
import com.gartetor.database.CollectionDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.Logger;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.CollectionsLoadTask;
import com.gartetor.logic.DownloadFileTask;
import com.gartetor.logic.RssCloudBinder;
import com.gartetor.logic.RssCloudService;
import com.gartetor.logic.SyncListener;
import com.gartetor.school.UserPrefs;
import com.res.Ids;
import com.res.Layouts;
import com.res.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class BookshelfActivity extends GestureActivity implements ServiceConnection, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, OnPositionClickListener
{
    private static final String TAG = BookshelfActivity.class.getSimpleName();

    /**
     * Collections version seen at the last load; onResume reloads the list when the stored version
     * differs.
     */
    protected long lastVersion = 0;
    protected CollectionDao dataStore;
    /**
     * The list is shared with the adapter and changed in place, so changes show after
     * notifyDataSetChanged. A trailing null, appended when loading ends, stands for the add slot.
     */
    protected List<RssChannelInfo> channels;
    protected CollectionsLoadTask loadTask;

    protected GridView gridView;
    protected GLViewSwitcher viewSwitcher;
    protected View emptyView;

    protected ChannelAdapter adapter;

    protected ToggleButton editToggle;
    protected Button addButton;
    protected Button deleteButton;
    protected TextView titleView;

    protected RssCloudBinder cloudService;
    protected SyncListener cloudServiceCallback;
    /**
     * Grid position of the channel last opened. onResume moves that channel to the front and
     * resets this to 0, so 0 means there is nothing to move.
     */
    protected int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.bookshelf);
        initViews();

        channels = new ArrayList<RssChannelInfo>();
        createAdapter();

        gridView.setAdapter(adapter);
        adapter.setOnPositionClickListener(this);

        viewSwitcher.setEmptyView(emptyView);

        // dataStore must be set before loadChannels, because the new task is handed this store.
        dataStore = CollectionDao.getInstance(getApplicationContext());
        lastVersion = AppSettings.getCollectionsVersion(this);

        loadChannels();
        // With flags 0 the bind does not create the service; onServiceConnected runs only once the
        // service exists.
        bindService(new Intent(this, RssCloudService.class), this, 0);
    }

    protected void initViews()
    {
        editToggle = (ToggleButton) findViewById(Ids.editBtn);
        addButton = (Button) findViewById(Ids.btnAdd);
        deleteButton = (Button) findViewById(Ids.btnDel);
        titleView = (TextView) findViewById(Ids.tvTitle);

        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        editToggle.setOnCheckedChangeListener(this);
    }

    /**
     * Cancels a load still running before starting a new one, so an older task stops filling
     * channels. The callback clears the list first and appends the add-slot null at the end.
     */
    protected void loadChannels()
    {
        if (loadTask != null && !loadTask.isFinished() && !loadTask.isCancelled())
        {
            loadTask.cancel(true);
        }
        loadTask = new CollectionsLoadTask(this);
        loadTask.setListener(new ChannelLoadCallback(this));
        loadTask.setCollectionsStore(dataStore);

        loadTask.execute(new String[] { String.valueOf(2) });
    }

    /**
     * Backs up the site cover and downloads the channel cover when it is missing or older than a day.
     */
    public void processChannel(RssCollectionsInfo rssCollectionsInfo, RssChannelInfo rssChannelInfo)
    {
        if (rssChannelInfo == null)
            return;
        String channelId = rssChannelInfo.getId();
        String iconUrl = null;
        if (!StringUtil.isEmpty(rssChannelInfo.getIconUrl()))
        {
            iconUrl = rssChannelInfo.getIconUrl();
        }

        // Channels whose id begins with the fixed site prefix keep their current cover and are
        // never downloaded.
        if (channelId.startsWith(getString(Strings.fixed_site_id_header)))
        {
            return;
        }

        // The site cover backup runs only while the settings report that no backup has been made
        // yet.
        if (rssCollectionsInfo != null && !AppSettings.isCoverBackedUp(this))
        {
            CollectionsLoadTask.backUpSiteCover(rssCollectionsInfo);
        }

        String coverFile = CachePaths.coverFile(channelId);
        File file = new File(coverFile);
        // 86400000 ms is 24 hours. A cover file modified 3 hours ago is kept; a missing file, or
        // one modified 25 hours ago, is fetched again.
        if (file.exists() && (System.currentTimeMillis() - file.lastModified()) < 86400000)
        {
            return;
        }

        // ChannelRefreshCallback redraws the grid when the download ends.
        DownloadFileTask downloadFileTask = new DownloadFileTask();
        downloadFileTask.setListener(new ChannelRefreshCallback(this));
        // The task receives the id, the target path and the URL; when there is no icon URL, an
        // empty string goes in the URL slot.
        if (iconUrl != null && !iconUrl.equals(""))
        {
            downloadFileTask.execute(new String[] { channelId, coverFile, iconUrl });
        }
        else
        {
            downloadFileTask.execute(new String[] { channelId, coverFile, "" });
        }
    }

    @Override
    public void onPositionClick(int position)
    {
        // Positions past the list end are ignored. A null entry is the add slot, so tapping it
        // adds a channel instead of opening one.
        if (channels.size() <= position)
        {
            return;
        }
        RssChannelInfo channelInfo = channels.get(position);
        if (channelInfo == null)
        {
            addChannel();
        }
        else
        {
            openChannel(channelInfo);
            // Remembered so that onResume can move this channel to the front.
            selectedPosition = position;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        viewSwitcher.onPause();
    }

    @Override
    protected void onResume()
    {
        final long version = AppSettings.getCollectionsVersion(this);
        if (version != lastVersion)
        {
            loadChannels();
            lastVersion = version;
        }

        // Example: after opening the channel at position 3 and coming back, it is removed from
        // index 3 and inserted at 0, and the entries at 0 to 2 shift down by one.
        if (selectedPosition != 0 && channels.size() > selectedPosition)
        {
            RssChannelInfo rssChannelInfo = channels.remove(selectedPosition);
            channels.add(0, rssChannelInfo);
            adapter.notifyDataSetChanged();
        }
        selectedPosition = 0;
        super.onResume();
        viewSwitcher.onResume();
    }

    @Override
    protected void onDestroy()
    {
        if (loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }
        // The current order, including any move to the front, is saved before the service links
        // are torn down.
        saveChannels();
        // The listener is removed from the binder before unbinding, so the service stops calling
        // back into this activity.
        unbindRssService();
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Back first leaves edit mode. Unchecking the toggle goes through onCheckedChanged to
        // setEditMode(false).
        if (adapter.isEditMode())
        {
            editToggle.setChecked(false);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Saves the grid order as a list of ids, keyed by school and user name. Null add-slot entries
     * are skipped.
     */
    private void saveChannels()
    {
        List<String> channelIdList = new ArrayList<String>();
        for (RssChannelInfo channelInfo : channels)
        {
            if (channelInfo != null)
            {
                channelIdList.add(channelInfo.getId());
            }
        }

        int schoolId = UserPrefs.getSchoolId(this);
        String puid = UserPrefs.getUsername(this);
        if (dataStore != null)
        {
            dataStore.reorder(channelIdList, schoolId, puid);
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == Ids.btnAdd)
        {
            addChannel();
        }
        else if (id == Ids.btnDel)
        {
            deleteSelected();
        }
    }

    public void deleteSelected()
    {
        int schoolId = UserPrefs.getSchoolId(this);
        String puid = UserPrefs.getUsername(this);

        // This is the adapter's own selection set, not a copy. Each selected channel is removed
        // from the list and the store, its cloud history is deleted when the service is bound, and
        // its cached image file is removed. Clearing the set afterwards also empties the adapter's
        // selection.
        Set<RssChannelInfo> selectedItemList = adapter.getSelectedItems();
        for (RssChannelInfo channelInfo : selectedItemList)
        {
            channels.remove(channelInfo);
            dataStore.delete(channelInfo.getId(), schoolId, puid);
            if (cloudService != null)
            {
                cloudService.deleteHistory(channelInfo.getId(), channelInfo.getResourceType());
            }

            String icon = CachePaths.imageFile(channelInfo.getId());
            File f = new File(icon);
            if (f.exists())
            {
                f.delete();
            }
        }
        selectedItemList.clear();
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        int id = button.getId();
        if (id == Ids.editBtn)
        {
            setEditMode(isChecked);
        }
    }

    /**
     * Edit mode swaps the add button for the delete button and logs the action. Leaving edit mode
     * also clears the selection, through the adapter.
     */
    private void setEditMode(boolean editMode)
    {
        adapter.setEditMode(editMode);
        if (editMode)
        {
            addButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            ActionLogger.editSubscribe(this);
        }
        else
        {
            addButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        cloudService = (RssCloudBinder) service;
        if (cloudService != null)
        {
            cloudServiceCallback = new BookshelfServiceCallback(this);
            cloudService.addListener(cloudServiceCallback);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        Logger.log(TAG, "onServiceDisconnected");
        unbindRssService();
    }

    private void unbindRssService()
    {
        // Runs only while both fields are set, so a second call (after a disconnect, or from
        // onDestroy) does nothing.
        if (cloudService != null && cloudServiceCallback != null)
        {
            cloudService.removeListener(cloudServiceCallback);
            cloudService = null;
            cloudServiceCallback = null;
        }
    }

    /**
     * Subclasses decide how a channel opens and how one is added. createAdapter must assign the
     * adapter field, because onCreate uses it right after the call.
     */
    public abstract void openChannel(RssChannelInfo channeInfo);

    public abstract void createAdapter();

    public abstract void addChannel();
}
