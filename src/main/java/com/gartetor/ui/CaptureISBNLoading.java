/*
 * Resolves a scanned code into an action and reports outcomes through a handler. onLoad picks one
 * of three paths. A code containing the BORROWMACHINE: marker is decoded into a search URL, and
 * the book is queued for download onto the shelf. A string matching urlPattern is opened as a web
 * address. Anything else is sent as an ISBN to the school's book search and opens a detail or
 * result page. onCreate must fill isbn, the result holders and the download manager before
 * startLoad, because onLoad reads all of them; the cancelled flag, set when the screen is left,
 * makes onLoad drop results instead of reporting them.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.R;
import com.elnoren.bookshelf.BookShelf;
import com.elnoren.core.util.StringUtil;
import com.elnoren.download.manager.BookDownloadManager;
import com.elnoren.other.config.Config;
import com.elnoren.other.dao.BookShelfDao;
import com.elnoren.other.document.Book;
import com.elnoren.pathserver.LoadingActivity;
import com.elnoren.other.config.BookFiles;
import com.elnoren.util.Security;
import com.elnoren.util.HashUtil;
import com.gartetor.ApiUrls;
import com.gartetor.database.OpdsLoginDao;
import com.gartetor.database.ScannedRecordsDao;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.OpdsLoginInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.helper.Logger;
import com.gartetor.school.UserPrefs;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.google.inject.Inject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CaptureISBNLoading extends LoadingActivity {
	
	private String tag = CaptureISBNLoading.class.getSimpleName();
	private String jsonUrl;
	private String isbn;
	
	/**
	 * Filled by the ISBN search in onLoad; only the first entry is used.
	 */
	private List<BookDetailUrlInfo> bookDetailUrlInfos;
	/**
	 * Shared result holder: filled by either search, read in onLoad for title, cover and protocol,
	 * and read again by prepareBookDownload for the cover URL.
	 */
	private SearchResultInfo searchResultInfo;
	private boolean cancelled = false;
	
	ScannedRecordsDao dataManager;
	private OpdsLoginDao opdsLoginManager;
	
	private BookDownloadManager downloadManager;
	private BookDownloadListener downloadListener;
	/**
	 * Derived from the cover URL and protocol; it is the shelf key checked in onLoad and names the
	 * book's directory for the cover file.
	 */
	private int ssid;
	@Inject
	public BookShelfDao shelfDao;
	private SchoolDao schoolManager;
	
	/**
	 * Outcomes are posted here as numbered messages: 3 carries a text, 4 carries the Book to
	 * download, and 0, 1 and 2 carry nothing.
	 */
	private Handler handler = new CaptureResultHandler(this);
	
	String urlPattern ="^((http[s]?:\\/\\/)|www\\.)([\\w-]+\\.)+[\\w-]+([\\w-.:/?%&=]*)?$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		// Read from the "CaptureIsbn" extra; onLoad calls methods on it, so whoever starts this
		// screen must supply it.
		isbn = i.getStringExtra("CaptureIsbn");
		bookDetailUrlInfos = new ArrayList<BookDetailUrlInfo>();
		searchResultInfo = new SearchResultInfo();
		dataManager = ScannedRecordsDao.getInstance(this.getApplicationContext(),UserPrefs.getUsername(this.getApplicationContext()));
		downloadManager = new BookDownloadManager();
		downloadManager.init(this);
		// Loading starts only after every field onLoad reads has been set.
		startLoad();
	}

	@Override
	protected int onLoad(Intent intent)
	{
		Logger.debug("Capture", "isbn == " + isbn);
		// 借阅机扫描
		int index = isbn.indexOf("BORROWMACHINE:");
		if (index > -1)
		{
			// Drops any text before the marker, e.g. "xBORROWMACHINE:abc" becomes
			// "BORROWMACHINE:abc", and the next step strips the marker to leave "abc".
			isbn = isbn.substring(index);
			
			Security encrty = new Security();
			
			String code = isbn.replace("BORROWMACHINE:", "");
			// The decoded text is used directly as the search URL.
			String url = encrty.Decode(code, "DECODE_KEY_PLACEHOLDER", 0);
			
			Logger.debug("Capture", "url == " + url);
		
	    	// Checked before the network fetch, so nothing is requested once the screen has been
	    	// left.
	    	if (!cancelled)
	    	{	    		
				int result = JsonResponseParser.parseSearchResult(url, searchResultInfo); 
				
				// A parser result of 0 is treated as failure and reported as message 2.
				if (result == 0)
				{
					handler.obtainMessage(2)
				    		.sendToTarget();
				}
				else
				{
					// This ssid is the shelf key checked next, so a book already on the shelf is
					// not downloaded again and the shelf is opened instead.
					ssid = HashUtil.hash(searchResultInfo.getCoverUrl(), searchResultInfo.getProtocol());
					
					if (shelfDao.isExist(ssid))
					{
						handler.obtainMessage(3, "该书已添加到书架").sendToTarget();
						openBookShelf();
					}
					else
					{
						Book book = new Book();
						book.setSsid(ssid);
						book.title = searchResultInfo.getTitle();
						book.bookProtocol = searchResultInfo.getProtocol();
						// The type comes from the suffix of the protocol URL; see detectBookType.
						book.bookType = detectBookType(searchResultInfo.getProtocol());
						book.cover = searchResultInfo.getCoverUrl();
						
						// A true result only means the download was queued, not that it finished.
						boolean downloadResult = downloadBook(book, searchResultInfo.getProtocol());
						
						if (downloadResult)
						{
							openBookShelf();
						}
						else
						{
							handler.obtainMessage(3, "下载失败").sendToTarget();
						}
					}
				}
	    	}
		}
		else if (Pattern.compile(urlPattern).matcher(isbn).find()){
			// A code that looks like a web address opens in whatever app handles ACTION_VIEW for
			// that URI.
			Intent tempIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(isbn));
			startActivity(tempIntent);
		}else{
			// 根据isbn请求url
		
			int schoolId = UserPrefs.getSchoolId(this);
		
		
			// Without a chosen school (id -1) no search is made and no message is sent; onLoad
			// just returns.
			if(schoolId != -1)
			{
				if(schoolManager == null)
				{
					// Created on first use and kept for later loads.
					schoolManager = SchoolDao.getInstance(this.getApplicationContext());
				}
			
				try {
					// Encoded so that characters from the scan are safe inside the query of the
					// search URL.
					isbn = URLEncoder.encode(isbn, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The format receives the encoded ISBN first and the school's domain second.
				jsonUrl = String.format(ApiUrls.bookSearchUrl, isbn, schoolManager.getById(schoolId).getDomain());
				Logger.debug("Capture", "jsonUrl == " + jsonUrl);
				// Fills bookDetailUrlInfos and searchResultInfo and returns the raw JSON, which is
				// handed on to the detail screen.
				String jsonResult = JsonResponseParser.parseBookSearch(jsonUrl, bookDetailUrlInfos, searchResultInfo);
				// Checked after the request, so a response that arrives after the screen was left
				// is discarded.
				if (!cancelled)
				{	
					if ( bookDetailUrlInfos.size() > 0 )
					{
						BookDetailUrlInfo bookDetailUrlInfo = bookDetailUrlInfos.get(0);
						String zsURL = bookDetailUrlInfo.getCollectionUrl();
						String bookName = searchResultInfo.getTitle();
						Logger.debug("Capture", "馆藏URL = " + zsURL);
						// Without a title the scan opens a web page instead of the detail screen:
						// the collection URL if present, else the fallback URL; message 0 is sent
						// only when both are empty.
						if (searchResultInfo == null || StringUtil.isEmpty(bookName)) {
							if(!StringUtil.isEmpty(zsURL)) 
							{
								openCaptureResult(zsURL);
							}
							else if(StringUtil.isEmpty(bookDetailUrlInfo.getFallbackUrl()))
							{
								handler.obtainMessage(0).sendToTarget();
							}
							else
							{
								openCaptureResult(bookDetailUrlInfo.getFallbackUrl());
							}
						} else{
							// 打开详情界面
							openBookDetail(searchResultInfo, bookDetailUrlInfo, jsonResult);
							// Runs on its own thread alongside the detail screen that was just
							// opened.
							startInfoTask(searchResultInfo);
						}
					} 
					else 
					{
						// An empty result sends message 1, or message 2 while the user is in the
						// logging-in mode.
						if (UserPrefs.getMode(this) != UserPrefs.MODE_LOGGING_IN)
						{
							handler.obtainMessage(1).sendToTarget();
						}
						else
						{
							handler.obtainMessage(2).sendToTarget();
						}
					}
				}
			}
		}
		// Every path returns 0; outcomes reach the user through the handler and started activities
		// instead.
		return 0;
	}
	
	private int detectBookType(String urlStr) {
		String type = null;
		if (!StringUtil.isEmpty(urlStr)) {
			int index = urlStr.lastIndexOf(".");
			if (index > -1) {
				type = urlStr.substring(index);
			}
		}
		int bookType = -1;
		if (type != null) {
			bookType = Book.getBookType(type);
		}
		if (bookType == -1) {
			bookType = 2;
		}
		return bookType;
	}
	
	private void openBookDetail(SearchResultInfo searchResultInfo, BookDetailUrlInfo bookDetailUrlInfo, String jsonStr)
	{
		Intent intent = new Intent(this, BookDetailActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("bookDetailUrlInfo", bookDetailUrlInfo);		
		intent.putExtra("searchResultInfo", searchResultInfo);
		intent.putExtra("jsonString", jsonStr);
		startActivity(intent);
	}
	
	private void startInfoTask(SearchResultInfo searchResult)
	{
		new SearchResultThread(this, searchResult).start();
	}
	
	private void openCaptureResult(String url)
	{
		Intent intent = new Intent(this, CaptureISBNResult.class);
		intent.putExtra("gcUrl", url);
		startActivity(intent);
	}
	
	private void openBookShelf() {
		Intent intent = new Intent(this, BookShelf.class);
		// CLEAR_TOP reuses a shelf activity already in the task and closes the screens above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}
	
	/**
	 * Sets the global OPDS credentials for the book's host, waits for the download manager, then
	 * posts message 4 with the book; the transfer itself happens in prepareBookDownload, not here.
	 * When ssid is 0 it does nothing and returns false.
	 */
	private boolean downloadBook(Book book, String pdzUrl) {
		ActionLogger.openBookshelf(getApplicationContext());
		if (book.ssid != 0) {
			if (opdsLoginManager == null) {
				opdsLoginManager = OpdsLoginDao.getInstance(this.getApplicationContext());
			}
			// Cleared first, so a book whose host matches no login is fetched without credentials
			// left over from an earlier book.
			Config.opdsUsername = null;
			Config.opdsPassword = null;
			for (OpdsLoginInfo opdsLoginInfo : opdsLoginManager.getAll()) {
				// A login entry matches when the download host ends with the login host from the
				// first "." on, e.g. ".example.org"; a login host of one or two labels matches
				// itself and the hosts under it. Each match overwrites the global credentials,
				// so the last match wins.
				String loginHost = Uri.parse(opdsLoginInfo.getUrl()).getHost();
				if (loginHost == null) {
					// A stored URL without a scheme, such as "lib.example.org", has no parsed
					// host, so the raw string is matched instead.
					loginHost = opdsLoginInfo.getUrl();
				}
				int dot = loginHost.indexOf(".");
				String pI = dot != -1 && loginHost.indexOf(".", dot + 1) != -1 ? loginHost.substring(dot) : "." + loginHost;
				String downloadHost = Uri.parse(book.bookProtocol).getHost();
				if( downloadHost != null && ("." + downloadHost).endsWith(pI) ) {
					Config.opdsUsername = opdsLoginInfo.getUsername();
					Config.opdsPassword = opdsLoginInfo.getPassword();
				}
			}
			
			book.pdzUrl = pdzUrl;
			
			// Repeats init and start until the manager reports ready, so this call blocks until
			// then.
			while (!downloadManager.isReady()) {
				downloadManager.init(this);
				downloadManager.start();
			}
			handler.obtainMessage(4, book).sendToTarget();
			return true;
		}
		return false;
	}
	
	/**
	 * Starts the actual download and, when the search gave a cover URL, also fetches the cover to
	 * Cover.jpg in the book's directory. The listener is created for the first book only and
	 * reused for later calls; onDestroy removes it by that first book's ssid.
	 */
	final void prepareBookDownload(Book book) {
		if (!downloadManager.isReady()) {
			downloadManager.init(this);
			downloadManager.start();
		}
		if (null == downloadListener) {
			downloadListener = new BookDownloadListener(this, book);
		}
		downloadManager.download(book, shelfDao, downloadListener);
		// The cover URL comes from the shared search result, not from the book passed in.
		if (!TextUtils.isEmpty(searchResultInfo.getCoverUrl())) {
			Logger.log(searchResultInfo.getCoverUrl());
			downloadManager.downloadCover(this, String.valueOf(book.ssid), searchResultInfo.getCoverUrl(), BookFiles.getBookDir(book.ssid).getAbsolutePath() + "/Cover.jpg");
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onBackPressed() {
        // Makes onLoad skip reporting results once the screen closes.
        cancelled = true;
		this.finish();
	}

	@Override
	protected void onStop() {
		// Also set when the screen is hidden, e.g. after it opens the shelf or a detail page, so
		// later results are not reported.
		cancelled = true;
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// The OPDS DAO exists only if downloadBook ran.
		if (opdsLoginManager != null) {
			opdsLoginManager.close();
		}
		if (downloadListener != null) {
			String ssid = String.valueOf(downloadListener.book.ssid);
			// Removed before release so the manager keeps no reference to this screen's listener.
			downloadManager.removeListener(ssid, downloadListener);
		}
		downloadManager.release();
		super.onDestroy();
	}
}
