/*
 * Backs an expandable list whose groups are areas and whose children are the RSS channels filed
 * under each area's id in the supplied map. Group rows are built in code and recycled through a
 * holder kept in the view tag. Child rows are inflated from a layout, get a divider, and show a
 * cached icon, the channel name and an add control that reflects the channel's add state. The
 * click listener on that control is rebuilt on every bind. The data access object and the channel
 * listener are held here for other code to read through getters.
 */
package com.gartetor.ui.contentcenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.gartetor.database.CollectionDao;
import com.gartetor.document.NPAreaInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.helper.DisplayUtil;
import com.gartetor.image.BitmapMemoryCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Groups follow the order of the areas list, and children follow the order of each area's channel
 * list. Both collections are used as given, so changes to them show only after the adapter is
 * notified.
 */
public class AreaChannelAdapter extends BaseExpandableListAdapter {

    Context context;

    private ArrayList<NPAreaInfo> areas;
    private Map<Integer, List<RssChannelInfo>> channelsByArea;
    /**
     * Shared fallback returned for an area that has no entry in the map, so such a group reports
     * zero children instead of null.
     */
    private List<RssChannelInfo> emptyChannels = new ArrayList<RssChannelInfo>();

    private BitmapMemoryCache imageCache;
    /**
     * While true, every child bind inflates a new row instead of reusing convertView.
     */
    private boolean rebuildViews;
    private CollectionDao downloadManager;
    private ChannelActionListener channelListener;

    public AreaChannelAdapter(Context context, ArrayList<NPAreaInfo> areas, Map<Integer,
            List<RssChannelInfo>> channelsByArea) {
        this.context = context;
        this.areas = areas;
        this.channelsByArea = channelsByArea;
        imageCache = BitmapMemoryCache.getInstance();
    }

    @Override
    public int getGroupCount() {
        return areas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the list that getGroup returns. An area missing from the map therefore yields the
        // empty fallback and a count of 0.
        return ((List) getGroup(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the area's channel list rather than the area object itself. The map is keyed by
        // area id, so two areas with the same id share one list.
        return channelsByArea.get(getAreaId(groupPosition)) != null ?
                channelsByArea.get(getAreaId(groupPosition)) : emptyChannels;
    }

    private int getAreaId(int groupPosition) {
        return areas.get(groupPosition).getId();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return channelsByArea.get(getAreaId(groupPosition))
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getAreaId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        List<RssChannelInfo> channels = channelsByArea.get(getAreaId(groupPosition));
        // The channel uuid string is parsed as a decimal long to serve as the child id.
        return Long.valueOf(channels.get(childPosition).getUuid());
    }

    @Override
    public boolean hasStableIds() {
        // Group ids are area ids and child ids come from uuids, so the list can keep expansion
        // state across data changes.
        return true;
    }

    @Override
    public View getGroupView(
            int groupPosition,
            boolean isExpanded,
            View convertView,
            ViewGroup parent) {
        LayoutHolder holder;
        // A group view built here carries its holder in its tag, so a recycled view yields the
        // same holder and only the title has to be rebound.
        if (convertView == null) {
            holder = createGroupViewHolder();
        } else {
            holder = (LayoutHolder) convertView.getTag();
        }

        holder.title.setText(areas.get(groupPosition).getName());

        if (isExpanded) {
            channelsByArea.get(getAreaId(groupPosition));
        } else {
            // A collapsed group has its title background cleared, so a recycled row does not keep
            // the look it had while expanded.
            holder.title.setBackgroundResource(0);
        }

        return holder.layout;
    }

    /**
     * Builds a group row: a RelativeLayout 52dp tall holding a left-aligned title, a progress bar
     * that starts hidden, and a right arrow. Only the layout and the title are kept in the holder.
     */
    public LayoutHolder createGroupViewHolder() {
        LayoutHolder holder = new LayoutHolder(this);

        RelativeLayout layout = new RelativeLayout(context);
        // The row height is converted from dp so it scales with density, while the margins,
        // padding and icon sizes below are raw pixels.
        int height = DisplayUtil.dipToPx(context, 52.0f);
        android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(
                android.widget.AbsListView.LayoutParams.MATCH_PARENT, height);
        layout.setLayoutParams(params);
        holder.layout = layout;

        TextView title = new TextView(context);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, height);
        params1.leftMargin = 20;
        title.setLayoutParams(params1);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setPadding(10, 0, 10, 0);
        title.setGravity(Gravity.CENTER_VERTICAL);
        holder.title = title;
        layout.addView(title);

        ProgressBar progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(50, 50);
        params2.rightMargin = 80;
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        progressBar.setLayoutParams(params2);
        layout.addView(progressBar);
        progressBar.setVisibility(View.GONE);

        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.right_arrow);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(22, 22);
        params3.rightMargin = 30;
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        arrow.setLayoutParams(params3);
        layout.addView(arrow);

        // The tag is what lets getGroupView recover this holder from a recycled view.
        layout.setTag(holder);
        return holder;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemHolder holder;

        // A new row is inflated when there is nothing to recycle or when a rebuild has been
        // requested through setRebuildViews.
        if (convertView == null || getRebuildViews()) {
            holder = new ItemHolder(this);
            // The context is cast to Activity to reach its layout inflater, so this adapter must
            // be given an Activity.
            convertView = ((Activity) context)
                    .getLayoutInflater().inflate(R.layout.rss_channel_list_item, null);

            // The divider is added only when a row is inflated, so a recycled row keeps the single
            // divider it already has.
            addDivider(convertView);
            holder.logo = (ImageView) convertView.findViewById(R.id.ivRssChannelLogo);
            holder.name = (TextView) convertView.findViewById(R.id.tvRssChannelName);
            holder.addButton = (ImageButton) convertView.findViewById(R.id.ibtnRssChannelAdd);
            holder.added = (TextView) convertView.findViewById(R.id.tvRssChannelAdded);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        List<RssChannelInfo> channels = channelsByArea.get(getAreaId(groupPosition));
        RssChannelInfo channelInfo = channels.get(childPosition);

        // Icons are cached under "icon_" plus the uuid. On a miss, the bundled newspaper drawable
        // is loaded under its own key and shown instead.
        Bitmap icon = imageCache.loadBitmap("icon_"
                + channelInfo.getUuid(), channelInfo.getImageUrl());
        if (icon == null) {
            icon = imageCache.loadResourceBitmap(context, "icon_logo_newspaper", R.drawable.channel_newspaper);
        }
        holder.logo.setImageBitmap(icon);
        holder.name.setText(channelInfo.getName());

        // state 2: added, state 1: being added
        if (channelInfo.getAddState() == 2) {
            // An added channel (state 2) and one being added (state 1) both hide the button and
            // show a label; only the label text differs. Any other state shows the button.
            holder.added.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            holder.added.setText(R.string.added);
        } else if (channelInfo.getAddState() == 1) {
            holder.added.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            holder.added.setText(R.string.adding);
        } else {
            holder.added.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind, so a recycled row acts on the channel it
        // currently shows and not on the one it was built for.
        holder.addButton.setOnClickListener(
                new AddChannelClickListener(this, holder.added, holder.addButton, channelInfo)
        );
        return convertView;
    }

    /**
     * Draws a 1px line in the list divider colour, aligned to the bottom of the row's
     * channelLayout.
     */
    private void addDivider(View convertView) {
        ImageView divider = new ImageView(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.list_item_divider));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divider.setLayoutParams(params);

        RelativeLayout channelLayout = (RelativeLayout) convertView.findViewById(R.id.channelLayout);
        channelLayout.addView(divider);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable. Actions on a channel go through its add button.
        return false;
    }

    /**
     * The flag is read on each child bind and stays set until it is changed again.
     */
    public boolean getRebuildViews() {
        return rebuildViews;
    }

    public void setRebuildViews(boolean rebuildViews) {
        this.rebuildViews = rebuildViews;
    }

    public CollectionDao getDownloadManager() {
        return downloadManager;
    }

    public void setDownloadManager(CollectionDao downloadManager) {
        this.downloadManager = downloadManager;
    }

    public ChannelActionListener getChannelListener() {
        return channelListener;
    }

    public void setChannelListener(ChannelActionListener channelListener) {
        this.channelListener = channelListener;
    }
}
