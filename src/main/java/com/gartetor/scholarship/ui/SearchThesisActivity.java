/*
 * Specializes the search results screen for theses. It pages through results by appending the page
 * number to a "searchPath" taken from the intent, and hides the filter bar. Tapping a result opens
 * its reader URL when present. Otherwise it asks whether to start a document transfer built from
 * the result's download URL. Reader URLs go one of three ways: a book protocol handed to
 * PathRequestActivity under request code 10265, an online PDF reader, or the journal loader.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.gartetor.helper.NetworkUtils;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.FavoriteManager;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.StringRes;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class SearchThesisActivity extends SearchResultsActivity {

	/**
	 * Base URL for each page fetch. The page number is appended as text, so page 3 adds "3".
	 */
	private String searchPath;
	@Inject
	protected BookShelfDao shelfDao;
	@Inject
	@Named("uniqueId")
	private String uniqueId;
	private PathResultHandler resultHandler;
	String transferUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs findViews, so titleText and filterLayout exist before initTitle
		// below.
		super.onCreate(savedInstanceState);
		searchPath = getIntent().getStringExtra("searchPath");

		isSearching = false;

		initTitle();

	}

	@Override
	protected ArrayList<Map<String, Object>> fetchResults() {

		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The API fills list in place and returns the total hit count.
		totalCount = ScholarshipApi.loadSearchResults(searchPath + pageNumber,
				list);
		return list;
	}

	@Override
	protected void initAdapter() {

		resultAdapter = new ResultListAdapter(this, results, LayoutRes.search_results_journal_list_item);
		resultAdapter.setViewType(pageSize);
	}

	@Override
	protected void initTitle() {
		titleText.setText("论文");
		// Hiding the filter bar means the filter popup cannot be opened on this screen.
		filterLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onResultClicked(SearchResultInfo resultInfo) {
		
		String readUrl = resultInfo.getReaderUrl();
		String downUrl = resultInfo.getFirstUrl();
		// An empty reader URL counts as absent. The download URL's text after its first '&' is
		// appended to the transfer base. For example, "x?a=1&b=2" yields "b=2". With no '&',
		// indexOf returns -1 and the whole URL is kept.
		if (readUrl != null && !readUrl.equals("")) {
			openResult(readUrl);
		} else if (downUrl != null) {
			int markIndex = downUrl.indexOf("&");
			String suffix = downUrl.substring(markIndex + 1);
			transferUrl = ApiUrls.yuntuMagSubmitUrl+ suffix;
			initGesture();
		}
	}

	// 询问是否进行文献传递
	private void initGesture() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(StringRes.sure_to_transfer)
				.setPositiveButton(StringRes.yes, new ThesisDialogClickListener(this))
				.setNegativeButton(StringRes.no, null).create().show();
	}

	/**
	 * The base class's initFilterView is private, so findViews does not call this method. It shows
	 * the progress dialog, then starts the transfer thread.
	 */
	final void initFilterView() {

		progressDialog.setMessage("正在进行文献传递…");
		progressDialog.show();

		new ThesisSearchThread(this).start();
	}

	private void openResult(String protocolUrl) {
		
		if (protocolUrl.startsWith(ApiUrls.readUrl)) {
			int pos = protocolUrl.indexOf("book://");
			if (pos > -1) {
				openBookProtocol(protocolUrl.substring(pos));
				ActionLogger.readBookOnline(this);
			} else {
				int start = protocolUrl.indexOf("readurl=");
				String readUrl = protocolUrl.substring(start + 8);
				Intent fullIntent = new Intent(this, ReadOnlinePdf.class);
				fullIntent.putExtra("url", readUrl);
				startActivity(fullIntent);
				ActionLogger.readDissertationOnline(this);
			}
		} else if (protocolUrl.contains(ApiUrls.showNvFlag)){
			// Decodes the URL first so that the dxid parameter can be read from plain text.
			protocolUrl = NetworkUtils.decodeUrl(protocolUrl);
			String dxId = NetworkUtils.getUrlParam(protocolUrl, "dxid");
			Intent journalIntent = new Intent(this, LoadingJournalActivity.class);
			journalIntent.putExtra("dxid", dxId);
			startActivity(journalIntent);
			ActionLogger.readDissertationOnline(this);
		}
	}

	/*
	 * 打开本地书的接口
	 */
	private boolean openBookProtocol(String resourceUrl) {

		List<NameValuePair> params;
		try {
			params = URLEncodedUtils.parse(new URI(resourceUrl), "gbk");
		} catch (Exception e) {
			return false;
		}
		int ssid = 0;
		int usestyle = -1;
		for (NameValuePair pair : params) {
			String key = pair.getName();
			if (key.equals("ssid")) {
				ssid = StringUtil.toInt((Object) pair.getValue());
			} else if (key.equals("usestyle")) {
				usestyle = StringUtil.toInt((Object) pair.getValue());
			}
		}
		if (ssid == 0) {
			return false;
		}

		if (usestyle == 2 && shelfDao.isExist(ssid)) {
			// 已存在
			Activity parentActivity = getParent();
			// Shows the message through the parent activity when this one is embedded, and through
			// itself otherwise.
			DialogUtils.showMessage(
					parentActivity == null ? SearchThesisActivity.this : parentActivity, "这本书已经存在!");
			return false;
		}
		try {
			Intent intent = new Intent();
			// NO_HISTORY keeps PathRequestActivity off the back stack once the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.setClass(this, PathRequestActivity.class);
			intent.putExtra("bookProtocal", resourceUrl);
			intent.putExtra("readerAction", Config.readerAction);
			intent.putExtra("userName", FavoriteManager.getInstance().getUserName());
			intent.putExtra("uniqueId", uniqueId);

			// This request code must match the check in onActivityResult (16 bits at most).
			startActivityForResult(intent, 10265);
			return true;
		} catch (ActivityNotFoundException e) {

		}

		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 10265) {
			// Non-OK results are forwarded as a message whose what is the result code, but only
			// when a handler is set. The OK branch reads usestyle, the response and the protocol
			// into locals.
			if (resultCode != Activity.RESULT_OK) {
				if (resultHandler != null) {
					resultHandler.sendEmptyMessage(resultCode);
				}
			} else {

				if (resultCode == Activity.RESULT_OK) {

					int usestyle = data.getIntExtra("usestyle", -1);
					PathResponse response = (PathResponse) data
							.getSerializableExtra("response");
					String bookProtocol = data.getStringExtra("bookProtocal");
				}
			}
		} else if (requestCode == channelRequestCode) {
			if (data != null && data.getBooleanExtra("isFinish", false)) {
				finish();
			}
		}

	}

}
