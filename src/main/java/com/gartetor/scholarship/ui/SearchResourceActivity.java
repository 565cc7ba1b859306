/*
 * Presents the search entry screen. The user types keywords, a SelectBar tab sets the resource
 * type, and a search starts from the search button, the search row or the keyboard action.
 * performSearch GBK-encodes the keywords, and dispatchSearch opens the matching result activity
 * and then closes this screen with isFinish true. Back presses, the empty area and touches below
 * the dismiss height close it with isFinish false, so the caller can tell a started search from a
 * cancel.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.WeiboPlatform;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.DisplayUtil;
import com.gartetor.helper.ToastUtil;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.widget.SelectBar;
import com.gartetor.scholarship.widget.TabClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchResourceActivity extends WeiboPlatform implements
		View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener {

	/**
	 * Selects the branch in dispatchSearch; it starts at 1, the book search, and any value outside
	 * 0 to 5 makes a search do nothing while the screen stays open.
	 */
	int searchType = 1;

	private LinearLayout searchLayout;
	private LinearLayout nullLayout;

	protected EditText searchInput;
	private ImageView deleteButton;
	private ImageView searchButton;

	SelectBar selectBar;

	private String searchPath;
	private Intent searchIntent;
	/**
	 * Distance in dp from the top of the window; a press below it dismisses the screen.
	 */
	private int dismissHeight = 170;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.search_channel_resource);
		bindViews();
		// The first runnable is queued to run once the bar is attached and the second 1000 ms
		// later, so the bottom scroll always happens before the top scroll.
		selectBar.post(new ScrollToBottomRunnable(this));
		selectBar.postDelayed(new ScrollToTopRunnable(this), 1000);
		searchButton.setOnClickListener(this);
		// 3 is EditorInfo.IME_ACTION_SEARCH, which gives the keyboard a search key whose action
		// reaches onEditorAction.
		searchInput.setImeOptions(3);
		searchInput.setOnEditorActionListener(this);

		deleteButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		selectBar.setSelectedViewOnClickListener(selectedViewListener);
		nullLayout.setOnClickListener(this);
	}
	
	private void bindViews() {
		searchInput = (EditText) findViewById(IdRes.etSearch);
		deleteButton = (ImageView) findViewById(IdRes.ivDelete);
		searchButton = (ImageView) findViewById(IdRes.ivSearch);
		searchLayout = (LinearLayout) findViewById(IdRes.llSearch);
		selectBar = (SelectBar) findViewById(IdRes.selectBar);
		nullLayout = (LinearLayout) findViewById(IdRes.llNull);
	}

	TabClickListener selectedViewListener = new ResourceTypeClickListener(this);

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == IdRes.ivSearch) {
			performSearch();
		} else if (viewId == IdRes.ivDelete) {
			searchInput.setText("");
		} else if (viewId == IdRes.llSearch) {
			performSearch();
		} else if (viewId == IdRes.llNull) {
			finishWithResult(false);
		}
	}

	protected void performSearch() {
		String keywords = searchInput.getText().toString();
		// getText().toString() does not yield null here, so in practice only an empty string is
		// rejected; whitespace-only input still searches.
		if (keywords == null || keywords.equals("")) {
			ToastUtil.showToast(this, "请输入搜索内容");
		} else {
			String encodedKeywords = null;
			try {
				// URLEncoder turns "a b" into "a+b"; if GBK is unavailable the keywords stay null
				// and are still dispatched.
				encodedKeywords = URLEncoder.encode(keywords, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			dispatchSearch(encodedKeywords);
		}
	}

	private void dispatchSearch(String encodedKeywords) {
		// Cases 0 and 5 format the keywords into a full search URL, cases 1 and 3 pass the encoded
		// keywords as searchPath, and cases 2 and 4 set their own extras; each case that starts an
		// activity then closes this screen with isFinish true.
		switch (searchType) {
		case 0:
			searchIntent = new Intent(this,
					SearchChapterActivity.class);
			searchPath = String.format(ApiUrls.qwSearchUrl,
					encodedKeywords);
			startSearchActivity(searchIntent, searchPath);
			ActionLogger.searchChapter(this);
			break;
		case 1:
			searchIntent = new Intent(this,
					SearchBookActivity.class);
			startSearchActivity(searchIntent, encodedKeywords);
			ActionLogger.searchBook(this);
			break;
		case 2:
			searchIntent = new Intent(this,
					SearchJournalActivity.class);
			searchIntent.putExtra(
					"searchPath", encodedKeywords);
			searchIntent.putExtra(
					"type", 0);
			startActivity(searchIntent);
			finishWithResult(true);
			ActionLogger.searchJournal(this);
			break;
		case 3:
			searchIntent = new Intent(this,
					SearchNewspaperActivity.class);
			startSearchActivity(searchIntent, encodedKeywords);
			ActionLogger.searchNewspaper(this);
			break;
		case 4:
			// 搜索视频资源
			searchIntent = new Intent(this,
					SearchVideoActivity.class);
			searchIntent.putExtra(
					"keywords",
					encodedKeywords);
			startActivity(searchIntent);
			finishWithResult(true);
			ActionLogger.searchVideo(this);
			break;
		case 5:
			searchIntent = new Intent(this,
					SearchThesisActivity.class);
			searchPath = String.format(
					ApiUrls.thesisSearchUrl, encodedKeywords);
			startSearchActivity(searchIntent, searchPath);
			ActionLogger.searchDissertation(this);
			break;
		default:
			break;
		}
	}

	/**
	 * The second argument is either bare encoded keywords or a formatted URL, depending on the
	 * caller, and is stored under "searchPath" either way.
	 */
	private void startSearchActivity(Intent searchIntent,
			String encodedKeywords) {
		searchIntent.putExtra("searchPath",
				encodedKeywords);
		startActivity(searchIntent);
		finishWithResult(true);
	}

	/**
	 * 当搜索文本框中点击确定键或enter键时
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The Enter key only counts on ACTION_UP, so one hardware key press searches once rather
		// than on both down and up.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT
				|| (event != null
						&& event.getAction() == KeyEvent.ACTION_UP && event
						.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			performSearch();
		}
		// Returning true for every action, including ones that start no search, keeps the default
		// editor handling from running.
		return true;
	}

	@Override
	public void onBackPressed() {
		finishWithResult(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// dismissHeight is passed through DisplayUtil.dipToPx before it is compared with the
			// press's y position, and a press below it closes the screen as a cancel and consumes
			// the event.
			if (event.getY() > DisplayUtil.dipToPx(this, dismissHeight)) {
				finishWithResult(false);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Unlike onTouchEvent, this consumes every event, whether or not it dismisses.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (event.getY() > DisplayUtil.dipToPx(this, dismissHeight)) {
				finishWithResult(false);
			}
		}
		return true;
	}

	public void finishWithResult(boolean isFinish) {
		Intent data = new Intent();
		data.putExtra("isFinish", isFinish);
		// RESULT_OK is sent for both outcomes, so the caller must read isFinish to tell a started
		// search from a cancel.
		setResult(RESULT_OK, data);
		finish();
		// Called after finish so that the hold and fade-out pair replaces the default exit
		// animation.
		overridePendingTransition(ResAnim.hold, ResAnim.alpha_out);
	}

}
