/*
 * Lists the books of one category, given by the "cId" extra, under a title from the "title" extra
 * and with the filter bar hidden. fetchResults formats the category id and the current page into
 * the category list URL and loads one page plus the total count. A tapped result opens
 * BookDetailActivity with the same id lookup as the book search but always marks the Chinese
 * catalog.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.core.util.StringUtil;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 图书分类搜索结果页
 * 
 */
public class SearchCategoryActivity extends SearchResultsActivity {
	private String categoryId;			// 书籍分类编号
	private String searchUrl;			// 分类图书列表地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		Intent launchIntent = getIntent();
		// When the extra is absent, autoLoad defaults to true.
		autoLoad = launchIntent.getBooleanExtra("isBackToResource", true);
		categoryId = launchIntent.getStringExtra("cId");
		isSearching = true;
		initTitle();
	}
	
	@Override
	protected void initAdapter() {
		resultAdapter = new ResultListAdapter(this, results);
		resultAdapter.setViewType(SEARCH_TYPE_TITLE);
	}
	
	@Override
	protected void initTitle() {
		String titleName = getIntent().getStringExtra("title");
		// A null or empty title falls back to "图书".
		if (StringUtil.isEmpty(titleName)) {
			titleName = "图书";
		}
		titleText.setText(titleName);
		filterLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected ArrayList<Map<String, Object>> fetchResults() {
		ArrayList<Map<String, Object>> items = new ArrayList<Map<String,Object>>();
		// The format takes the category id first and the page number second, e.g. cId "12" and
		// page 3 fill the two slots in that order.
		searchUrl = String.format(ApiUrls.bookListByClassUrl, categoryId, pageNumber);
		
		totalCount = ScholarshipApi.loadSearchResults(searchUrl, items);
		return items;
	}

	@Override
	protected void onResultClicked(SearchResultInfo result) {
		// The result's own id wins; otherwise dxNumber and then dxid are read from its URL, and d
		// stays "" when there is no URL.
		String dxNumber = result.getDxid();
		String d = "";
		if (!StringUtil.isEmpty(result.getUrl())) {
			List<NameValuePair> datas = NetworkUtils.parseUrlParams(result.getUrl());
			if (StringUtil.isEmpty(dxNumber)) {
				dxNumber = NetworkUtils.getParamValue(datas, "dxNumber");
				if (StringUtil.isEmpty(dxNumber)) {
					dxNumber = NetworkUtils.getParamValue(datas, "dxid");	
				}
			}
			d = NetworkUtils.getParamValue(datas, "d");
		}
		
		Intent infoIntent = new Intent(this, BookDetailActivity.class);
		infoIntent.putExtra("type", 0);
		infoIntent.putExtra("searchResultInfo", result);
		infoIntent.putExtra("dxNumberUrl", dxNumber);
		infoIntent.putExtra("d", d);
		// Always true, since category lists have no language switch.
		infoIntent.putExtra("language", true);
		
		startActivity(infoIntent);
		overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
	}
}
