/*
 * Lists chapter search hits and opens a chosen chapter in the reader. searchPath arrives as a
 * search URL, and fetchResults appends pageNumber straight onto it. A tap adds usestyle=1 to the
 * hit's URL and parses its query as GBK. When the query holds a nonzero ssid, PathRequestActivity
 * is started for result with code 10265. onActivityResult passes non-OK reader results to the
 * handler built in onCreate, and it closes the page when a channel result asks for it.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.core.util.DialogUtils;
import com.elnoren.core.util.StringUtil;
import com.elnoren.other.config.Config;
import com.elnoren.other.dao.BookShelfDao;
import com.elnoren.pathserver.PathRequestActivity;
import com.elnoren.pathserver.PathResponse;
import com.elnoren.pathserver.PathResultHandler;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.scholarship.FavoriteManager;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 搜索章节结果页
 *
 */
public class SearchChapterActivity extends SearchResultsActivity {
    /**
     * Must end so that appending the page number directly yields a valid URL, e.g. a path ending
     * in "=" plus 2.
     */
    private String searchPath;        // 章节搜索地址
    private PathResultHandler resultHandler;

    @Inject
    protected BookShelfDao shelfDao;
    @Inject
    @Named("uniqueId")
    private String uniqueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent launchIntent = getIntent();
        searchPath = launchIntent.getStringExtra("searchPath");

        isSearching = false;
        initTitle();
        // Must exist before any reader result comes back, since onActivityResult sends non-OK
        // codes to it.
        resultHandler = new ChapterPathCallback(this).createHandler(this);
    }

    @Override
    protected ArrayList<Map<String, Object>> fetchResults() {
        ArrayList<Map<String, Object>> items = new ArrayList<>();
        totalCount = ScholarshipApi.loadSearchResults(searchPath + pageNumber, items);
        return items;
    }

    @Override
    protected void initAdapter() {
    	resultAdapter = new ResultListAdapter(this, results, LayoutRes.search_results_journal_list_item);
    	resultAdapter.setViewType(SEARCH_TYPE_ALL);
    }

    @Override
    protected void initTitle() {
        titleText.setText("章节");
        filterLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResultClicked(SearchResultInfo result) {
        String resultURL = result.getUrl();
        // A null or empty page number opens page 0; any other value must be an integer string for
        // parseInt.
        String pageNoStr = result.getPagenum();
        int pageNo = 0;
        if (!(pageNoStr == null || pageNoStr.equals(""))) {
            pageNo = Integer.parseInt(pageNoStr);
        }
        // The URL is assumed to already hold a query, hence "&". The loop in openChapter keeps the
        // last usestyle it sees, so this appended 1 overrides any earlier value and the
        // duplicate-book check, which needs 2, is not reached from here.
        openChapter(resultURL + "&usestyle=1", pageNo);

        ActionLogger.readChapterOnline(this);
    }

    /**
     * 打开章节阅读
     *
     * @param zzroot    图书协议地址
     * @param firstPage 打开的页码
     */
    private boolean openChapter(String zzroot, int firstPage) {
        List<NameValuePair> openParams;
        try {
            // If the string is not a valid URI, nothing opens and false is returned.
            openParams = URLEncodedUtils.parse(new URI(zzroot), "gbk");
        } catch (Exception ex) {
            return false;
        }
        int ssid = 0;

        // ssid stays 0 and usestyle stays -1 when their parameters are absent; repeated names keep
        // the last value.
        int usestyle = -1;
        for (NameValuePair nvp : openParams) {
            if (nvp.getName().equals("ssid"))
                ssid = StringUtil.toInt((Object) nvp.getValue());
            else if (nvp.getName().equals("usestyle")) {
                usestyle = StringUtil.toInt((Object) nvp.getValue());
            }
        }
        // Without a nonzero ssid there is no book to open, so false is returned.
        if (ssid != 0) {
            // 判断是否存在这本书
            if (usestyle == 2 && shelfDao.isExist(ssid)) {
                // When hosted inside a parent activity, the dialog is shown on the parent;
                // otherwise it is shown on this page.
                Activity parent = getParent();
                if (parent == null) {
                    parent = this;
                }
                DialogUtils.showMessage(parent, "这本书已经存在!");
                return false;
            }

            try {
                Intent intent = new Intent();
                // NO_HISTORY keeps PathRequestActivity out of the back stack once the user leaves
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setClass(this, PathRequestActivity.class);
                intent.putExtra("bookProtocal", zzroot);
                intent.putExtra("readerAction", Config.readerAction);

                intent.putExtra("userName", FavoriteManager.getInstance().getUserName());
                intent.putExtra("uniqueId", uniqueId);
                intent.putExtra("page_type", 6);
                intent.putExtra("readChapter", true);
                intent.putExtra("page_no", firstPage);

                // This request code must match the one checked in onActivityResult; a FragmentActivity takes
                // only codes of 16 bits.
                startActivityForResult(intent, 10265);
            } catch (ActivityNotFoundException ex) {
                // 找不到阅读界面时忽略，仍视为已处理
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10265) {
            if (resultCode != RESULT_OK) {
                // A non-OK result code becomes the message's what value for resultHandler.
                resultHandler.sendEmptyMessage(resultCode);
            } else if (resultCode == RESULT_OK) {
                int usestyle = data.getIntExtra("usestyle", -1);
                PathResponse response = (PathResponse) data
                        .getSerializableExtra("response");
                String bookUrl = data.getStringExtra("bookProtocal");
            }
        } else if (requestCode == channelRequestCode) {
            // A null intent is ignored, and isFinish true closes this page.
            if (data != null) {
                if (data.getBooleanExtra("isFinish", false)) {
                    finish();
                }
            }
        }
    }
}
