/*
 * Shows video search results in a list with a search header, a hit-count header and a load-more
 * footer. onCreate reads the keywords or category id from the intent, and search builds the query
 * URL before starting a VideoLoadThread and a VideoCountThread. VideoSearchHandler and its helpers
 * feed results back through appendResults and cacheVideoCovers. Reaching the end of the list or
 * pressing more sends code 2 to that handler, with loadingMore blocking repeat requests, and a
 * rightward fling or the back key closes the screen with a slide animation.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.WeiboPlatform;
import com.elnoren.video.info.PlayListCallback;
import com.elnoren.video.parser.SearchResult;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.ImageDownloadTask;
import com.gartetor.image.path.CachePaths;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.helper.ActionLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 视频搜索结果界面
 */

public class SearchVideoActivity extends WeiboPlatform implements
		GestureDetector.OnGestureListener, View.OnClickListener, AbsListView.OnScrollListener {

	protected TextView hitCountView;// 显示命中书目的数目
	protected RelativeLayout hitCountLayout;// 显示命中书目的数目布局
	protected RelativeLayout searchHeaderLayout;// 修改搜索关键字布局
	protected RelativeLayout filterLayout;// 过滤布局

	private ListView listView;
	ProgressBar progressBar;
	private GestureDetector gestureDetector;
	View footerView;
	private RelativeLayout footerWaitLayout;
	private Button moreButton;
	private View headerView;
	private View hitCountHeaderView;
	private String categoryId;// 所属类别id
	/**
	 * 搜索关键字
	 */
	private String keywords;
	String url;
	private String logTag = SearchVideoActivity.class.getSimpleName();
	protected String urlFormat = ApiUrls.topicSearchUrl;
	private int requestCode = 1;
	/**
	 * Backing list for VideoResultAdapter; cacheVideoCovers reads each map's PlayListCallback
	 * under videoInfo.
	 */
	List<Map<String, Object>> results;
	VideoSearchHandler handler;
	VideoResultAdapter adapter;

	boolean loadingMore = false;

	int page = 1;

	protected int hitCount = 0;
	protected VideoLoadThread loadThread;
	/**
	 * Total hit count for the search; appendResults compares it with results.size() to decide when
	 * the footer is removed.
	 */
	int totalCount = 0;

	protected boolean backToResource = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.search_book_list);
		initViews();

		Intent intent = getIntent();
		keywords = intent.getStringExtra("keywords");
		categoryId = intent.getStringExtra("cId");
		backToResource = intent.getBooleanExtra("isBackToResource", true);

		// The activity itself is the listener, and dispatchTouchEvent routes every touch here
		// first so that onFling can close the screen.
		gestureDetector = new GestureDetector(this);

		results = new ArrayList<Map<String, Object>>();
		handler = new VideoSearchHandler(this);
		adapter = new VideoResultAdapter(this, results);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new VideoItemClickListener(this));
		listView.setOnScrollListener(this);
		searchHeaderLayout.setOnClickListener(this);

		search();
	}

	private void initViews() {
		listView = (ListView) findViewById(IdRes.lvContent);
		progressBar = (ProgressBar) findViewById(IdRes.pbWait);

		// The footer is added before the adapter is set, with both of its parts hidden; onScroll
		// shows the wait layout while a page loads.
		footerView = LayoutInflater.from(this).inflate(
				LayoutRes.listview_footer_more, null);
		footerWaitLayout = (RelativeLayout) footerView
				.findViewById(IdRes.rlWaitMore);
		moreButton = (Button) footerView.findViewById(IdRes.btnMore);
		listView.addFooterView(footerView);
		moreButton.setVisibility(View.GONE);
		footerWaitLayout.setVisibility(View.GONE);
		listView.setFooterDividersEnabled(false);

		headerView = LayoutInflater.from(this).inflate(
				LayoutRes.search_results_top_header_view, null);
		searchHeaderLayout = (RelativeLayout)headerView.findViewById(IdRes.rlSearch);
		filterLayout = (RelativeLayout)headerView.findViewById(IdRes.rlFilter);
		filterLayout.setVisibility(View.GONE);
		listView.addHeaderView(headerView);

		hitCountHeaderView = LayoutInflater.from(this).inflate(
				LayoutRes.search_results_hitcount_header_view, null);
		hitCountLayout = (RelativeLayout)hitCountHeaderView.findViewById(IdRes.rlCount);
		hitCountView = (TextView)hitCountHeaderView.findViewById(IdRes.tvCount);
		hitCountLayout.setVisibility(View.GONE);
		listView.addHeaderView(hitCountHeaderView);

		listView.setHeaderDividersEnabled(false);
	}

	public void search() {
		if (getIntent() != null) {
			// Without a category, the keywords fill urlFormat. With one, topicCateSearchUrl is
			// formatted with the category id and the keywords are not used.
			if (categoryId == null || categoryId.equals("")) {
				// 构建搜索的url
				url = String.format(urlFormat, keywords);
			} else {
				url = String.format(ApiUrls.topicCateSearchUrl, categoryId);
			}
			// url is stored in a field before either worker starts. startLoad begins a first-page
			// VideoLoadThread, and loadVideos starts a VideoCountThread on the same URL.
			startLoad(false);
			loadVideos(url);
		}

	}

	public void loadVideos(String str) {
		VideoCountThread countThread = new VideoCountThread(this, str);
		countThread.start();
	}

	/**
	 * Moves a page into results, empties the passed list and hides the wait spinner. The footer is
	 * removed once results reach totalCount: with a total of 25 it stays after 20 items and goes
	 * after 25.
	 */
	void appendResults(List<Map<String, Object>> res) {
		if (res != null) {
			results.addAll(res);
			res.clear();
		}
		footerWaitLayout.setVisibility(View.GONE);
		if (totalCount <= results.size()) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * 获取所属类别
	 */
	ArrayList<PlayListCallback> loadCategory(String url) {
		// SearchResult.load returns 0 on success, and only then is the series list taken. Any
		// other code is just logged, and an exception is printed, leaving whatever list had been
		// read (null if none).
		ArrayList<PlayListCallback> listCate = null;
		SearchResult search = null;
		try {
			Log.d(logTag, "get-CategoryName");
			search = new SearchResult();
			int error = search.load(url);
			if (error == 0) {// 正常
				listCate = search.getSeriesList();
				if (listCate != null) {
					int seNum = listCate.size();
					Log.d(logTag, "get-CategoryName serListCate length is:"
							+ seNum);
				}

			} else {
				if (error == -1) {
					Log.d(logTag, "初始化失败！-get-CategoryName" + url);
				} else if (error == 1) {
					Log.d(logTag, "下载失败！-get-CategoryName" + url);
				} else if (error == 2) {
					Log.d(logTag, "数据长度为0-get-CategoryName" + url);
				} else {
					Log.d(logTag, "解析失败！-get-CategoryName" + url);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return listCate;
	}

	protected void startLoad(boolean loadMore) {
		loadThread = new VideoLoadThread(this, loadMore);
		loadThread.start();
	}

	void cacheVideoCovers(List<Map<String, Object>> videos) {
		if (videos != null) {
			BitmapMemoryCache memoryCache = BitmapMemoryCache.getInstance();
			for (Map<String, Object> v : videos) {
				/*
				 * 视频封面部分，如果本地没有，下载，并存到指定目录
				 */
				PlayListCallback c = (PlayListCallback) v.get("videoInfo");
				// Only the memory cache is checked. For each cover not found there, an
				// ImageDownloadTask starts with the cover URL used directly, a cache path derived
				// from the video id and VideoSearchTask as its listener.
				String oldPath = CachePaths.resourcePath(c.getId());
				Bitmap tempBitmap = memoryCache.getBitmap(oldPath);
				if (tempBitmap == null) {
					ImageDownloadTask scholarshipImageTask = new ImageDownloadTask(
							getApplicationContext());
					scholarshipImageTask.setUseDirectUrl(true);
					scholarshipImageTask
							.setListener(new VideoSearchTask(this));
					oldPath = CachePaths.resourcePath(c.getId());
					scholarshipImageTask.execute(new String[] {
							c.getCoverUrl(), oldPath });
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == IdRes.btnMore) {
			// Sends the same code 2 that onScroll sends, so the handler performs the page request
			// either way.
			handler.obtainMessage(2).sendToTarget();
		} else if (i == IdRes.rlSearch) {
			// Opens the channel search for this screen's channel, defaulting to CHANNEL_FIFTH, and
			// waits for its result under requestCode.
			Intent intent = new Intent(this, SearchChannelActivity.class);
			intent.putExtra("channel",
					getIntent().getIntExtra("channel", SearchBaseActivity.CHANNEL_FIFTH));
			startActivityForResult(intent, requestCode);
			overridePendingTransition(ResAnim.alpha_in, ResAnim.hold);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes this screen when the search screen finished with isFinish true, as
		// SearchBaseActivity's finishWithResult reports; any other result leaves it open.
		if (requestCode == this.requestCode && data != null
				&& data.getBooleanExtra("isFinish", false)) {
			finish();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the two headers and the footer, so it is 3 before any result
		// arrives and this check waits for at least one row. A page is requested when the last
		// item is visible and no load is already in progress.
		if (totalItemCount > 3
				&& totalItemCount == firstVisibleItem + visibleItemCount
				&& !loadingMore) {
			loadingMore = true;
			footerWaitLayout.setVisibility(View.VISIBLE);
			handler.obtainMessage(2).sendToTarget();
		}
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A gesture the detector consumes, such as a closing fling, never reaches the list.
		if (gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(ResAnim.scale_in_left, ResAnim.slide_out_right);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Requires a rightward move longer than the vertical one, and more than 50 px and 50 px/s
		// horizontally. A move of dx 120 and dy 30 at 400 px/s closes the screen; dx 40 does not.
		boolean isDragFromLeftToRight = (e2.getX() - e1.getX()) > Math
				.abs(e2.getY() - e1.getY());
		if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 50
				&& isDragFromLeftToRight) {
			finish();
			overridePendingTransition(ResAnim.scale_in_left, ResAnim.slide_out_right);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	protected void onPause() {
		super.onPause();

		ActionLogger.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		ActionLogger.initStatistics(this);
	}

}
