/*
 * Shows one journal category's result list, driven entirely by the launching Intent. onCreate
 * reads the title, the auto-load flag and a language flag from it. The inherited list then calls
 * fetchResults to page through the URL extra and onResultClicked to open a journal. For
 * non-Chinese results the click handler first rebuilds the detail URL from the result's own URL,
 * then hands the result to JournalDetailActivity.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.core.util.StringUtil;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class SearchJournalCategoryActivity extends SearchResultsActivity {

    private Intent launchIntent;
    private boolean chineseLanguage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before initTitle runs here, because initTitle and fetchResults both read their
        // extras from it.
        launchIntent = getIntent();
        autoLoad = launchIntent.getBooleanExtra("isBackToResource", true);
        chineseLanguage = launchIntent.getBooleanExtra("language_chinese", true);
        initTitle();
    }

    @Override
    protected void initTitle() {
        titleText.setText(launchIntent.getStringExtra("title"));
        // A category listing has no filter or search controls, so both bars are hidden.
        filterLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initAdapter() {
        resultAdapter = new ResultListAdapter(this, results,
                LayoutRes.search_results_journal_list_item);
        resultAdapter.setViewType(SEARCH_TYPE_AUTHOR);
    }

    @Override
    protected ArrayList<Map<String, Object>> fetchResults() {
        ArrayList<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
        String url = launchIntent.getStringExtra("url");
        // The page number is appended straight onto the end of the url extra, so with pageNumber 3
        // the request goes to that URL followed by "3"; datas is filled with the rows and the
        // returned count becomes totalCount.
        totalCount = ScholarshipApi.loadSearchResults(url + pageNumber, datas);
        return datas;
    }

    @Override
    protected void onResultClicked(SearchResultInfo info) {
        Intent intent = new Intent(this, JournalDetailActivity.class);
        if (!chineseLanguage) {
            String dxNumber = info.getDxid();
            // The id comes from the result itself first, then from the "dxNumber" and then the
            // "dxid" parameter of the result URL; aid only comes from its "d" parameter, so it
            // stays empty when the result has no URL.
            String aid = "";
            if (!StringUtil.isEmpty(info.getUrl())) {
                List<NameValuePair> pairs = NetworkUtils.parseUrlParams(info.getUrl());
                if (StringUtil.isEmpty(dxNumber)) {
                    dxNumber = NetworkUtils.getParamValue(pairs, "dxNumber");
                    if (StringUtil.isEmpty(dxNumber)) {
                        dxNumber = NetworkUtils.getParamValue(pairs, "dxid");
                    }
                }
                aid = NetworkUtils.getParamValue(pairs, "d");
            }
            // The detail URL is replaced only when both values were found, e.g. a dxNumber of 123
            // and a d of 45 both fill the fjourDetailUrl pattern; otherwise the result is passed
            // on with whatever detail URL it already had.
            if (!StringUtil.isEmpty(dxNumber) && !StringUtil.isEmpty(aid)) {
                info.setDetailUrl(String.format(ApiUrls.fjourDetailUrl, dxNumber,
                        aid));
            }
        }
        intent.putExtra("searchResultInfo", info);
        startActivity(intent);
        // 添加转场动画
        overridePendingTransition(ResAnim.slide_in_right,
                ResAnim.scale_out_left);
    }

}
