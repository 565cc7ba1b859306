/*
 * Shows journal search results, or, when started with isBackToResource false, a titled list with
 * the filter and search bars hidden. fetchResults builds the query from the Chinese endpoint for
 * the user's unit or from the foreign endpoint, then adds the filters and page number. It loads
 * one page and the total count, and on its first run it reports the search once to the history
 * endpoint. The spinners share a JournalItemSelectListener, and a tapped result opens
 * JournalDetailActivity with the result's from value.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.FavoriteManager;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.ResId;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.widget.ItemSelectListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * 期刊搜索结果页
 * 
 */
public class SearchJournalActivity extends SearchResultsActivity {
	private String searchPath;		// 搜索链接参数
	private String encodedKeyword3; // 期刊搜索关键字
	private String searchUrl;		// 期刊搜索地址
	private String searchHistory;	// 搜索历史记录
	/**
	 * Kept so that initTitle can read the "title" extra later.
	 */
	private Intent launchIntent;
	private final String tag = SearchJournalActivity.class.getSimpleName();
	
	
	private ItemSelectListener filterListener = new JournalItemSelectListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		launchIntent = getIntent();
		// Defaults to true. When it is false, searchPath and encodedKeyword3 stay null.
		autoLoad = launchIntent.getBooleanExtra("isBackToResource", true);
		
		if (autoLoad) {
			searchPath = launchIntent.getStringExtra("searchPath");
			try {
				// The keyword is decoded as GBK and encoded again as UTF-8; if an encoding is
				// unsupported, only a stack trace is printed.
				encodedKeyword3 = URLEncoder.encode(URLDecoder.decode(searchPath, "GBK"), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		isSearching = false;
		initTitle();
	}
	
	@Override
	protected ArrayList<Map<String, Object>> fetchResults() {
		ArrayList<Map<String, Object>> items = new ArrayList<Map<String,Object>>();
		
		StringBuilder url = new StringBuilder();
		if (selectedLanguage == 0) {
			// The Chinese endpoint is formatted with the unit id of the user held by
			// FavoriteManager.
			url.append(new String(String.format(ApiUrls.jourUnitSearchUrl, FavoriteManager.getInstance().getUnitId())));
		} else if (selectedLanguage == 1) {
			url.append(ApiUrls.fjourSearchUrl);
		}
		
		if (searchMode != MODE_KEYWORD) {
			url.append("&sw=" + searchPath);
			url.append("&Pages=" + pageNumber);
			url.append("&Field=");
			if (selectedAllField == 0) {
				url.append("all");
			} else {
				// For the Chinese catalog, indices 4 and 5 become codes 6 and 4. Every other
				// nonzero index, and all foreign indices, are sent unchanged: Chinese 5 gives
				// "&Field=4", while foreign 5 gives "&Field=5".
				if (selectedLanguage == 0 && (selectedAllField == 4 || selectedAllField == 5)) {
					if (selectedAllField == 4) {
						url.append("6");
					} else if (selectedAllField == 5) {
						url.append("4");
					}
				} else {
					url.append("" + selectedAllField);
				}
			}
			
			// Sort index 1 sends isort=1 for both languages. Otherwise Chinese sends isort=0 and
			// foreign sends Sort=0.
			if (selectedSort == 1) {
				url.append("&isort=1");
			} else {
				if (selectedLanguage == 0) {
					url.append("&isort=0");
				} else {
					url.append("&Sort=0");
				}
				
			}

		} else {
			// Keyword mode uses the inherited encodedKeyword, and field and sort are fixed
			// whatever the spinners show.
			url.append("&sw=" + encodedKeyword);
			url.append("&allsw=" + buildAllFieldQuery(searchPath));
			url.append("&bCon=y");
			url.append("&Pages=" + pageNumber);
			url.append("&Field=all");
			if (selectedLanguage == 0) {
				url.append("&isort=0");
			} else {
				url.append("&Sort=0");
			}
		}
		
		searchUrl = url.toString();
		Log.d("mrn", "期刊搜索地址 >>>>>>> " + searchUrl);
		totalCount = ScholarshipApi.loadSearchResults(searchUrl, items);		// 取得数量
		
		// The report goes out only on the first fetch of this instance, with the total count
		// appended to the formatted URL.
		if (searchHistory == null) {
			searchHistory = String.format(ApiUrls.addSearchUrl, ApiUrls.jourHost, 12, searchPath, searchPath);
			NetworkUtils.getResponseContent(searchHistory + totalCount);
		}
		
		return items;
	}

	@Override
	protected void initPopupContent() {
		// 期刊搜索项
		setSpinnerAdapter(allFieldSpinner, ResId.all_field_journalch);
		setSpinnerAdapter(sortSpinner, ResId.by_relation);
		setSpinnerAdapter(languageSpinner, ResId.by_language);
		allFieldSpinner.setOnItemSelectedListener(filterListener);
		sortSpinner.setOnItemSelectedListener(filterListener);
		languageSpinner.setOnItemSelectedListener(filterListener);
	}
	
	@Override
	protected void afterViewsReady() {
		// Both the Chinese and foreign field adapters are built ahead of time, keyed by array
		// resource id, although initPopupContent installs only the Chinese one.
		adapterCache.put(ResId.all_field_journalch, createSpinnerAdapter(ResId.all_field_journalch));
		adapterCache.put(ResId.all_field_journalen, createSpinnerAdapter(ResId.all_field_journalen));
		adapterCache.put(ResId.by_relation, createSpinnerAdapter(ResId.by_relation));
		adapterCache.put(ResId.by_language, createSpinnerAdapter(ResId.by_language));
	}
	
	@Override
	protected void initAdapter() {
		resultAdapter = new ResultListAdapter(this, results, LayoutRes.search_results_journal_list_item);
		resultAdapter.setViewType(SEARCH_TYPE_AUTHOR);
	}

	@Override
	protected void initTitle() {
		// A filtered search gets the fixed title. A list opened with autoLoad false shows the
		// "title" extra and hides both bars.
		if (autoLoad) {
			titleText.setText("期刊");
		} else {
			titleText.setText(launchIntent.getStringExtra("title"));
			filterLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResultClicked(SearchResultInfo result) {
		Intent journalIntent = new Intent(this, JournalDetailActivity.class);
		// The result's from value is passed on as "jsonString" next to the whole result.
		String from = result.getFrom();
		journalIntent.putExtra("searchResultInfo", result);
		journalIntent.putExtra("jsonString", from);
		startActivity(journalIntent);
		overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
	}
}
