/*
 * Turns back and forward gestures on the resource channel screen into tab moves. Each gesture
 * first shifts activity.currentChannel by one and then tries to click the matching tab in the
 * select bar. If no tab exists at that index, the shift is undone. A back gesture on the first tab
 * instead finishes the activity with an animation.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.gartetor.helper.ActivityTransition;
import com.gartetor.helper.BaseAsyncTask;
import com.gartetor.helper.Logger;
import com.gartetor.scholarship.ScholarshipConfig;

class ChannelSwitchTask extends BaseAsyncTask {
    final ResourceChannelActivity activity;

    ChannelSwitchTask(ResourceChannelActivity resourcechannelactivity, Context context) {
        super(context);
        activity = resourcechannelactivity;
    }

    @Override
    public void onBackGesture() {
        ResourceChannelActivity activity1 = activity;
        int channel = activity1.currentChannel;
        
        // 切换到当前标签的前一个
        activity1.currentChannel = channel - 1;
        
        if (!selectTab(activity1.currentChannel)) {
        	// 如果前一项不存在，则返回上一个页面
            activity1.currentChannel = activity1.currentChannel + 1;
            ActivityTransition.finishWithAnimation(activity);
        }
    }

    @Override
    public boolean onForwardGesture() {
        ResourceChannelActivity activity1 = activity;
        int channel = activity1.currentChannel;
        
        // 切换到当前标签的后一个
        activity1.currentChannel = channel + 1;
        
        if (!selectTab(activity1.currentChannel)) {
            // Undoes the increment so that currentChannel still points at the tab being shown.
            ResourceChannelActivity activity2 = activity;
            activity2.currentChannel = activity2.currentChannel - 1;
        }
        
        // The return value comes from super.onForwardGesture() whether or not a tab was selected.
        return super.onForwardGesture();
    }

    /**
     * Returns true only when channel lies between TYPE_BOOK and channelCount - 1 and a child
     * exists at that index. The tab's own click handler then does the actual switch.
     */
    private boolean selectTab(int channel) {
        boolean selected = false;
        
        if (activity.selectBar == null || activity.selectBar.getChildCount() == 0) {
        	Logger.error(activity.tag, "select bar is null or size == 0 ! error!");
        } else {
        	// 获取标签所在的布局
        	ViewGroup tabsOfLayout = (ViewGroup) activity.selectBar.getChildAt(0);
            
        	// The channel value is used directly as the child index in the tab layout. If
        	// channelCount were 6, channel 6 would fail this check, so a forward gesture from the
        	// last tab would be reverted.
        	if ( channel <= (ScholarshipConfig.channelCount - 1) 
        			&& channel >= ResourceChannelActivity.TYPE_BOOK ) {
        		if (tabsOfLayout.getChildAt(channel) != null) {
        			tabsOfLayout.getChildAt(channel).performClick();
        			selected = true;
        		}
            }
        }
        
        return selected;
    }
}
