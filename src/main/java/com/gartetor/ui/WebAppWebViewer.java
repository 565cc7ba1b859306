/*
 * Web viewer for web apps that registers WebAppJsBridge and WebAppViewClient on the page. It
 * provides barcode scanning and speech input, whose text results return through onActivityResult
 * and are fired into the page as jsBridge events, plus file-chooser uploads, login checks, book
 * downloads and phone calls. A BookDownloadManager lives for the activity's lifetime: it is
 * created after the base onCreate and released in onDestroy. The URL parsed by checkLoginAndLoad
 * is kept in url2 and reloaded when login is already in place or after request code 3.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;

import com.app.R;
import com.elnoren.bookshelf.BookShelf;
import com.elnoren.download.manager.BookDownloadManager;
import com.elnoren.other.dao.BookShelfDao;
import com.elnoren.other.document.Book;
import com.elnoren.other.config.BookFiles;
import com.gartetor.helper.Logger;
import com.gartetor.helper.BaseAsyncTask;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.helper.ToastUtil;
import com.gartetor.school.UserPrefs;
import com.google.inject.Inject;
import com.google.zxing.client.android.CaptureActivity2;

import java.io.File;

/**
 * 处理webapp内容的Viewer
 */
public class WebAppWebViewer extends TitledWebViewer {
	private final static String TAG3 = WebAppWebViewer.class.getSimpleName();
	@Inject
	public SharedPreferences preferences;
	@Inject
	protected BookShelfDao shelfDao;
	private String url2;
	private Button backButton;
	/**
	 * This stays null until the base onCreate returns, so initViews and addJavascriptInterfaces
	 * run before it exists.
	 */
	private BookDownloadManager downloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		downloader = new BookDownloadManager();
		downloader.init(this);
	}

	@Override
	protected void initViews() {
		// The base onCreate calls this before webHelper is created, so this method must not use
		// webHelper.
		super.initViews();
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setText(R.string.home);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new FinishClickListener(this));
		Intent intent = getIntent();
		int hideTitleBar = intent.getIntExtra("useClientTool", 0);
		// A missing useClientTool extra reads as 0 and hides the title bar; any other value shows
		// it.
		if (hideTitleBar == 0) {
			titleBar.setVisibility(View.GONE);
		} else {
			titleBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 添加javascript接口.
	 */
	@Override
	public void addJavascriptInterfaces() {
		// 实例化网页端控件将调用的接口，初始化桥接器类
		WebAppJsBridge jsBridge = new WebAppJsBridge(this);
		webHelper.addJavascriptInterface(jsBridge, "androidjsbridge");
		webHelper.setListener(new WebAppViewClient(this));
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		downloader.release();
		super.onDestroy();
	}

	@Override
	public void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new BaseAsyncTask(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Request 12 completes a pending file chooser. With no callback waiting, nothing happens;
		// otherwise the callback receives a value, which is null when no file was picked, and is
		// then cleared.
		if ((requestCode == 12)) {
			ValueCallback<Uri> uploadMessage = webHelper.getUploadCallback();
			if (uploadMessage == null) {
				return;
			}
			Uri uri = null;

			if ((result != null) && (resultCode == RESULT_OK)) {
				uri = result.getData();
			}
			// An OK result with no intent is taken to mean a file at the path that
			// webHelper.getUrl returns. If that file exists, the media scanner is told about it
			// and its file URI is passed back.
			if ((uri == null) && (result == null) && (resultCode == RESULT_OK)) {
				File f = new File(webHelper.getUrl() == null ? "" : webHelper.getUrl());
				if (f.exists()) {
					uri = Uri.fromFile(f);
					Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
					sendBroadcast(intent);
				}
			}
			Logger.log(TAG3, "path:" + webHelper.getUrl() + ", " + uri);

			uploadMessage.onReceiveValue(uri);
			webHelper.setUploadCallback((ValueCallback<Uri>) null);
		} else if (requestCode == 1) {
			if ((resultCode == RESULT_OK) && (result != null))
				triggerJsEvent("CLIENT_BARCODE_SCANNER", result.getStringExtra("CaptureIsbn"));
		} else if (requestCode == 2) {
			if ((resultCode == RESULT_OK) && (result != null))
				triggerJsEvent("CLIENT_SPEECH_RECOGNIZER", result.getStringExtra("result"));
		} else if ((requestCode == 3) && (resultCode == RESULT_OK))
			reloadUrl();
	}

	private void reloadUrl() {
		if (url2 != null)
			webHelper.getWebView().loadUrl(url2);
	}

	private void triggerJsEvent(String event, String data) {
		// 转义反斜杠和单引号，防止结果文本破坏脚本
		String message = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'");
		webHelper.loadPageUrl(String.format("javascript:jsBridge.trigger('%s', {'message':'%s'})", event, message));
	}

	public void startSpeechRecognition() {
		Intent intent = new Intent(this, SpeechActivity.class);
		startActivityForResult(intent, 2);
	}

	public void startBarcodeScanner() {
		Intent intent = new Intent(this, CaptureActivity2.class);
		intent.putExtra("use_defualt_isbn_activity", true);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
	}

	/**
	 * 检查登陆状态.
	 *
	 * @param result 检查登陆结果
	 */
	public void checkLoginAndLoad(String result) {
		// url2 is stored before the mode check, so a later request-3 result can still reload it
		// when the login dialog is shown now.
		url2 = JsonResponseParser.parseBackUrl(result);
		// In logged-out mode the user is asked to log in. In logging-in or logged-in mode url2 is
		// reloaded at once, and any other mode is treated as having no network.
		if (UserPrefs.getMode(this) == UserPrefs.MODE_LOGGED_OUT)
			new AlertDialog.Builder(this).setTitle(R.string.please_login)
					.setMessage(R.string.please_login_msg)
					.setPositiveButton(R.string.yes, new ChooseSchoolClickListener(this))
					.setNegativeButton(R.string.no, null).create().show();
		else if (UserPrefs.getMode(this) == UserPrefs.MODE_LOGGING_IN || UserPrefs.getMode(this) == UserPrefs.MODE_LOGGED_IN)
			reloadUrl();
		else
			ToastUtil.showNoNetworkToast(this);
	}

	/**
	 * 下载图书.
	 *
	 * @param result 图书数据.
	 */
	public boolean downloadBook(String result) {
		boolean success = false;
		// For books with a non-zero type, the protocol string doubles as the download URL. The
		// download and cover fetch start only when bookProtocol is non-empty, and the method
		// returns true in that case alone.
		Book book = JsonResponseParser.parseBook(result);

		// bookType不为0时以bookProtocol作为pdzUrl
		if (book != null && book.getBookType() != 0) {
			book.pdzUrl = book.bookProtocol;
		}
		if ((book != null) && !TextUtils.isEmpty(book.bookProtocol)) {
			downloader.download(book, shelfDao, null);
			downloader.downloadCover(this, String.valueOf(book.ssid), book.cover, BookFiles.getCoverFile(book.ssid).getAbsolutePath());
			success = true;
		}
		return success;
	}

	void showPrompt(int prompt) {
		// When the activity is hosted inside a parent activity, the dialog is built on the parent;
		// otherwise it is built on this activity.
		Activity parent = getParent();
		if (parent == null) {
			parent = this;
		}
		new AlertDialog.Builder(parent)
				.setTitle(R.string.prompt)
				.setMessage(prompt)
				.setPositiveButton(R.string.goto_bookshelf, new ReloadClickListener(this))
				.setNegativeButton(R.string.i_know, null).create().show();
	}

	final void openBookshelf() {
		Intent intent = new Intent(this, BookShelf.class);
		intent.setFlags(67108864);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	final void callPhone(String phoneNum) {
		// phoneNum is parsed as a complete URI, and no scheme is added here.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNum));
		startActivity(intent);
	}
}
