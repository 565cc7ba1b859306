/*
 * List adapter for a side menu whose rows are registered tabs, each bound to a fragment class
 * shown in a container. addTab appends a tag, class and arguments. getView draws each row with an
 * icon picked by its tag text. showTab swaps the container to the chosen tab's fragment, reusing
 * one found by tag or creating it, and detaches the previous one. showTab also makes the sliding
 * menu intercept touches only for the 我的图书馆 tab, so setSlidingMenu must be called before any
 * showTab.
 */
package com.gartetor.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.R;
import com.gartetor.helper.Logger;
import com.gartetor.widget.SlidingMenuView;

import java.util.ArrayList;

public class SlidingMenuAdapter extends BaseAdapter {
    
	private static final String TAG = SlidingMenuAdapter.class.getSimpleName();
    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private final FrameLayout container;
    private final ListView listView;
    private final Context context;
    private final FragmentManager fragmentManager;
    /**
     * Created lazily in showTab and set back to null after each commit.
     */
    private FragmentTransaction currentTransaction = null;
    private Fragment currentFragment = null;
    private int currentIndex = -2;
    private SlidingMenuView slidingMenu;
    
    public SlidingMenuAdapter(FragmentActivity contex, FrameLayout container, ListView listView, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.context = contex;
        this.container = container;
        this.listView = listView;
        // The adapter registers itself with the list on construction, so rows appear as soon as
        // tabs are added.
        this.listView.setAdapter(this);
    }
    
    public void setSlidingMenu(SlidingMenuView slidingMenu) {
        this.slidingMenu = slidingMenu;
    }
    
    public void addTab(String tag, Class<?> clss, Bundle args) {
    	TabInfo info = new TabInfo(tag, clss, args);
        tabs.add(info);
        // Makes the list query getCount and getView again, so the new row is drawn.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String name = tabs.get(position).tag;
        ViewHolder viewHolder = null;
        // Rows are inflated once and their child views cached in a ViewHolder on the row's tag, so
        // recycled rows skip findViewById.
        if(convertView == null) {
           convertView = LayoutInflater.from(context).inflate(R.layout.item_sliding_menu_bar_list, null);
           viewHolder = new ViewHolder(this);
           viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv);
           viewHolder.iconView = (ImageView) convertView.findViewById(R.id.ivLeft);
           viewHolder.contentView = convertView.findViewById(R.id.itemLayout);
           convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(""+name);
        // The 我的图书馆 row hides its item layout, and every other tag shows it again, because a
        // recycled row may still carry the hidden state from that tab.
        if(name.equals("我的图书馆")) {
            if(viewHolder.contentView.getVisibility()==View.VISIBLE) {
                viewHolder.contentView.setVisibility(View.GONE);
            }
        } else {
            if(viewHolder.contentView.getVisibility()==View.GONE) {
                viewHolder.contentView.setVisibility(View.VISIBLE);
            }
            if (name.equals("我的收藏")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_my_favorite);
            } else if (name.equals("扫描历史")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_scan_history);
            } else if (name.equals("借阅信息")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_borrow_info);
            } else if (name.equals("账户绑定")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_bind_account);
            } else if (name.equals("离线下载")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_download);
            } else if (name.equals("设置")) {
                viewHolder.iconView.setImageResource(R.drawable.icon_setting);
            }
        }
        return convertView;
    }
    
    private void updateInterceptState(int index) {
        // If no tab has that tag, indexOfTab gives -1, which matches no valid index, so
        // interception is turned off.
        if(index == indexOfTab("我的图书馆")) {
            slidingMenu.setNeedIntercept(true);
        } else {
            slidingMenu.setNeedIntercept(false);
        }
    }

    public void showTab(int index) {
        currentIndex = index;
        updateInterceptState(index);

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // ArrayList.get throws for an index outside 0 to size-1, so this check only catches an
        // entry that is null.
        TabInfo info = tabs.get(index);
        if(info == null) {
        	Logger.log(TAG, "showContentFragment failed! current tab info is null! check is it added!");
        	return;
        }
        // The tag joins the container id and the tab tag; for example, id 7 and tab 设置 give
        // android:list_container:7:设置. This lets findFragmentByTag find the fragment added by an
        // earlier showTab into the same container.
        String listContainerTag = makeFragmentTag(container.getId(), info.tag);
        Fragment fragment = fragmentManager.findFragmentByTag(listContainerTag);
        // Reuse an already added fragment, otherwise create and add a new one
        if (fragment != null) {
            Log.v(TAG, "Attaching item #" + info.tag + ": f=" + fragment);
            // Attaching rebuilds the view of a fragment that was detached when another tab was
            // shown, and its instance is kept.
            currentTransaction.attach(fragment);
        } else {
            fragment = Fragment.instantiate(context, info.clazz.getName(), info.args);
            Log.v(TAG, "Adding item #" + info.tag + ": f=" + fragment);
            currentTransaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), info.tag));
        }
        // Detaching rather than removing keeps the old fragment in the manager under its tag, so a
        // later showTab can attach it again; showing the current tab again attaches it without
        // detaching.
        if (currentFragment != null && currentFragment != fragment) {
            currentTransaction.detach(currentFragment);
        }
        currentFragment = fragment;

        if (currentTransaction != null) {
        	// commitAllowingStateLoss lets this run even after the activity has saved its state,
        	// and executePendingTransactions applies it at once, so the new fragment is in place
        	// when showTab returns.
        	currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }
    
    @Override
    public Object getItem(int position) {
        return tabs.get(position).tag;
    }
    
    private static String makeFragmentTag(int viewId, String tag) {
        return "android:list_container:" + viewId + ":" + tag;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
    
    /**
     * Linear search by exact tag that returns the first match, or -1 if there is none.
     */
    public int indexOfTab(String tag) {
        for(int i=0;i<tabs.size();i++) {
            if(tabs.get(i).tag.equals(tag)) {
                return i;
            }
        }
        return -1;
    }
}
