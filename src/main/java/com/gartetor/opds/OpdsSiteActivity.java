/*
 * Hosts the browsing screen for one OPDS catalog site: it loads catalog feeds into list pages,
 * runs keyword searches, handles logins, and queues books for download to the bookshelf. Pages are
 * views stacked in pageStack, with the bottom one always rootView, and each view's tag holds its
 * CatalogViews holder. loadPage and loadMore hand the single shared opdsFeed to a CatalogLoadTask,
 * so pagination and login state live in one place for all pages. Back presses and swipes pop pages
 * through switchPage, and releasePage cancels a popped page's tasks. Downloads go through
 * addToShelf to BookDownloadManager, which is created in onCreate and released in onDestroy.
 */
package com.gartetor.opds;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.elnoren.bookshelf.BookShelf;
import com.elnoren.reader.note.FileUtil;
import com.elnoren.core.WeiboPlatform;
import com.elnoren.core.util.StringUtil;
import com.elnoren.download.manager.BookDownloadManager;
import com.elnoren.other.config.BookFiles;
import com.elnoren.other.config.Config;
import com.elnoren.other.dao.BookShelfDao;
import com.elnoren.other.document.Book;
import com.elnoren.util.CatalogEntry;
import com.elnoren.util.HashUtil;
import com.elnoren.util.ResourceFilter;
import com.gartetor.database.OpdsLoginDao;
import com.gartetor.dao.OpdsLibraryDao;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.OpdsLibraryInfo;
import com.gartetor.document.OpdsLoginInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.Logger;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.OpdsFeed;
import com.gartetor.util.LibraryInitializer;
import com.gartetor.helper.ToastUtil;
import com.gartetor.image.ImageDownloadTask;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.CatalogLoadTask;
import com.gartetor.ui.contentcenter.ContentCenterResourceActivity;
import com.gartetor.widget.GestureRelativeLayout;
import com.gartetor.widget.RefreshStateListener;
import com.google.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Screen for one catalog site that is also the scroll listener for every page list and the click
 * listener for the search button.
 */
public class OpdsSiteActivity extends WeiboPlatform implements View.OnClickListener, AbsListView.OnScrollListener {

	final String logTag = OpdsSiteActivity.class.getSimpleName();
	/**
	 * The one feed reader shared by all pages: it holds search and catalog URLs, credentials and
	 * the next-page link.
	 */
	protected OpdsFeed opdsFeed;
	
	/**
	 * Created lazily by loadLoginInfo or addToShelf and closed in onDestroy.
	 */
	protected OpdsLoginDao loginStore;
	/**
	 * 存放已登录用户名
	 */
	protected String username;

	/**
	 * 存放已登录密码
	 */
	protected String password;
	
	/**
	 * 存放根地址url
	 */
	private OpdsLibraryInfo libraryInfo;
	/**
	 * 订阅信息
	 */
	OpdsLibraryDao subscriptionStore;

	/**
	 * Same object as this; set first in onCreate so later setup can pass it as a Context.
	 */
	Context context;
	/**
	 * 模拟浏览器浏览历史的页面堆栈
	 */
	ArrayList<View> pageStack;
	/**
	 * show the prev page
	 */
	View previousView;
	
	/**
	 * When set, the next backward switchPage also pops every page under the top whose action
	 * button is visible, then the flag is cleared.
	 */
	protected boolean popAfterReturn;
	/**
	 * switchPage returns at once while this is true; removePage resets it to false.
	 */
	protected boolean animating;
	/**
	 * Loaded once in onCreate and reused; forward switches pair slideIn with scaleOut, backward
	 * switches pair slideOut with scaleIn.
	 */
	private Animation slideInAnim, slideOutAnim, scaleInAnim, scaleOutAnim;
	
	private ImageView searchButton;
	private ListView listView;
	private ProgressBar progressBar;
	GestureRelativeLayout contentLayout;
	private View rootView;
	private TextView titleView;
	OpdsCatalogAdapter searchAdapter;
	/**
	 * Injected; addToShelf reads the "classify" key from it.
	 */
	@Inject private SharedPreferences preferences;
	
	@Inject
	protected BookShelfDao shelfDao;

	/**
	 * Query keys tried in this order by buildSearchUrl when the template has no {searchTerms}
	 * placeholder; the first key found in the URL wins.
	 */
	protected String[] searchParamPrefixes = {
		"search=", "query=", "q=", "param=term=",
	};
	
	/**
	 * Request code that links openBookDetail to the matching branch in onActivityResult.
	 */
	private final int bookDetailRequestCode = 0x40;

	Handler handler = new SiteHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent setup must run before any view or dialog work below.
		super.onCreate(savedInstanceState);
		
		this.context = this;
		
		setContentView(R.layout.content_center);
		
		// The view fields must be bound before rootView is pushed as the bottom page.
		initViews();
		pageStack = new ArrayList<View>();
		// rootView stays at index 0, so pageStack.size() > 1 means a pushed page is showing.
		pageStack.add(rootView);
		
		slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		scaleInAnim = AnimationUtils.loadAnimation(this, R.anim.scale_in_left);
		scaleOutAnim = AnimationUtils.loadAnimation(this, R.anim.scale_out_left);
		
		subscriptionStore = new OpdsLibraryDao(context);
		
		// Seeds the library store before it is queried in loadPage.
		LibraryInitializer.fakeInit(context, subscriptionStore);
		
		opdsFeed = new OpdsFeed();
		// Built before loadPage, which may call startLoader and set this callback's holder.
		loadCallback = new ProgressMessageHandler(this);
		opdsFeed.setConnectHandler(requestTracker);
		
		//创建订阅界面数据
		libraryInfo = (OpdsLibraryInfo) getIntent().getParcelableExtra("library");
		// The launching intent must carry an OpdsLibraryInfo under "library", because it is used
		// right away here.
		Log.i("jdoe", libraryInfo.getSearchUrl() + " , " + libraryInfo.getCatalogUrl());
		opdsFeed.setSearchUrl(libraryInfo.getSearchUrl());
		opdsFeed.setCatalogUrl(libraryInfo.getCatalogUrl());
		// opdsFeed must exist before this call, which reads its site URL to look up saved
		// credentials.
		applyLoginInfo();
		// A holder is built without being pushed; its views are only used for field wiring, and
		// its tag is moved onto rootView.
		CatalogViews holder = createPage(false);
		rootView.setTag(holder);
		// The root page shows the activity's own progress bar, not the one inflated by createPage.
		holder.progressBar = progressBar;
		
		titleView.setText(libraryInfo.getName());
		
		ArrayList<Map<String, CatalogEntry>> pageData = new ArrayList<Map<String, CatalogEntry>>();
		OpdsCatalogAdapter adapter = new OpdsCatalogAdapter(context, pageData);
		holder.adapter = adapter;
		listView.setAdapter(adapter);
		// The first load runs at once without a slide, since the root page is already on screen.
		loadPage(holder, libraryInfo.getCatalogUrl(), false, null);
		
		searchButton.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(itemClickListener);
		
		searchButton.setOnClickListener(this);
		
		gestureDetector = new GestureDetector(this, new BackPressTask(this, this));
		contentLayout.setGestureDetector(gestureDetector);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.superlib.opds.downloaded");
		// Unregistered in onDestroy; both calls must stay paired or the receiver will leak.
		this.registerReceiver(downloadReceiver, intentFilter);
		downloader = new BookDownloadManager();
		// The downloader is set up here and released in onDestroy, after its last listener has
		// been removed.
		downloader.init(this);
	}

	/**
	 * Binds the fixed views of the root page; the progress bar is looked up on the activity, not
	 * inside rootView.
	 */
	private void initViews() {
		contentLayout = (GestureRelativeLayout) findViewById(R.id.subscriptionContentConter);
		rootView = findViewById(R.id.llContentCenter);
		titleView = (TextView) rootView.findViewById(R.id.tvTitle);
		searchButton = (ImageView) rootView.findViewById(R.id.btnSearch);
		searchButton.setVisibility(View.VISIBLE);
		listView = (ListView) rootView.findViewById(R.id.lvContent);
		progressBar = (ProgressBar) findViewById(R.id.pbContentWait);
	}

	/**
	 * Inflates a list page and its "more" footer, which starts hidden; loadMore shows the footer's
	 * wait area while a next page loads.
	 */
	private CatalogViews createPage(boolean addToStack) {
		CatalogViews holder = new CatalogViews(this);
		View view = LayoutInflater.from(this).inflate(R.layout.content_center_sublist, null);
		view.setPadding(10, 0, 0, 0);
		holder.titleView = (TextView)view.findViewById(R.id.tvTitle);
		holder.actionButton = (Button)view.findViewById(R.id.btnOpdsHome);
		holder.listView = (ListView)view.findViewById(R.id.lvContent);
		holder.coverView = (ImageView) view.findViewById(R.id.btnSearch);
		holder.progressBar = (ProgressBar)view.findViewById(R.id.pbSubContentWait);
		holder.progressBar.setVisibility(View.VISIBLE);
		
		View footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_more, holder.listView, false);
		holder.container = (RelativeLayout)footerView.findViewById(R.id.rlWaitMore);
		Button moreButton = (Button)footerView.findViewById(R.id.btnMore);
		moreButton.setVisibility(View.GONE);
		holder.container.setVisibility(View.GONE);
		holder.listView.addFooterView(footerView);
		// onScroll reads the holder back from the ListView's tag, so every list built here must
		// carry it.
		holder.listView.setTag(holder);
		holder.listView.setFooterDividersEnabled(true);
		holder.listView.setOnScrollListener(this);
		
		// currentPage, switchPage and removePage read the holder from the page view's tag.
		view.setTag(holder);
		
		// The root page passes false because rootView is already in the layout; pushed pages are
		// added to both the layout and the stack.
		if(addToStack){
			contentLayout.addView(view);
			pageStack.add(view);
		}
		
		return holder;
	}

	/**
	 * 滑动手势检测器
	 */
	private GestureDetector gestureDetector;

	private String lastKeyword;
	private ConnectMessageHandler requestTracker = new ConnectMessageHandler(this);
	@Override
	public void onBackPressed(){
		if(pageStack.size() > 1){
			if(loadTask != null)loadTask.onRefreshFinished();
			switchPage(false);
		}else{
			super.onBackPressed();
			overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		}
	}

	@Override
	public void onClick(View arg0) {
		if(arg0.getId() == R.id.btnSearch){
			showSearchDialog();
		}
	}

	/**
	 * Every dialog here uses the full-height style; search and login share the same inflated alert
	 * layout.
	 */
	private Dialog createDialog() {
		Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		return dialog;
	}

	private void setDialogContent(View view, Dialog dialog) {
		dialog.setContentView(view);
	}

	private View inflateDialogView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_default_alert, null); 
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
		return view;
	}

	/**
	 * 开始对该书源搜索，得到搜索结果页面
	 */
	final void showSearchDialog() {
		// There is no dialog when the feed has no search URL; a toast is shown instead.
		if(opdsFeed == null || opdsFeed.getSearchUrl() == null){
			ToastUtil.showToast(context, "当前书源未提供搜索功能");
			return;
		}
		View view;
		view = inflateDialogView();
		TextView title = (TextView) view.findViewById(R.id.tvTitle);
		title.setText("搜索图书");
		TextView label = (TextView) view.findViewById(R.id.label1);
		
		LinearLayout sub2 = (LinearLayout) view.findViewById(R.id.sublayout2);
		sub2.setVisibility(View.GONE);
		label.setVisibility(View.GONE);
		
		final EditText myedit1 = (EditText) view.findViewById(R.id.myedit1);
		myedit1.setHint("请输入关键词");
		// The last non-empty keyword is filled in again so the user can change a previous search.
		if(lastKeyword != null && !lastKeyword.equals("")){
			myedit1.setText(lastKeyword);
		}
		Dialog dialog = createDialog();
		view.findViewById(R.id.btn_yes).setOnClickListener(new SiteDialogConfirmListener(this, myedit1, dialog));
		view.findViewById(R.id.btn_no).setOnClickListener(new SiteDialogDismissListener(this, dialog));
		setDialogContent(view, dialog);
		dialog.show();
	}

	/**
	 * 进行搜索操作，取得搜索链接地址
	 * @param myedit1
	 * @param dialog
	 */
	void performSearch(EditText myedit1, Dialog dialog) {
		// An empty keyword shows a toast and leaves the dialog open; the dialog is closed only
		// after a search page has been pushed and loading has begun.
		String keyword = myedit1.getText().toString();
		
		if(keyword != null && !keyword.equals("")){
			lastKeyword = keyword;
			String searchUrl = null;
			// The feed's own search template is tried first, and buildSearchUrl falls back to the
			// library's search URL.
			searchUrl = buildSearchUrl(opdsFeed.getSearchTemplate(), keyword);
			if(searchUrl != null){
				Logger.log(logTag, searchUrl);
				String encodeKeyword = Uri.encode(keyword);
				searchUrl = searchUrl.replace("{searchTerms}", encodeKeyword);
				// The new search page goes on top of the stack, so currentPage() below returns it
				// and its title can be set.
				CatalogViews holder = createSearchPage();
				loadPage(holder, searchUrl, true, null);
				CatalogViews curPage = currentPage();
				curPage.titleView.setText("搜索结果");
				dialog.dismiss();
			}else{
				Logger.log(logTag, "search path is null!");
			}
		}else if(keyword == null || keyword.equals("")){
			ToastUtil.showToast(context, "关键词不能为空");
		}
	}

	/**
	 * Builds the search request URL in one of three ways: it fills {searchTerms} if the template
	 * has it; otherwise it cuts the URL just after the first known query key and appends the
	 * encoded keyword; otherwise it appends the keyword to the end. For example, "...?q=old&n=5"
	 * with keyword "cat" gives "...?q=cat", and anything after the key is dropped. It returns null
	 * only when neither the template nor the library has a search URL.
	 */
	protected String buildSearchUrl(String searchUrl, String keyword) {
		if (null == searchUrl) {
			if (null == libraryInfo.getSearchUrl()) {
				return null;
			}
			searchUrl = libraryInfo.getSearchUrl();
		}
		if (searchUrl.indexOf("{searchTerms}") == -1) {
			for (int i = 0; i < searchParamPrefixes.length; i++) {
				if (searchUrl.indexOf(searchParamPrefixes[i]) != -1) {
					int start = searchUrl.indexOf(searchParamPrefixes[i]);

					int len = searchParamPrefixes[i].length();
					String prefix = searchUrl.substring(0, start + len);
					return prefix + Uri.encode(keyword);
				}
			}

			return searchUrl + Uri.encode(keyword);
		} else {
			return searchUrl.replace("{searchTerms}", Uri.encode(keyword));
		}
	}

	/**
	 * Needs at least two pages on the stack. Forward switches animate the top page in over the one
	 * below and hide the page two below it. Backward switches animate the top page out and the one
	 * below back in. previousView is a field, so it keeps the value from an earlier call when the
	 * stack has only two pages.
	 */
	void switchPage(boolean asForward) {
		if(animating)return;
		View current = pageStack.get(pageStack.size() - 1);
		View target = pageStack.get(pageStack.size() - 2);
		if(pageStack.size() >= 3){
			previousView = pageStack.get(pageStack.size() - 3);
		}
		if (asForward) {
			if(previousView != null){
				previousView.setVisibility(View.GONE);
			}
			
			current.setVisibility(View.VISIBLE);
			current.setPadding(0, 0, 0, 0);
			
			current.startAnimation(slideInAnim);
			slideInAnim.setAnimationListener(new SiteAnimationListener(this));
			
			target.startAnimation(scaleOutAnim);
		}else{
			if(popAfterReturn){
				CatalogViews thirdviews = (CatalogViews)target.getTag();
				// The loop stops at the first page whose action button is not visible, and search
				// pages always hide theirs, so it stops there.
				while(thirdviews.actionButton.getVisibility() == View.VISIBLE){
					target.clearAnimation();
					removePage(target);
					target = pageStack.get(pageStack.size() - 1);
					thirdviews = (CatalogViews)target.getTag();
				}
				popAfterReturn = false;
			}
			current.clearAnimation();
			
			current.startAnimation(slideOutAnim);
			slideOutAnim.setAnimationListener(new SiteViewAnimationListener(this, current));
			
			target.startAnimation(scaleInAnim);
		}
	}

	/**
	 * Cancels the page's tasks and clears its data at once, but removes the view from the layout
	 * through a posted runnable, after the current frame; the page is dropped from the stack right
	 * away.
	 */
	void removePage(View view) {
		releasePage((CatalogViews) view.getTag());
		new Handler().post(new RemoveViewRunnable(this, view));
		animating = false;
		pageStack.remove(view);
	}

	final void refreshLibraryList() {
		// Acts only when the top page has a library adapter, and reloads it from every stored
		// subscription.
		if (currentPage() != null && currentPage().libraryAdapter != null) {
			currentPage().libraryAdapter.clear();
			currentPage().libraryAdapter.setLibraries(subscriptionStore.getAll());
			currentPage().libraryAdapter.notifyDataSetChanged();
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

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws search results when the activity comes back to the front, for example after the
		// detail screen closes.
		if (null != searchAdapter) {
			searchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Copies saved credentials for the current site URL into the feed, or clears them, so every
	 * load uses the latest login state.
	 */
	protected void applyLoginInfo() {
		OpdsLoginInfo loginInfo = loadLoginInfo();
		if(loginInfo != null){
			opdsFeed.setUsername(loginInfo.getUsername());
			opdsFeed.setPassword(loginInfo.getPassword());
		}else{
			opdsFeed.setUsername(null);
			opdsFeed.setPassword(null);
		}
	}

	private OpdsLoginInfo loadLoginInfo() {
		if(loginStore == null){
			loginStore = OpdsLoginDao.getInstance(context);
		}
		// Credentials are keyed by the hash of the site URL, the same key confirmLogin saves
		// under.
		OpdsLoginInfo loginInfo = loginStore.query(HashUtil.hash(opdsFeed.getSiteUrl()));
		return loginInfo;
	}

	@Override
	protected void onDestroy() {
		if(loginStore != null){
			loginStore.close();
		}
		if(subscriptionStore != null){
			subscriptionStore.close();
		}
		unregisterReceiver(downloadReceiver);
		if (downloadCallback != null) {
			// Only the most recent download listener is detached, because addToShelf keeps just
			// the last one it created.
			String ssid = String.valueOf(downloadCallback.book.ssid);
			downloader.removeListener(ssid, downloadCallback);
		}
		downloader.release();
		super.onDestroy();
	}
	
	/**
	 * The prompt replaces the default title only when it is non-empty; the saved username and
	 * password are filled in again.
	 */
	protected void showLoginDialog(String message, Object item, CatalogViews holder){
		View view = inflateDialogView();
		TextView title = (TextView) view.findViewById(R.id.tvTitle);
		if (null != message && !message.equals("")) {
			title.setText(message);
		}
		EditText myedit1 = (EditText) view.findViewById(R.id.myedit1);
		EditText myedit2 = (EditText) view.findViewById(R.id.myedit2);
		if(username != null){
			myedit1.setText(username);
		}
		if(password != null){
			myedit2.setText(password);
		}
		Dialog dialog = createDialog();
		view.findViewById(R.id.btn_yes).setOnClickListener(
				new SiteConfirmListener(this, item, holder, myedit1, myedit2, dialog));
		view.findViewById(R.id.btn_no).setOnClickListener(new LoadMoreListener(this, item, holder, dialog));
		setDialogContent(view, dialog);
		dialog.show();
	}

	/**
	 * 保存登录信息，然后重新加载需要登录的条目或页面
	 */
	void confirmLogin(Object item, CatalogViews holder, EditText myedit1, EditText myedit2) {
		String name = myedit1.getText().toString();
		String pwd = myedit2.getText().toString();
		if (name != null && pwd != null && !name.equals("") && !pwd.equals("")) {
			Log.i(logTag, "opds username:" + name);
			username = name;
			password = pwd;
			OpdsLoginInfo loginInfo = new OpdsLoginInfo(name, pwd, opdsFeed.getSiteUrl(), HashUtil.hash(opdsFeed.getSiteUrl()));
			loginStore.save(loginInfo);
			if (item != null) {
				if (item instanceof CatalogEntry) {
					CatalogEntry entry = (CatalogEntry) item;
					loadPage(createSearchPage(), entry.getAcquisitionLink().getHref(), true, null);
					currentPage().titleView.setText(entry.getTitle());
				} else if (item instanceof String && holder != null) {
					// Clearing needsRefresh lets onScroll ask this page for more rows again after
					// the reload.
					holder.needsRefresh = false;
					holder.progressBar.setVisibility(View.VISIBLE);
					loadPage(holder, (String) item, false, "true");
				}
			}
		}
	}

	/**
	 * Cancels the page's first-load task and its load-more task, then detaches its views so late
	 * results have nowhere to go. Because the next link is cleared on the shared feed, pagination
	 * for every page restarts from scratch.
	 */
	protected void releasePage(CatalogViews pageData) {
		if(pageData.store != null && !pageData.store.isCancelled()){
			pageData.store.cancel(true);
		}
		if(pageData.libraryStore != null && !pageData.libraryStore.isCancelled()){
			pageData.libraryStore.cancel(true);
		}
		if(pageData.adapter != null){
			pageData.adapter.clear();
		}
		pageData.needsRefresh = false;
		pageData.progressBar = null;
		pageData.container = null;
		pageData.stopped = true;

		if (opdsFeed != null) {
            opdsFeed.setNextLink((ResourceFilter) null);
		}
	}

	/***
	 * 加载一个页面的数据，包括路径的进出堆栈，处理
	 * @param holder
	 * @param path
	 */
	protected void loadPage(final CatalogViews holder, String path, boolean slideInPage, final String libraryHref) {
		CatalogLoadTask catalogTask = new CatalogLoadTask(context);
		
		final OpdsLibraryInfo dbBean = subscriptionStore.query(HashUtil.hash(opdsFeed.getSiteUrl()));
		// When the site is stored with no search URL, a background PathCheckThread is started for
		// this page.
		if(null!=dbBean&&StringUtil.isEmpty(dbBean.getSearchUrl())){
			startLoader(holder);
		}
		catalogTask.setListener(new LibraryLoadTask(this, libraryHref, holder, dbBean));
		// Credentials are applied and the old next link is cleared before loading, so pages from
		// an earlier feed are not appended.
		applyLoginInfo();
        opdsFeed.setNextLink((ResourceFilter) null);
		catalogTask.setReader(opdsFeed);
		holder.store = catalogTask;
		// Progress and connection messages from the feed are sent to the page being loaded.
		requestTracker.setHolder(holder);

        Logger.log(logTag, "load opds site path:" + path);
		loadTask = new DeleteConfirmCallback(this, catalogTask, path);
		if(slideInPage){
			switchPage(true);
		}else{
			catalogTask.execute(new String[]{path});
		}
	}
	/**
	 * 加载进度更新
	 */
	private ProgressMessageHandler loadCallback;
	/**
	 * 启动圈圈然后启动加载
	 * @param holder 当前界面对象
	 */
	protected void startLoader(CatalogViews holder){
		PathCheckThread loaderThread = new PathCheckThread(this);

        loaderThread.setHolder(holder);
        loadCallback.setHolder(holder);
		loaderThread.setHandler(loadCallback);
		loaderThread.start();
	}

    /**
     * Expects results to be a row map whose "data" key holds the entry. The cover is cached under
     * the hash of the cover and book URLs, the same key downloadBook stores in bookSsid, so
     * copyCoverImage can find the file later.
     */
    void fillResults(CatalogViews holder, Object results) {
		Map<String, CatalogEntry> map = (Map<String, CatalogEntry>)results;
        holder.adapter.addItem(map);
        CatalogEntry catalogEntry = map.get("data");
        if(catalogEntry != null && catalogEntry.getCoverLink() != null && catalogEntry.getCoverLink().getHref() != null){
            ImageDownloadTask task = new ImageDownloadTask(context);
            task.setListener(new AdapterRefreshTask(this, holder));
            task.execute(new String[]{catalogEntry.getCoverLink().getHref(), CachePaths.coverImagePath(HashUtil.hash(getCoverUrl(catalogEntry), getBookUrl(catalogEntry)))});
        }
	}
	
	/**
	 * Builds and pushes a book-list page. Its action button is hidden, which makes popAfterReturn
	 * stop here, and its adapter becomes searchAdapter so that onResume redraws it.
	 */
	final CatalogViews createSearchPage() {
		ArrayList<Map<String, CatalogEntry>> pageData = new ArrayList<Map<String, CatalogEntry>>();
		searchAdapter = new OpdsCatalogAdapter(context, pageData, shelfDao, R.layout.opds_search_book_list_item);
        searchAdapter.setItemListener(new ItemSelectDelegate(this));
		CatalogViews holder = createPage(true);
		holder.actionButton.setVisibility(View.GONE);
		holder.actionButton.setOnClickListener(new ForceRefreshClickListener(this));
		holder.listView.setAdapter(searchAdapter);
		holder.coverView.setOnClickListener(new SiteButtonListener(this));
		holder.adapter = searchAdapter;
		holder.listView.setOnItemClickListener(itemClickListener);
		return holder;
	}
	
	/**
	 * Returns the holder of the top page; with only the root left, this is the holder set on
	 * rootView in onCreate.
	 */
	final CatalogViews currentPage(){
		View current = pageStack.get(pageStack.size() - 1);
		CatalogViews holder = (CatalogViews)current.getTag();
		return holder;
	}

	/**
	 * Returns "" rather than null when there is no cover link, so hashes and paths that use it
	 * still build.
	 */
	private String getCoverUrl(CatalogEntry map) {
		String coverUrl = "";
		if(map.getCoverLink() != null && map.getCoverLink().getHref() != null){
			coverUrl = map.getCoverLink().getHref();
		}else{
			Log.e(logTag, "error! book cover url is null!");
		}
		return coverUrl;
	}
	
	private String getBookUrl(CatalogEntry map) {
		String bookUrl = "";
		if(map.getAcquisitionLink()!= null && map.getAcquisitionLink().getHref() != null){
			bookUrl = map.getAcquisitionLink().getHref();
		}else{
			Log.e(logTag, "error! book url is null!");
		}
		return bookUrl;
	}

	/**
	 * Gives the same value as getBookUrl, "" when there is no link, but logs nothing.
	 */
	private String getBookHref(CatalogEntry map) {
		if(map.getAcquisitionLink() == null){
			return "";
		}
		if(map.getAcquisitionLink().getHref() == null){
			return "";
		}
		return map.getAcquisitionLink().getHref();
	}
	
	

	private BookDownloadManager downloader;
	private BookDownloadListener downloadCallback;
	private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
	/**
	 * Hash of cover URL and book URL for the last book sent to the shelf; copyCoverImage reads it.
	 */
	int bookSsid;
	
	/**
	 * The file extension is taken from the last dot in the link, for example ".epub" from
	 * ".../b.epub". If there is no dot, or Book.getBookType returns -1, the type comes from the
	 * link's MIME type instead.
	 */
	void downloadBook(CatalogEntry item) {
		String bookUrl = getBookHref(item);
		String coverUrl = getCoverUrl(item);
		bookSsid = HashUtil.hash(coverUrl, bookUrl);
		String ext = null;
		if(bookUrl != null){
			int index = bookUrl.lastIndexOf('.');
			if(index > -1){
				ext = bookUrl.substring(index);
			}
		}
		int type = -1;
		if(ext != null){
			type = Book.getBookType(ext);
		}
		if(type == -1){
			type = resolveBookType(item.getAcquisitionLink());
		}
		
		Log.i(logTag, "download opds\ntitle:" + item.getTitle() + "\nbookUrl:"
				+ bookUrl + "\ncoverUrl:" + getCoverUrl(item) + "\ntype:"
				+ type);
		
		Book book = new Book();
		book.setSsid(bookSsid);
		// A missing title is replaced with the placeholder "未知".
		book.title = item.getTitle() == null ? "未知" : item.getTitle();
		book.bookProtocol = bookUrl;
		book.bookType = type;
		book.cover = coverUrl;
		boolean added = addToShelf(book, bookUrl);
		if(added){
			showPrompt(R.string.already_add_to_bookshelf);
		}
	}

	/**
	 * Opens the detail screen for result handling in onActivityResult. Its ssnum is built from the
	 * same cover and book URL hash used for downloads and cover caching.
	 */
	void openBookDetail(CatalogEntry item) {
		Intent intent = new Intent(this, OpdsBookDetailActivity.class);
		BookDetailUrlInfo bookDetailUrlInfo = new BookDetailUrlInfo();
		bookDetailUrlInfo.setReadUrl(getBookHref(item));
		bookDetailUrlInfo.setDownUrl(getBookHref(item));
		
		SearchResultInfo searchResultInfo = new SearchResultInfo();
		Log.e(logTag, "book title:"+ item.getTitle());
		searchResultInfo.setTitle(item.getTitle() == null ? "未知" : item.getTitle());
		searchResultInfo.setAuthor(stripHttpSuffix(item.getAuthor()));
		searchResultInfo.setIntroduce(item.getSummary() == null ? "" : item.getSummary());
		searchResultInfo.setPdfUrl(getBookHref(item));
		searchResultInfo.setCoverUrl(getCoverUrl(item));
		searchResultInfo.setSourceName(ContentCenterResourceActivity.class.getSimpleName());
		searchResultInfo.setSsnum(String.valueOf(HashUtil.hash(getCoverUrl(item), getBookUrl(item))));
		searchResultInfo.setPublisher(cleanText(item.getPublisher()));
		searchResultInfo.setKeyword(cleanText(item.getSubject()));
		Logger.log("设置数据库ssid = " + HashUtil.hash(getCoverUrl(item), getBookUrl(item)));
		intent.putExtra("type", 2);
		intent.putExtra("bookType", resolveBookType(item.getAcquisitionLink()));
		intent.putExtra("bookDetailUrlInfo", bookDetailUrlInfo);
		intent.putExtra("searchResultInfo", searchResultInfo);
		startActivityForResult(intent, bookDetailRequestCode);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}
	
	/**
	 * Returns "未知" for empty text, and also for text whose default-charset byte count equals its
	 * character count, such as plain ASCII. Any other text is returned with every "null" substring
	 * removed.
	 */
	private String cleanText(String text){
		String cleanText = "";
		if(!StringUtil.isEmpty(text)){
			int length = text.length();
			int byteLength = text.getBytes().length;
			if(length != byteLength){
				if (text.contains("null")) {
					cleanText = text.replaceAll("null", "");
				} else {
					cleanText = text;
				}
			}else{
				cleanText = "未知";
			}
		}else{
			cleanText = "未知";
		}
		return cleanText;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen sends back a Book and its "bookUrl", which go through the same shelf
		// path as a direct download.
		if (requestCode == bookDetailRequestCode && resultCode == Activity.RESULT_OK) {
			if(resultCode == RESULT_OK){
				Book book = data.getParcelableExtra("book");
				boolean added = addToShelf(book, data.getStringExtra("bookUrl"));
				if(added){
					showPrompt(R.string.already_add_to_bookshelf);
				}
			}
		}
	}

	/**
	 * The dialog is built on the parent activity when this one is hosted inside another, and on
	 * itself otherwise.
	 */
	private void showPrompt(int promptStringId) {
		Activity parent = this.getParent();
		Activity alertParent = (null != parent) ? parent : this;
		AlertDialog.Builder builder = new AlertDialog.Builder(alertParent);
		builder.setTitle(R.string.prompt).setMessage(promptStringId).setPositiveButton(
				R.string.goto_bookshelf, new OpdsSiteDialogClickListener(this)).setNegativeButton(R.string.i_know, null).create().show();
	}

	final void openBookShelf() {
		Intent intent = new Intent(this, BookShelf.class);
		// CLEAR_TOP closes any activities above an existing bookshelf instance rather than
		// stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	/**
	 * Returns true when there is no network, and shows a toast in that case.
	 */
	protected boolean checkNetworkMissing() {
		boolean connected = NetworkUtils.isNetworkAvailable(context);
		if (!connected) {
			ToastUtil.showNoNetworkToast(context);
		}
		return !connected;
	}

	/**
	 * Returns false and does nothing for a book with ssid 0. Otherwise it sets the static Config
	 * credentials from the saved logins, starts the download with a new listener, and returns
	 * true. This return value shows the download was started, not that it finished.
	 */
	private boolean addToShelf(Book book, String bookUrl) {
		ActionLogger.openBookshelf(this);
		if (book.ssid != 0) {
			if(loginStore == null){
				loginStore = OpdsLoginDao.getInstance(this);
			}
			Config.opdsUsername = null;
			Config.opdsPassword = null;
			// All saved logins are scanned and none stops the loop, so the last one whose domain
			// matches the book URL wins; Config is cleared first so a miss sends no credentials.
			for(OpdsLoginInfo dbBean : loginStore.getAll()){
				//这里有一个问题：如果两个相同的站，只保存了鉴权信息一个站点的时候，其实大家都是可以的
				//因为这里下载的时候，只是找到URL，没有去分析下载的来源。
				boolean has = hostMatchesDomain(book.bookProtocol, dbBean.getUrl());
				if(has){
					Config.opdsUsername = dbBean.getUsername();
					Config.opdsPassword = dbBean.getPassword();
				}
			}
			book.classify = preferences.getString("classify", null);
			book.pdzUrl = bookUrl;
			downloadCallback = new BookDownloadListener(this, book);
			String serverUrl = Config.serverUrl;
			String loginName = Config.opdsUsername;
			String loginPassword = Config.opdsPassword;
			downloader.download(book, shelfDao, downloadCallback, serverUrl, loginName, loginPassword);
			Logger.log(logTag, "beginOPDSDownload " + serverUrl +", " + loginName);
			return true;
		}
		return false;
	}

	/**
	 * Compares the URL's host with the saved site by its domain. A domain without a scheme has no
	 * parsed host, so it is cut at the first '/' and ':'. With a dotless name the hosts must be
	 * equal. When the part after the first dot has no further dot, the host must equal the domain
	 * or end with "." plus it. Otherwise any host sharing that suffix matches; for example, domain
	 * "x.b.c" gives suffix ".b.c", which matches host "y.b.c".
	 */
	static boolean hostMatchesDomain(String url, String domain) {
		if (url == null || domain == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		String domainHost = Uri.parse(domain).getHost();
		if (domainHost == null) {
			domainHost = domain;
			int slash = domainHost.indexOf('/');
			if (slash != -1) {
				domainHost = domainHost.substring(0, slash);
			}
			int colon = domainHost.indexOf(':');
			if (colon != -1) {
				domainHost = domainHost.substring(0, colon);
			}
		}
		host = host.toLowerCase();
		domainHost = domainHost.toLowerCase();
		int index = domainHost.indexOf(".");
		if (index == -1) {
			return host.equals(domainHost);
		}
		String suffix = domainHost.substring(index);
		if (suffix.indexOf('.', 1) == -1) {
			return host.equals(domainHost) || host.endsWith("." + domainHost);
		}
		return host.endsWith(suffix) || host.equals(suffix.substring(1));
	}

	/**
	 * 把缓存的封面图片复制到书籍目录
	 */
	final void copyCoverImage() {
		String cachePath = CachePaths.coverImagePath(bookSsid);
		File coverFile = BookFiles.getCoverFile(bookSsid);
		File cacheFile = new File(cachePath);
		if (!coverFile.getParentFile().exists()) {
			coverFile.getParentFile().mkdir();
		}
		if (!coverFile.exists() && cacheFile.exists()) {
			FileUtil.copyFile(cacheFile, coverFile.getParentFile(), coverFile.getName());
		}
	}

	/**
	 * Returns the index of the first Book.exts entry whose name, without its dot, appears in the
	 * MIME type. For example, "application/epub+zip" matches an "epub" entry. Indexes of 6 and
	 * above are mapped to 1, and 1 is also the default for a missing or unmatched type.
	 */
	private int resolveBookType(ResourceFilter acqLink) {
		int bookType = 1;
		if(acqLink != null){
			String type = acqLink.getType();
			if(!StringUtil.isEmpty(type)){
				for(int i = 0; i < Book.exts.length; i++){
					String ext = Book.exts[i].substring(1);
					Logger.log(logTag, "book for download type:" + type);
					if(type.contains(ext)){
						//文件类型参照 getBookType方法
						if(i < 6){
							bookType = i;
						}else{
							bookType = 1;
						}
						break;
					}
				}
			}
		}
		return bookType;
	}

	/**
	 * Shared by the root list and every search page list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new OpdsSiteItemClickListener(this);

	/**
	 * 执行订阅的下一页操作，主要针对订阅中的分页信息进行
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Runs when the footer row is counted and either the list has scrolled past its first row
		// or the row count matches holder.page. Then, once the last row is visible, needsRefresh
		// is set so repeated scroll events start only one load. For example, with 20 rows plus the
		// footer (21), first 12 and 9 visible, 12 + 9 == 21 starts a load.
		CatalogViews holder = (CatalogViews)view.getTag();
		if (totalItemCount > 1 && (firstVisibleItem > 0 || totalItemCount - 1 == holder.page)) {
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				if (!holder.needsRefresh) {
					holder.needsRefresh = true;
					loadMore(holder);
				}
			}
		}
	}

	/**
	 * 加载更多事件，主要的功能是执行加载更多操作，并不是首次加页
	 * @param holder
	 */
	public void loadMore(CatalogViews holder) {
		// Runs only when the shared feed has a next link. The task is stored in libraryStore so
		// releasePage can cancel it, and the footer spinner is shown while it runs.
		if(opdsFeed != null && opdsFeed.getNextLink() != null && opdsFeed.getNextLink().getHref() != null){
			holder.container.setVisibility(View.VISIBLE);
			
			CatalogLoadTask catalogTask = new CatalogLoadTask(context);
			catalogTask.setListener(new OpdsSiteProgressCallback(this, holder));
			holder.libraryStore = catalogTask;
			applyLoginInfo();

			catalogTask.setReader(opdsFeed);
			requestTracker.setHolder(holder);
			
			Logger.log(logTag, "has more page!");
			catalogTask.execute(new String[]{opdsFeed.getNextLink().getHref()});
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**加载失败后，点击重新加载以及网络检测*/
	RefreshStateListener loadTask;
	
	/**
	 * Keeps only the text before the first "http:" in an author string, and gives "未知" for null.
	 */
	private String stripHttpSuffix(String url){
		if(url == null){
			url = "未知";
		}else{
			int index = url.indexOf("http:");
			if (index != -1) {
				url = url.substring(0, index);
			}
		}
		return url;
	}
}
