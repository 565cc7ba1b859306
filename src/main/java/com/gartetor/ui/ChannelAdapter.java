/*
 * Feeds a grid of channels from a list shared with its owner, in which a null entry marks the add
 * slot. Each cell is inflated once from the given layout, keeps its views in a ChannelViewHolder,
 * and is filled through hooks that subclasses override for the cover, the title and the empty
 * slot. Covers are decoded from the cover cache path and kept in a shared memory cache. In edit
 * mode the add slot is hidden and taps toggle selection; otherwise taps go to the position
 * listener.
 */
package com.gartetor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.helper.BitmapUtils;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.path.CachePaths;
import com.res.Ids;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelAdapter extends BaseAdapter
{

    protected List<RssChannelInfo> items;
    private LayoutInflater inflater;
    private BitmapMemoryCache coverCache;
    private int itemLayoutRes;
    /**
     * These three fields are package-visible because ChannelItemClickListener reads and changes
     * them directly.
     */
    boolean editMode = false;
    Set<RssChannelInfo> selectedItems;
    OnPositionClickListener listener;

    public ChannelAdapter(Context context, List<RssChannelInfo> list, int itemLayoutRes)
    {
        items = list;
        inflater = LayoutInflater.from(context);
        coverCache = BitmapMemoryCache.getInstance();
        this.itemLayoutRes = itemLayoutRes;
        selectedItems = new HashSet<RssChannelInfo>();
    }

    @Override
    public int getCount()
    {
        // In edit mode a trailing null add slot is left out of the count. With 5 channels plus the
        // null, 6 cells show normally and 5 in edit mode; a null anywhere else is still counted.
        return editMode && items.size() > 0 && items.get(items.size() - 1) == null ? items.size() - 1 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ChannelViewHolder holder;
        // Recycled views reuse the holder stored as their tag; only new views are inflated and
        // looked up.
        if (convertView == null)
        {
            convertView = inflater.inflate(itemLayoutRes, null);
            holder = new ChannelViewHolder(this);
            initHolder(convertView, holder);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        RssChannelInfo channel = items.get(position);
        // A null entry in edit mode matches neither branch, so its views keep whatever they showed
        // before. getCount keeps a trailing null off screen in that mode.
        if (channel == null && !editMode)
        {
            holder.editCheck.setVisibility(View.GONE);
            bindEmpty(holder);
        }
        else if (channel != null)
        {
            Bitmap bm = loadCover(channel.getId());
            bindCover(holder, bm);
            bindTitle(holder, channel);

            if (editMode)
            {
                holder.editCheck.setVisibility(View.VISIBLE);
                if (selectedItems.contains(channel))
                {
                    holder.editCheck.setSelected(true);
                }
                else
                {
                    holder.editCheck.setSelected(false);
                }
            }
            else
            {
                holder.editCheck.setVisibility(View.GONE);
            }
        }

        // A new listener is attached on every bind because a recycled view now shows a different
        // channel and position.
        convertView.setOnClickListener(new ChannelItemClickListener(this, channel, position));

        setupTouch(convertView);
        return convertView;
    }

    protected void initHolder(View convertView, ChannelViewHolder holder)
    {
        holder.coverView = (ImageView) convertView.findViewById(Ids.ivCover);
        holder.titleView = (TextView) convertView.findViewById(Ids.tvTitle);
        holder.editCheck = (ImageView) convertView.findViewById(Ids.edit_selected);
        holder.coverTopView = (ImageView) convertView.findViewById(Ids.ivCoverTop);
    }

    protected void bindTitle(ChannelViewHolder holder, RssChannelInfo channel)
    {
        holder.titleView.setText(channel.getTitle());
    }

    /**
     * Default hooks do nothing; subclasses draw the cover and the add slot.
     */
    protected void bindCover(ChannelViewHolder holder, Bitmap bm)
    {
    }

    protected void bindEmpty(ChannelViewHolder holder)
    {
    }

    protected void setupTouch(View view)
    {
        view.setOnTouchListener(new ChannelItemTouchListener(this));
    }

    /**
     * On a cache miss, the file at the channel's cover path is decoded and put in the cache; the
     * result is then read back from the cache.
     */
    protected Bitmap loadCover(String channelId)
    {
        if (coverCache.get(channelId) == null)
        {
            Bitmap bm = BitmapUtils.decodeFile(CachePaths.coverFile(channelId));
            coverCache.put(channelId, bm);
        }
        return coverCache.get(channelId);
    }

    public void setOnPositionClickListener(OnPositionClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Leaving edit mode drops the selection. Either way the grid redraws, which also changes what
     * getCount returns.
     */
    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
        if (!editMode)
        {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode()
    {
        return editMode;
    }

    /**
     * Returns the live set; BookshelfActivity clears it after deleting.
     */
    public Set<RssChannelInfo> getSelectedItems()
    {
        return selectedItems;

    }

}
