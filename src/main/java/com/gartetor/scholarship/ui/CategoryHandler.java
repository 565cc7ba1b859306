/*
 * Applies category-loading results to CategoryActivity according to message code. Code 1 shows the
 * progress bar and clears the list, codes 0, 2 and 3 fill it from book or journal, video and
 * newspaper sources, and code 4 appends a further newspaper page. Video and newspaper entries are
 * converted to CateInfo with their id and name, so one adapter serves every channel.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elnoren.video.model.VideoCategory;
import com.gartetor.scholarship.document.CateInfo;
import com.gartetor.document.NPCategoryInfo;

import java.util.ArrayList;
import java.util.List;

class CategoryHandler extends Handler {

	final CategoryActivity activity;

	CategoryHandler(CategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 类别加载完成
			activity.progressBar.setVisibility(View.GONE);

			addCategories((List<CateInfo>) msg.obj);
			activity.categoryAdapter.notifyDataSetChanged();
			break;
		case 1:// 准备加载
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.cateInfos.clear();
			activity.categoryAdapter.notifyDataSetChanged();
			break;
		case 2:// 视频类别加载完成
			activity.progressBar.setVisibility(View.GONE);
			appendVideoCategories((ArrayList<VideoCategory>) msg.obj);
			activity.categoryAdapter.notifyDataSetChanged();
			break;
		case 3:// 报纸类别加载完成
			activity.progressBar.setVisibility(View.GONE);
			appendCategories((List<NPCategoryInfo>) msg.obj);
			activity.categoryAdapter.notifyDataSetChanged();
			break;
		case 4:// 报纸类别更多加载完成
			activity.moreLayout.setVisibility(View.GONE);
			appendCategories((List<NPCategoryInfo>) msg.obj);

			// Once the loaded count reaches totalCount (for example 30 of 30), the footer is
			// removed. loadingMore is cleared afterwards so that another page may be requested.
			if (activity.totalCount <= activity.cateInfos.size()) {
				activity.listView.removeFooterView(activity.footerView);
			}

			activity.categoryAdapter.notifyDataSetChanged();

			activity.loadingMore = false;
			break;
		default:
			break;
		}
	}

	private void appendCategories(List<NPCategoryInfo> npCategories) {
		if (npCategories != null) {
			for (NPCategoryInfo p : npCategories) {
				CateInfo cateInfo = new CateInfo();
				cateInfo.setId(p.getId());
				cateInfo.setName(p.getName());
				activity.cateInfos.add(cateInfo);
			}
		}
	}

	private void appendVideoCategories(ArrayList<VideoCategory> videoCates) {
		if (videoCates != null) {
			for (VideoCategory v : videoCates) {
				CateInfo cateInfo = new CateInfo();
				cateInfo.setId(v.getCategoryId());
				cateInfo.setName(v.getCategoryName());
				activity.cateInfos.add(cateInfo);
			}
		}
	}

	/**
	 * Unlike the converters above, this adds the given entries as they are and then empties the
	 * passed list; a null list adds nothing.
	 */
	private void addCategories(List<CateInfo> cates) {
		if (cates != null) {
			activity.cateInfos.addAll(cates);
			cates.clear();
		}
	}
}
