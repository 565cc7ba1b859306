/*
 * Applies the messages from ScannedRecordsLoadThread and ScannedRecordDeleteThread to
 * ScannedRecordsActivity on the handler's thread, changing its records list, adapter, footer and
 * progress views. Loaded pages reach activity.records through addResults.
 */
package com.gartetor.ui.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.helper.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 0 shows first results (dropping the footer when they are all). 1 refreshes. 2 resets before a first load. 3 requests the next page while
 * page < totalPages. 4 appends a page and drops the footer on the last page. 5 removes a deleted
 * record by arg1. 6 reports no records.
 */
class ScannedRecordsHandler extends Handler {
    final ScannedRecordsActivity activity;

    ScannedRecordsHandler(ScannedRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.progressBar.setVisibility(View.GONE);
                addResults((ArrayList<Map<String, Object>>) msg.obj);
                // totalPages comes from the load thread's record count, so when the first page is
                // also the last there is nothing more to fetch and the empty footer is removed.
                if (activity.page == activity.totalPages) {
                    activity.listView.removeFooterView(activity.emptyView);
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case 1:
                activity.adapter.notifyDataSetChanged();
                break;
            case 2:
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.records.clear();
                activity.adapter.notifyDataSetChanged();
                break;
            case 3:
                // Next-page requests after the last page are ignored, so page never goes past
                // totalPages.
                if (activity.page < activity.totalPages) {
                    activity.page++;
                    activity.loadRecords(true);
                }
                break;
            case 4:
                // Next-page loads hide container, not progressBar, because the load thread sends
                // 2, which shows progressBar, only for first loads.
                activity.container.setVisibility(View.GONE);
                addResults((ArrayList<Map<String, Object>>) msg.obj);
                if (activity.page == activity.totalPages) {
                    activity.listView.removeFooterView(activity.emptyView);
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case 5:
                ToastUtil.showToast(activity, "删除成功");
                // Removes the entry equal to the record map in obj, not the entry at a position; a
                // record no longer in the list leaves the list unchanged.
                activity.records.remove(msg.obj);
                if (activity.records.size() > 0) {
                    activity.adapter.setPendingIndex(-1);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    // When the last record is gone, selection mode ends and footer dividers are
                    // turned off instead of redrawing the list.
                    activity.setSelectionMode(false);
                    activity.listView.setFooterDividersEnabled(false);
                }
                break;
            case 6:
                activity.progressBar.setVisibility(View.GONE);
                ToastUtil.showToast(activity, "暂无扫描记录");
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void addResults(ArrayList<Map<String, Object>> records) {
        // A null list adds nothing and leaves the footer dividers as they were.
        if (records != null) {
            activity.records.addAll(records);
            // Empties the list carried by the message once its maps have been copied into
            // activity.records.
            records.clear();
            activity.listView.setFooterDividersEnabled(true);
        }
    }
}
