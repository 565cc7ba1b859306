/*
 * Applies article-page results to JourOneCategoryInfoActivity on the UI thread. Code 1 shows the
 * wait bar and clears items, 2 appends a first page, shows the issue header from the first item
 * and toasts when the total is 0, 4 appends a further page and clears the loading flag, and 3
 * fetches the next page. lastScrollPosition holds the total result count set by
 * JourOneCategoryInfoLoadThread.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

class JourOneCategoryInfoHandler extends Handler{

    final JourOneCategoryInfoActivity activity;

    JourOneCategoryInfoHandler(JourOneCategoryInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.waitBar.setVisibility(View.VISIBLE);
            activity.items.clear();
            break;
        case 2:
            activity.waitBar.setVisibility(View.GONE);
            appendItems((ArrayList<Map<String, Object>>)msg.obj);
            if(activity.items.size() > 0){
                activity.headerLayout.setVisibility(View.VISIBLE);
                // The header shows the year, a dot and the issue number, read from the first
                // item's "resultInfo" entry.
                SearchResultInfo resultInfo = (SearchResultInfo) ((Map) activity.items.get(0)).get("resultInfo");
                activity.issueView.setText(resultInfo.getYear() + "." + resultInfo.getQiHao()+"   刊内文章");
            }
            activity.listAdapter.notifyDataSetChanged();
            if(activity.lastScrollPosition == 0){
                ToastUtil.showToast(activity, "未找到相关内容");
            }
            break;
        case 4:
            appendItems((ArrayList<Map<String, Object>>)msg.obj);
            activity.listAdapter.notifyDataSetChanged();
            activity.loading = false;
            break;
        case 3:
            // Example: with a total of 30 and 10 items held, page is increased and loadData(true)
            // fetches more.
            if(activity.items.size() < activity.lastScrollPosition){
                activity.page += 1;
                activity.loadData(true);
            }
            break;
        }
    }

    private void appendItems(ArrayList<Map<String, Object>> moreItems) {
        // moreItems must be non-null, because its size is read directly.
        if(moreItems.size() > 0){
            activity.items.addAll(moreItems);
            moreItems.clear();
        }
        activity.moreLayout.setVisibility(View.GONE);
        // The footer is removed once the held items reach the total, e.g. 30 of 30.
        if(activity.lastScrollPosition <= activity.items.size()){
            activity.listView.removeFooterView(activity.footerView);
        }
    }
}
