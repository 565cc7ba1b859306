/*
 * Applies paged search results and contribution outcomes to the one-category list screen on the
 * handler's thread. Message 1 starts a fresh load by showing the progress bar and emptying
 * resultItems. Message 2 delivers the first page and message 4 appends a later page. Message 3
 * asks for the next page while fewer items than totalCount are loaded. Messages 6, 7 and 8 each
 * close any open progress dialog and toast the string in obj. Cases 2 and 4 share addResults,
 * which hides the loading footer and removes the list footer once every result is loaded.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

class OneCategoryHandler extends Handler {
    final OneCategoryInfoAcitvity activity;

    OneCategoryHandler(OneCategoryInfoAcitvity latestnewspaperallactivity) {
        super();
        activity = latestnewspaperallactivity;
    }

    @Override
    @SuppressWarnings("unchecked")
	public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.resultItems.clear();
            break;
        case 2:
        	activity.progressBar.setVisibility(View.GONE);
            ArrayList<Map<String, Object>> items = (ArrayList<Map<String, Object>>) message.obj;
            addResults(items);
            if (activity.resultItems.size() > 0) {
                activity.headerLayout.setVisibility(View.VISIBLE);
                @SuppressWarnings("rawtypes")
				Map map = (Map) activity.resultItems.get(0);
                // The header text comes from the first result's resultInfo entry and shows its
                // year, a dot, then its issue number.
                SearchResultInfo resultInfo = (SearchResultInfo) map.get("resultInfo");
                activity.issueView.setText((new StringBuilder(String.valueOf(resultInfo.getYear()))).append(".")
                        .append(resultInfo.getQiHao()).append("   刊内文章").toString());
            }
            activity.resultAdapter.notifyDataSetChanged();
            // A "not found" toast is shown only when totalCount is zero, after the adapter has
            // been refreshed.
            if (activity.totalCount == 0) {
            	ToastUtil.showToast(activity, "未找到相关内容");
            	break;
            }
            break;
        case 3:
            // Example: with totalCount 45 and 20 items loaded, pageNo goes up by one and the next
            // page is requested. With 45 items loaded, nothing happens.
            if (activity.resultItems.size() < activity.totalCount) {
            	activity.pageNo = activity.pageNo+1;
            	activity.loadResults(true);
            }
            break;
        case 4:
            addResults((ArrayList<Map<String, Object>>) message.obj);
            activity.resultAdapter.notifyDataSetChanged();
            // Cleared only after an appended page is shown; case 2 does not touch loadingMore.
            activity.loadingMore = false;
            break;
        case 6:
        	if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            	activity.progressDialog.dismiss();
            }
        	ToastUtil.showToast(activity, (String)message.obj);
        	break;
        case 7:
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            	activity.progressDialog.dismiss();
            }
            ToastUtil.showToast(activity, (String) message.obj);
            break;
        case 8:
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            	activity.progressDialog.dismiss();
            }
            ToastUtil.showToast(activity, (String) message.obj);
            break;
        }
    }

    /**
     * Moves every row from list into resultItems and then empties list, so the caller's list is
     * left empty.
     */
    private void addResults(ArrayList<Map<String, Object>> list) {
        if (list.size() > 0) {
        	activity.resultItems.addAll(list);
            list.clear();
        }
        activity.footerLoadingLayout.setVisibility(View.GONE);
        // The footer is removed once totalCount is reached or passed, for example when 45 of 45
        // items are loaded.
        if (activity.totalCount <= activity.resultItems.size()) {
        	activity.listView.removeFooterView(activity.footerView);
        }
    }
}
