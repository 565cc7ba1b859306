/*
 * Shows book search results for a keyword read from the "searchPath" extra. onCreate stores that
 * keyword and also keeps a UTF-8 re-encoding of it. fetchResults builds one page's query URL from
 * the language, field and sort filters and the page number, then loads the items and the total
 * count. On its first run it also sends the search once to the history endpoint. The three filter
 * spinners share one listener, and a tapped result opens BookDetailActivity with ids taken from
 * the result or from its URL.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.elnoren.core.util.StringUtil;
import com.elnoren.other.dao.BookShelfDao;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.Logger;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.ResId;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.widget.ItemSelectListener;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 图书搜索结果页
 * 
 */
public class SearchBookActivity extends SearchResultsActivity {
	/**
	 * Appended to the query as received, with no further encoding, and also used as both keyword
	 * arguments of the history URL.
	 */
	private String searchPath;		// 搜索链接参数
	private String encodedKeyword2; // 图书搜索关键字
	private String searchUrl;		// 图书搜索地址
	private String searchHistory;	// 搜索历史记录
	
	@Inject private SharedPreferences preferences; 
	@Inject protected BookShelfDao shelfDao;
	@Inject @Named("uniqueId") private String uniqueId;
	
	private ItemSelectListener filterListener = new BookItemSelectListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent launchIntent = getIntent();
		searchPath = launchIntent.getStringExtra("searchPath");

		try {
			// The keyword is decoded as GBK and encoded again as UTF-8; if an encoding is
			// unsupported, only a stack trace is printed and the field stays null.
			encodedKeyword2 = URLEncoder.encode(URLDecoder.decode(searchPath, "GBK"), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		isSearching = true;
		initTitle();
	}
	
	@Override
	protected ArrayList<Map<String, Object>> fetchResults() {
		ArrayList<Map<String, Object>> items = new ArrayList<Map<String,Object>>();
		
		StringBuilder url = new StringBuilder();
		// Language 0 starts from the Chinese book endpoint and 1 from the foreign one; any other
		// value leaves the builder empty, so only the parameters follow.
		if (selectedLanguage == 0) {
			url.append(ApiUrls.bookSearchBaseUrl);
		} else if (selectedLanguage == 1) {
			url.append(ApiUrls.fbookSearchUrl);
		}
		// Outside keyword mode the spinner choices shape the query and the raw searchPath is sent
		// as sw.
		if (searchMode != MODE_KEYWORD) {
			url.append("&sw=" + searchPath);
			Logger.log(logTag, "keyword:" + searchPath);
			url.append("&Pages=" + pageNumber);
			url.append("&Field=");
			// Field index 0 is sent as "all" and any other index as its number, so
			// selectedAllField 2 gives "&Field=2".
			if (selectedAllField == 0) {
				url.append("all");
			} else {
				url.append("" + selectedAllField);
			}
			url.append("&Sort=");
			// The Chinese catalog expects numeric sort codes: 3 for selectedSort 1, otherwise 0. The
			// foreign catalog takes "pubyear" for selectedSort 1 and an empty value otherwise.
			if (selectedLanguage == 0) {
				if (selectedSort == 1) {
					url.append("3");
				} else {
					url.append("0");
				}
			} else {
				if (selectedSort == 1) {
					url.append("pubyear");
				}
			}
		} else {
			// In keyword mode the inherited encodedKeyword is sent as sw, allsw comes from
			// buildAllFieldQuery(searchPath), and field and sort are fixed whatever the spinners
			// show.
			url.append("&sw=" + encodedKeyword);
			url.append("&allsw=" + buildAllFieldQuery(searchPath));
			url.append("&bCon=y");
			url.append("&Pages=" + pageNumber);
			url.append("&Field=all");
			if (selectedLanguage == 0) {
				url.append("&Sort=0");
			} else {
				url.append("&Sort=");
			}
		}
		searchUrl = url.toString();
		Log.d("mrn", "图书搜索地址 >>>>>>> " + searchUrl);
		// loadSearchResults fills items with this page and returns the total hit count, which is
		// kept in totalCount.
		totalCount = ScholarshipApi.loadSearchResults(searchUrl, items);
		
		// searchHistory is null only until the first fetch, so the history request goes out once
		// per activity instance, not once per page. The total count is appended to the end of the
		// formatted URL: page 1 reports, and page 2 sends nothing.
		if (searchHistory == null) {
			searchHistory = String.format(ApiUrls.addSearchUrl, ApiUrls.bookSearchHost, 1, searchPath, searchPath);
			Log.v("mrn", "searchHistory = " + searchHistory);
			NetworkUtils.getResponseContent(searchHistory + totalCount);
		}
		return items;
	}

	@Override
	protected void initAdapter() {
		// Rows use the title view type, and taps go through SearchBookListener.
		resultAdapter = new ResultListAdapter(this, results);
		resultAdapter.setViewType(SEARCH_TYPE_TITLE);
		resultAdapter.setListener(new SearchBookListener(this));
	}

	@Override
	protected void initPopupContent() {
		// 图书搜索项
		setSpinnerAdapter(allFieldSpinner, ResId.all_field_bookch);
		setSpinnerAdapter(sortSpinner, ResId.by_relation);
		setSpinnerAdapter(languageSpinner, ResId.by_language);
		allFieldSpinner.setOnItemSelectedListener(filterListener);
		sortSpinner.setOnItemSelectedListener(filterListener);
		languageSpinner.setOnItemSelectedListener(filterListener);
	}
	
	@Override
	protected void afterViewsReady() {
		// Adapters are built ahead of time and keyed by array resource id, including the foreign
		// field list all_field_booken, which initPopupContent does not install.
		adapterCache.put(ResId.all_field_bookch, createSpinnerAdapter(ResId.all_field_bookch));
		adapterCache.put(ResId.all_field_booken, createSpinnerAdapter(ResId.all_field_booken));
		adapterCache.put(ResId.by_relation, createSpinnerAdapter(ResId.by_relation));
		adapterCache.put(ResId.by_language, createSpinnerAdapter(ResId.by_language));
	}
	
	@Override
	protected void initTitle() {
		titleText.setText("图书");
	}

	@Override
	protected void onResultClicked(SearchResultInfo result) {
		// The id comes from the result first. Only when that is empty are dxNumber and then dxid
		// read from the URL's query. d is read whenever a URL exists and stays "" otherwise.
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
		// True means the Chinese catalog, selectedLanguage 0.
		infoIntent.putExtra("language", (selectedLanguage == 0));
		
		startActivity(infoIntent);
		overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only channelRequestCode results are handled. A null intent is ignored, and isFinish true
		// closes this page as well.
		if (requestCode == channelRequestCode) {
			if (data != null) {
				if (data.getBooleanExtra("isFinish", false)) {
					finish();
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
