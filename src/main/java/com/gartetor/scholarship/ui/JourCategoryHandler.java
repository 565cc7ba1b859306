/*
 * Applies JourCategoryLoadThread's results to JourOneCategoryActivity on the UI thread. Code 1
 * shows the wait bar and empties the list, 0 appends a first page, 3 appends a further page and
 * clears the loading flag, and 2 fetches the next page. startPage holds the total reported by the
 * last load and decides the empty-result toast, further paging and removal of the footer.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.helper.ToastUtil;

import java.util.List;
import java.util.Map;

class JourCategoryHandler extends Handler {
    final JourOneCategoryActivity activity;

    JourCategoryHandler(JourOneCategoryActivity activity){
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.waitBar.setVisibility(View.VISIBLE);
            activity.items.clear();
            activity.adapter.notifyDataSetChanged();
            break;
        case 0:
            activity.waitBar.setVisibility(View.GONE);
            appendItems((List<Map<String, Object>>) msg.obj);
            activity.adapter.notifyDataSetChanged();
            // A total of 0 means the search found nothing.
            if(activity.startPage == 0){
                ToastUtil.showToast(activity, "未找到相关内容");
            }
            break;
        case 3:
            appendItems((List<Map<String, Object>>) msg.obj);
            activity.adapter.notifyDataSetChanged();
            activity.loading = false;
            break;
        case 2:
            // Example: with startPage 45 and 20 items held, page goes up by one and loadData(true)
            // fetches more; once 45 are held, nothing happens.
            if(activity.items.size() < activity.startPage){
                activity.page += 1;
                activity.loadData(true);
            }
            break;
        }
    }
    
    private void appendItems(List<Map<String, Object>> moreItems){
        if(moreItems != null){
            activity.items.addAll(moreItems);
            moreItems.clear();
        }
        activity.moreLayout.setVisibility(View.GONE);
        // The footer is removed once the held items reach the reported total, e.g. 45 of 45.
        if(activity.startPage <= activity.items.size()){
            activity.contentList.removeFooterView(activity.footerView);
        }
    }
}
