/*
 * Drives a search results screen, built as a ListView with two header rows (a title bar with
 * search and filter buttons, then a hit-count bar) and a "more" footer. Each row in the results
 * list is a map whose "resultInfo" entry holds a SearchResultInfo, and rows map to list positions
 * offset by the two headers. Loading runs on a SearchResultsLoaderThread; starting a new load
 * flags the previous thread as cancelled. Scrolling to the end posts message 3 to the
 * SearchResultsHandler. A lazily built filter popup holds three spinners and a second-search box
 * that restarts the search from page 1. Subclasses fill in fetchResults, initAdapter, initTitle,
 * onResultClicked and initPopupContent.
 */
package com.gartetor.scholarship.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.Logger;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.ImageDownloadTask;
import com.gartetor.image.path.CachePaths;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.StyleRes;
import com.gartetor.scholarship.widget.CheckedItemAdapter;
import com.gartetor.scholarship.widget.MySpinner;
import com.gartetor.scholarship.widget.Refreshable;
import com.gartetor.widget.GestureRelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchResultsActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener, Refreshable {

	protected boolean isSearching;
	protected ProgressDialog progressDialog;
	/**
	 * Backing rows for resultAdapter. Row i sits at list position i + 2 because two header views
	 * come first.
	 */
	protected ArrayList<Map<String, Object>> results;
	protected SearchResultsHandler handler;
	protected ResultListAdapter resultAdapter;
	protected RelativeLayout hitCountLayout;
	protected TextView hitCountText;
	/**
	 * The most recently started loader. Earlier loaders are only flagged as cancelled, not
	 * stopped.
	 */
	protected SearchResultsLoaderThread loadTask;
	protected LinearLayout filterContainer;
	protected EditText secondSearchEdit;
	protected LinearLayout secondSearchLayout;
	protected PopupWindow filterPopup;
	protected ListView listView;
	protected RelativeLayout searchLayout;
	protected RelativeLayout filterLayout;
	protected ProgressBar waitProgress;
	protected InputMethodManager inputMethodManager;

	protected int SEARCH_TYPE_ALL = 0;
	protected int SEARCH_TYPE_TITLE = 1;
	protected int SEARCH_TYPE_AUTHOR = 2;
	protected int SEARCH_TYPE_SUBJECT = 3;

	/**
	 * SearchThesisActivity also passes this value to ResultListAdapter.setViewType.
	 */
	protected int pageSize = 5;

	protected int SORT_BY_DATE = 6;
	protected int SORT_BY_RELEVANCE = 7;

	protected int MODE_ALL_FIELDS = 0;
	protected int MODE_TITLE = 1;
	protected int MODE_KEYWORD = 2;
	protected int MODE_AUTHOR = 3;
	protected int MODE_SUBJECT = 4;
	/**
	 * GBK URL-encoded text from the second-search box. If encoding throws, the previous value is
	 * kept.
	 */
	protected String encodedKeyword;
	/**
	 * startKeywordSearch switches this to MODE_KEYWORD before reloading.
	 */
	protected int searchMode = MODE_ALL_FIELDS;

	private String defaultSearchPrefix = "#,1";

	private int listItemHeight = 170;

	protected int channelRequestCode = 0;
	RelativeLayout moreWaitLayout;
	View footerView;

	/**
	 * Set by subclass fetchResults from the API's reply.
	 */
	protected int totalCount = 0;
	protected int pageNumber = 1;
	protected boolean autoLoad = true;
	/**
	 * Guards onScroll so that reaching the list end asks for only one more page until
	 * resetAndReload clears it.
	 */
	protected boolean loadingMore = false;

	protected int selectedAllField = 0;
	protected int selectedSort = 0;
	protected int selectedLanguage = 0;
	protected View allFieldView;
	protected MySpinner allFieldSpinner;
	protected View sortView;
	protected MySpinner sortSpinner;
	protected View languageView;
	protected MySpinner languageSpinner;

	protected final int TYPE_FIRST = 0;
	protected final int TYPE_SECOND = 1;
	protected final int TYPE_THIRD = 0;
	protected final int TYPE_FOURTH = 1;
	protected final int TYPE_FIFTH = 0;
	protected final int TYPE_SIXTH = 1;
	protected final int TYPE_SEVENTH = 2;
	protected final int TYPE_EIGHTH = 3;
	protected final int TYPE_NINTH = 3;
	protected final int TYPE_TENTH = 1;
	protected final int TYPE_ELEVENTH = 2;
	protected final int TYPE_TWELFTH = 3;
	protected final int TYPE_THIRTEENTH = 4;
	protected final int TYPE_FOURTEENTH = 5;
	protected final int TYPE_FIFTEENTH = 4;
	/**
	 * Spinner adapters keyed by the type passed to setSpinnerAdapter.
	 */
	protected final Map<Integer, BaseAdapter> adapterCache = new HashMap<Integer, BaseAdapter>();

	private BitmapMemoryCache cacheManager;
	private int channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. findViews must create the views that initGesture and the listener
		// setup use, and initAdapter must assign resultAdapter before setAdapter is called.
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.search_results);

		findViews();

		cacheManager = BitmapMemoryCache.getInstance();

		results = new ArrayList<Map<String, Object>>();
		handler = new SearchResultsHandler(this);

		initGesture();
		initAdapter();
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);

		listView.setAdapter(resultAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		searchLayout.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
		secondSearchLayout.setOnClickListener(this);
		secondSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		secondSearchEdit.setOnEditorActionListener(this);

		// Hook that runs after all listeners are attached.
		afterViewsReady();

		// Channel number forwarded to SearchChannelActivity when the search bar is tapped.
		channel = getIntent().getIntExtra("channel", 0);
	}

	protected void afterViewsReady() {
	}

	protected void initAdapter() {
	}

	protected void initTitle() {
	}

	private GestureDetector gestureDetector;

	/**
	 * 初始化手势
	 * 
	 * @return void
	 */
	private void initGesture() {

		// Gestures on the root container go to SearchResultsCloseCallback, with this activity
		// passed twice.
		gestureDetector = new GestureDetector(this, new SearchResultsCloseCallback(this, this));
		gestureContainer.setGestureDetector(gestureDetector);
	}

	private GestureRelativeLayout gestureContainer;
	private View headerView;
	private View hitCountHeaderView;
	protected ImageView maskView;
	private View filterView;
	private Button moreButton;

	protected void findViews() {

		// The header and footer views are added here, before onCreate calls setAdapter, which
		// older Android versions require.
		gestureContainer = (GestureRelativeLayout) findViewById(IdRes.grlContainer);
		listView = (ListView) findViewById(IdRes.lvContent);
		waitProgress = (ProgressBar) findViewById(IdRes.pbWait);
		maskView = (ImageView) findViewById(IdRes.ivTransBlack);
		// The footer starts with both its button and its wait layout hidden. onScroll reveals the
		// wait layout while another page loads.
		footerView = LayoutInflater.from(this).inflate(LayoutRes.listview_footer_more, null);
		moreWaitLayout = (RelativeLayout) footerView.findViewById(IdRes.rlWaitMore);
		moreButton = (Button) footerView.findViewById(IdRes.btnMore);
		listView.addFooterView(footerView);
		moreButton.setVisibility(View.GONE);
		moreWaitLayout.setVisibility(View.GONE);
		listView.setFooterDividersEnabled(false);

		// Inflating against listView with attachToRoot false keeps the XML layout params without
		// attaching the view twice.
		headerView = LayoutInflater.from(this).inflate(LayoutRes.search_results_top_header_view,
				listView, false);
		titleText = (TextView) headerView.findViewById(IdRes.tvTitle);
		searchLayout = (RelativeLayout) headerView.findViewById(IdRes.rlSearch);
		filterLayout = (RelativeLayout) headerView.findViewById(IdRes.rlFilter);
		// Added first, so it occupies list position 0. The hit-count header takes position 1, and
		// onItemClick relies on that.
		listView.addHeaderView(headerView);

		hitCountHeaderView = LayoutInflater.from(this).inflate(
				LayoutRes.search_results_hitcount_header_view, listView, false);
		hitCountLayout = (RelativeLayout) hitCountHeaderView.findViewById(IdRes.rlCount);
		hitCountText = (TextView) hitCountHeaderView.findViewById(IdRes.tvCount);
		hitCountLayout.setVisibility(View.GONE);
		listView.addHeaderView(hitCountHeaderView);
		listView.setHeaderDividersEnabled(false);

		// Builds the popup content now, so secondSearchEdit exists for onCreate and hideKeyboard.
		initFilterView();

		findViewById(IdRes.ivBack).setOnClickListener(this);
	}

	protected TextView titleText;

	private void initFilterView() {

		filterView = LayoutInflater.from(this).inflate(LayoutRes.search_filter_view, null);
		filterContainer = (LinearLayout) filterView.findViewById(IdRes.llFilterView);
		secondSearchEdit = (EditText) filterView.findViewById(IdRes.etSecondSearch);
		allFieldView = filterView.findViewById(IdRes.loAllField);
		// Each spinner is found by the same id inside its own include, so each lookup is scoped to
		// its container view.
		allFieldSpinner = (MySpinner) allFieldView.findViewById(IdRes.spinner);
		sortView = filterView.findViewById(IdRes.vSort);
		sortSpinner = (MySpinner) sortView.findViewById(IdRes.spinner);
		languageView = filterView.findViewById(IdRes.vLanguage);
		languageSpinner = (MySpinner) languageView.findViewById(IdRes.spinner);
		allFieldSpinner.setParentView(getWindow().getDecorView());
		sortSpinner.setParentView(getWindow().getDecorView());
		languageSpinner.setParentView(getWindow().getDecorView());
		allFieldSpinner.setPopGravity(Gravity.BOTTOM);
		sortSpinner.setPopGravity(Gravity.BOTTOM);
		languageSpinner.setPopGravity(Gravity.BOTTOM);

		// The activity serves as a Refreshable listener, and its refresh() hides the soft
		// keyboard.
		allFieldSpinner.setOnShowPopupWindowListener(this);
		sortSpinner.setOnShowPopupWindowListener(this);
		languageSpinner.setOnShowPopupWindowListener(this);

		secondSearchLayout = (LinearLayout) filterView.findViewById(IdRes.llSecondSearch);
	}

	/**
	 * The first flag is passed straight to the new thread. Only one reference is held, so the
	 * cancel flag must be checked by the thread itself.
	 */
	protected void loadResults(boolean first) {

		if (loadTask != null) {
			loadTask.setCancelled(true);
		}
		loadTask = new SearchResultsLoaderThread(this, first);
		loadTask.start();
	}

	@Override
	public void refresh() {
		hideKeyboard();
	}

	/**
	 * For each row, checks the memory cache under a path derived from the row's dxid. On a miss,
	 * it downloads the cover URL to that same path. Every map must carry a non-null "resultInfo",
	 * or the loop throws.
	 */
	void downloadMissingFiles(ArrayList<Map<String, Object>> listResults) {

		if (listResults != null) {
			for (Map<String, Object> map : listResults) {
				SearchResultInfo resultInfo = (SearchResultInfo) map.get("resultInfo");

				String localPath = CachePaths.resourcePath(resultInfo.getDxid());

				if (cacheManager.getBitmap(localPath) == null) {
					// 启动异步任务下载文件
					ImageDownloadTask imDownloadTask = new ImageDownloadTask(
							getApplicationContext());
					imDownloadTask.setUseDirectUrl(true);
					imDownloadTask.setListener(new SearchResultsTaskCallback(this));
					String savePath = CachePaths.resourcePath(resultInfo.getDxid());
					imDownloadTask.execute(resultInfo.getCoverUrl(), savePath);
				}
			}
		}
	}

	/**
	 * Subclasses return one page of rows; the base version returns none.
	 */
	protected ArrayList<Map<String, Object>> fetchResults() {

		return new ArrayList<Map<String, Object>>();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActionLogger.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads only when nothing is shown, so returning from a child screen keeps the current
		// list and page.
		if (results.isEmpty()) {
			loadResults(false);
		}

		ActionLogger.initStatistics(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.rlSearch) {
			Intent channelIntent = new Intent(this, SearchChannelActivity.class);
			channelIntent.putExtra("channel", channel);
			// channelRequestCode (0) is matched in onActivityResult.
			startActivityForResult(channelIntent, channelRequestCode);
			overridePendingTransition(ResAnim.alpha_in, ResAnim.hold);
		} else if (v.getId() == IdRes.rlFilter) {
			showFilterPopup(v);
		} else if (v.getId() == IdRes.llSecondSearch) {
			submitSecondSearch();
		} else if (v.getId() == IdRes.ivBack) {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(ResAnim.scale_in_left, ResAnim.slide_out_right);
	}

	/**
	 * 进行二次检索搜索
	 * 
	 * @return void
	 */
	private void submitSecondSearch() {

		// getText().toString() never returns null. Only an empty box shows the prompt, so
		// whitespace-only input is still searched.
		String keyword = secondSearchEdit.getText().toString();
		if (keyword == null || keyword.equals(""))
			ToastUtil.showToast(this, "请输入搜索内容");
		else {
			try {
				// For example, "a b" becomes "a+b". Non-ASCII characters become GBK byte escapes.
				encodedKeyword = URLEncoder.encode(keyword, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			startKeywordSearch();
		}
	}

	protected void startKeywordSearch() {
		searchMode = MODE_KEYWORD;
		resetAndReload();
	}

	/**
	 * Restarts paging from page 1, hides the footer and loads again. filterPopup must already
	 * exist, because it is dismissed unconditionally.
	 */
	protected void resetAndReload() {

		pageNumber = 1;
		loadingMore = false;

		// 底部更多按钮不显示
		if (listView.getFooterViewsCount() > 0) {
			footerView.setVisibility(View.GONE);
			listView.setFooterDividersEnabled(false);
		}

		loadResults(false);

		filterPopup.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and 1 are headers, and the footer falls past results.size() + 1. For
		// example, with 5 rows, positions 2 to 6 map to results 0 to 4 and position 7 is ignored.
		if (position <= results.size() + 1) {
			if (position == 0 || position == 1) {
				return;
			}
			if (results != null) {
				SearchResultInfo resultInfo = (SearchResultInfo) results.get(position - 2)
						.get("resultInfo");
				onResultClicked(resultInfo);
			}
		}
	}

	protected void onResultClicked(SearchResultInfo resultInfo) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

		// The threshold of 3 equals two headers plus the footer, so at least one row must exist.
		// For example, with totalItemCount 8, firstVisibleItem 3 and visibleItemCount 5, the sum 3
		// + 5 equals 8, which triggers a load.
		if (totalItemCount > 3 && totalItemCount == firstVisibleItem + visibleItemCount
				&& !loadingMore) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				// Set before the message is sent, so further scroll callbacks during the load do
				// nothing.
				loadingMore = true;
				footerView.setVisibility(View.VISIBLE);
				moreWaitLayout.setVisibility(View.VISIBLE);
				listView.setFooterDividersEnabled(true);
				// 通知加载更多
				handler.obtainMessage(3).sendToTarget();
			} else {
				ToastUtil.showNoNetworkToast(this);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	// 进入搜索时的弹出菜单后触发的方法,并初始化搜索条件
	private void showFilterPopup(View anchor) {

		// Fades in the dim mask, then creates the popup once and reuses it on later taps.
		animateMask(true);

		if (filterPopup == null) {
			filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);

			// Giving the focusable popup a background lets outside touches dismiss it.
			filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
			filterPopup.setOutsideTouchable(true);
			filterPopup.setAnimationStyle(StyleRes.popupwindow_anmation);

			initPopupContent();

			filterPopup.setOnDismissListener(new SearchResultsDismissListener(this));
		}

		// Drops 10 pixels below the filter bar.
		filterPopup.showAsDropDown(anchor, 0, 10);

		Logger.log(logTag, " show as drop down");
	}

	protected void initPopupContent() {
	}

	final protected String logTag = SearchResultsActivity.class.getSimpleName();

	/**
	 * 设置spinner的adapter
	 * 
	 * @param spinner
	 * @param type
	 */
	protected void setSpinnerAdapter(MySpinner spinner, int type) {
		// A cache miss builds an adapter from the string array resource whose id is type.
		BaseAdapter adapter = adapterCache.get(type);
		if (adapter == null) {
			adapter = createSpinnerAdapter(type);
		}
		spinner.setAdapter(adapter);
	}

	// 根据文档类型为Spinner加载数据源
	protected BaseAdapter createSpinnerAdapter(int arrayResId) {
		String[] str = getResources().getStringArray(arrayResId);
		return new CheckedItemAdapter(this, str);
	}

	private void hideKeyboard() {

		// Fetched once and then reused.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}

		// Uses the second-search box's window token, which exists once the popup has been shown.
		inputMethodManager.hideSoftInputFromWindow(secondSearchEdit.getWindowToken(), 0);
	}

	void animateMask(boolean b) {
		if (b) {
			// Both directions fade over 200 ms. true goes 0 to 1, false goes 1 to 0, each with its
			// own listener class.
			AlphaAnimation aa = new AlphaAnimation(0, 1);
			aa.setDuration(200);
			aa.setAnimationListener(new SearchResultsShowAnimationListener(this));
			maskView.startAnimation(aa);
		} else {
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			aa.setDuration(200);
			aa.setAnimationListener(new SearchResultsHideAnimationListener(this));
			maskView.startAnimation(aa);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == channelRequestCode) {
			// The channel screen can return isFinish=true to close this screen as well.
			if (data != null && data.getBooleanExtra("isFinish", false)) {
				finish();
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// 点击返回键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else {
			// 其他键正常处理
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_UP:
			break;

		case MotionEvent.ACTION_MOVE:
			break;
		}
		// Returning false leaves every touch to the view's normal handling.
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Accepts the Search, Done and Next IME actions, or a hardware Enter key-up. It returns
		// true, so every editor action is consumed, including ones that do not trigger a search.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT
				|| (event != null && event.getAction() == KeyEvent.ACTION_UP
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
			submitSecondSearch();

		return true;
	}

	/**
	 * 为关键字增加搜索范围前缀
	 * 
	 * @param keyword
	 *            搜索关键字
	 * @return 设置搜索关键字搜索范围后的关键字
	 */
	protected String buildAllFieldQuery(String keyword) {

		String realQuery = "";

		try {
			realQuery = URLEncoder.encode("#,all" + URLDecoder.decode(keyword, "GBK"), "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return realQuery;
	}
}
