/*
 * Applies worker-thread results to the video search screen on the handler's thread. Message 0 adds
 * a first page, 3 adds a further page, 2 asks for the next page, 4 ends loading, 5 shows the total
 * and 7 clears the results. Every case that changes the list then calls notifyDataSetChanged.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.scholarship.StringRes;
import com.gartetor.helper.ToastUtil;

import java.util.List;
import java.util.Map;

 class VideoSearchHandler extends Handler {

	final SearchVideoActivity activity;
	
	VideoSearchHandler(
			SearchVideoActivity searchableActivity) {
		activity = searchableActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			activity.progressBar.setVisibility(View.GONE);
			List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
			activity.appendResults(list);
			activity.cacheVideoCovers(list);
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			// A page is requested only while fewer results are held than totalCount; 45 of 60
			// advances page and starts an appending load, while 60 of 60 does nothing.
			if (activity.totalCount > activity.results.size()) {
				activity.page = activity.page + 1;
				activity.startLoad(true);
			}
			break;
		case 3:
			List<Map<String, Object>> moreList = (List<Map<String, Object>>) msg.obj;

			activity.appendResults(moreList);// 添加下一页的数据
			activity.cacheVideoCovers(moreList);
			activity.adapter.notifyDataSetChanged();
			// loadingMore is cleared only here, once an appended page is in the list.
			activity.loadingMore = false;
			break;
		case 4: // 通知提示空结果集
			activity.footerView.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.GONE);
			// The zero count and the not-found toast show only while totalCount is 0; with results
			// already loaded, message 4 just hides the footer and the spinner.
			if (activity.totalCount == 0) {
				// 结果集为0时显示结果数量并提示
				activity.hitCountView.setText(String.format(activity.getResources().getString(
						StringRes.search_result_count), activity.totalCount));
				ToastUtil.showToast(activity, "未找到相关内容");
			}
			break;
		case 5:
			// 负责显示检索结果总数，更新List
			activity.hitCountView.setText(String.format(activity.getResources().getString(
					StringRes.search_result_count), activity.totalCount));
			activity.hitCountLayout.setVisibility(View.VISIBLE);
			activity.adapter.notifyDataSetChanged();
			if (activity.totalCount == 0) {
				ToastUtil.showToast(activity, "未找到相关内容");
			}
			break;
		case 7:
			// Clears the shared results list before a fresh page is loaded; the adapter is told at
			// once so no row reads a removed item.
			activity.results.clear();
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}

}
