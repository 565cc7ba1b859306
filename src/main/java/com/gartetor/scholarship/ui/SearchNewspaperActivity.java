/*
 * Lists newspaper search results. onCreate reads a search path, an optional direct URL and an
 * optional title from the Intent, and fetchResults builds each page's request URL from them and
 * the inherited keyword state. onResultClicked either opens the online reader, offers document
 * delivery through a dialog, or shows a toast. Delivery runs through startDelivery and
 * NewspaperDetailThread while a progress dialog is shown. The filter popup fills the shared
 * spinners, gives them one selection listener and hides the language row.
 */
package com.gartetor.scholarship.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.core.util.StringUtil;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.ResId;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.widget.ItemSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class SearchNewspaperActivity extends SearchResultsActivity {

	int defaultSortType = 2;
	int[] sortKeys = {0, 1, 2, 5, 4};
	int[] sortOptions = {defaultSortType, MODE_TITLE};
	int pageIndex = 0;
	/**
	 * Initialised from defaultSortType, so it starts at 2 and is passed after pageIndex into the
	 * newspaperSearchUrl pattern.
	 */
	int pageSize2 = defaultSortType;

	// 搜索路径
	private String searchPath;
	private String resolvedUrl;
	/**
	 * Stays null until the first fetch and guards a request that is sent only once.
	 */
	private String cacheKey;
	// URL路径
	private String searchUrl;
	// 标题
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		searchPath = intent.getStringExtra("searchPath");
		searchUrl = intent.getStringExtra("searchUrl");
		title = intent.getStringExtra("title");
		this.isSearching = false;
		initTitle();
	}

	@Override
	protected ArrayList<Map<String, Object>> fetchResults() {
		ArrayList<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		// URL路径，直接通过此路径获取结果
		if (!StringUtil.isEmpty(searchUrl)) {
			resolvedUrl = searchUrl;
		} else if (searchMode == MODE_KEYWORD) {
			resolvedUrl = String.format(ApiUrls.newspaperSearchUrl,
					encodedKeyword, searchPath, pageIndex, pageSize2);
		} else {
			resolvedUrl = String.format(ApiUrls.newspaperSearchUrl, searchPath,
					"", pageIndex, pageSize2);
		}
		// The page number is concatenated onto whichever URL was chosen above.
		totalCount = ScholarshipApi.loadSearchResults(resolvedUrl + pageNumber, datas);
		// Runs only on the first fetch: the request goes to cacheKey with the total count
		// appended, and its response is not used.
		if (cacheKey == null) {
			cacheKey = String.format(ApiUrls.addSearchUrl,
					ApiUrls.newspaperHost,
					24, searchPath, searchPath);
			NetworkUtils.getResponseContent(cacheKey + totalCount);
		}
		return datas;
	}

	@Override
	protected void initAdapter() {
		resultAdapter = new ResultListAdapter(this, results,
				LayoutRes.search_results_journal_list_item);
		resultAdapter.setViewType(SEARCH_TYPE_SUBJECT);
	}

	/*
	 * 初始化报纸搜索点击后的视图控件
	 */
	@Override
	protected void initPopupContent() {
		// All three spinners report to the same listener, declared as a field below.
		setSpinnerAdapter(allFieldSpinner,
				ResId.all_field_newspaper);
		setSpinnerAdapter(sortSpinner,
				ResId.by_relation);
		setSpinnerAdapter(languageSpinner,
				ResId.by_language);
		allFieldSpinner.setOnItemSelectedListener(itemSelectedListener);
		sortSpinner.setOnItemSelectedListener(itemSelectedListener);
		languageSpinner.setOnItemSelectedListener(itemSelectedListener);
		// 报纸的筛选条件没有语言
		languageView.setVisibility(View.GONE);
	}

	@Override
	protected void afterViewsReady() {
		// Prebuilds adapters keyed by their resource id, including both journal field lists, so
		// they can later be looked up in adapterCache instead of being rebuilt.
		adapterCache.put(
				ResId.all_field_journalch,
				createSpinnerAdapter(ResId.all_field_journalch));
		adapterCache.put(
				ResId.all_field_journalen,
				createSpinnerAdapter(ResId.all_field_journalen));
		adapterCache.put(
				ResId.by_relation,
				createSpinnerAdapter(ResId.by_relation));
		adapterCache.put(
				ResId.by_language,
				createSpinnerAdapter(ResId.by_language));
	}

	@Override
	protected void initTitle() {
		// A given title marks a fixed listing, so the search bar is hidden; without one the
		// default newspaper heading is shown and search stays available.
		if (!StringUtil.isEmpty(title)) {
			titleText.setText(title);
			searchLayout.setVisibility(View.GONE);
		} else {
			titleText.setText("报纸");
		}
	}

	@Override
	protected void onResultClicked(SearchResultInfo result) {
		String dxid = result.getDxid();
		// The reader URL takes priority over the delivery URL; a result with neither only gets a
		// toast.
		if (!StringUtil.isEmpty(result.getReaderUrl())) {
			// 在线阅读
			Intent intent = new Intent(this, NewsPaperWebViewer.class);
			intent.putExtra("url", result.getReaderUrl());
			intent.putExtra("title", result.getTitle());
			// When the result carries no dxid it is taken from the "dxid" parameter of the reader
			// URL, and it may still be empty after that.
			if (StringUtil.isEmpty(dxid)) {
				List<NameValuePair> pairs = NetworkUtils.parseUrlParams(result
						.getReaderUrl());
				dxid = NetworkUtils.getParamValue(pairs, "dxid");
			}
			intent.putExtra("dxid", dxid);
			startActivity(intent);
			// 添加转场动画
			overridePendingTransition(ResAnim.slide_in_right,
					ResAnim.scale_out_left);
			ActionLogger.readNewspaperOnline(this);
		} else if (!StringUtil.isEmpty(result.getFirstUrl())) {
			// 文献传递
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("没有该文章的全文，是否进行文献传递？")
					.setPositiveButton("确定",
							new NewspaperResultClickListener(this, result))
					.setNegativeButton("取消",
							new NewspaperDialogCancelListener(this)).show();

		} else {
			ToastUtil.showToast(this, "暂不能阅读！");
		}
	}

	/**
	 * Set by a field initializer, so it already exists when initPopupContent attaches it to the
	 * spinners.
	 */
	private ItemSelectListener itemSelectedListener = new NewspaperItemSelectListener(
			this);

	public void startDelivery(String firstUrl) {
		// The progress dialog is shown before the thread starts, so it is on screen while the
		// delivery request runs in the background.
		progressDialog.setMessage("正在进行文献传递…");
		progressDialog.show();
		NewspaperDetailThread detailThread = new NewspaperDetailThread(this,
				firstUrl);
		detailThread.start();
	}

}
