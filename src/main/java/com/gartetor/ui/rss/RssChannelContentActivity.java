/*
 * Shows one channel's items in a pull-to-refresh list, and on a tap shows them in a swipeable
 * article pager that the ViewFlipper slides in as its second child. On start it shows the items
 * cached in a per-channel CacheStorage and at the same time fetches page 1 online, picking
 * newspaper or RSS tasks by the channel's resource type. Reaching the end of the list or the pager
 * loads the next page: from the cache until refreshed is set, and from the network after that. The
 * listener objects given to each task receive this activity and update the screen through its
 * package-visible flags and methods.
 */
package com.gartetor.ui.rss;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elnoren.core.AppGlobal;
import com.gartetor.ApiUrls;
import com.gartetor.R;
import com.gartetor.database.CacheStorage;
import com.gartetor.database.CollectionDao;
import com.gartetor.database.FavoriteDao;
import com.gartetor.database.SettingsDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssSiteInfo;
import com.gartetor.document.RssSettingsInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.Logger;
import com.gartetor.helper.ToastUtil;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.ChannelCollectionTask;
import com.gartetor.logic.ChannelItemLoadTask;
import com.gartetor.logic.ChannelItemSaveTask;
import com.gartetor.logic.FileDownloadTask;
import com.gartetor.logic.PagedSiteLoadTask;
import com.gartetor.logic.RssCloudBinder;
import com.gartetor.logic.RssCloudService;
import com.gartetor.logic.RssItemSaveTask;
import com.gartetor.school.UserPrefs;
import com.gartetor.widget.GestureRelativeLayout;
import com.gartetor.widget.PullToRefreshListView;
import com.gartetor.widget.RefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RssChannelContentActivity extends AppGlobal implements ServiceConnection, ViewPager.OnPageChangeListener, View.OnClickListener,
AbsListView.OnScrollListener, AdapterView.OnItemClickListener, RefreshListener {
	Context context;
	ViewPager contentPager;
	/**
	 * Package-visible so that task listeners such as ChannelContentTask can clear it.
	 */
	RssChannelContentAdapter listAdapter;
	PullToRefreshListView listView;
	RssCloudBinder remoteService;
	RelativeLayout footerMoreLayout;
	TextView addedText;
	View waitView;

	private boolean showingArticle;
	private boolean pageDragging;

	private RssArticlePagerAdapter pagerAdapter;
	private FavoriteDao dataCache;
	private ViewFlipper viewFlipper;
	private TextView addText;
	RssChannelInfo channelInfo;
	private RelativeLayout navigationBar;
	private int position;
	String cataId;
	private View contentView;
	private TextView titleText;
	private View headerView;
	private Button moreButton;
	private View footerView;
	private GestureDetector gestureDetector;
	private CacheStorage siteStore;
	/**
	 * Task handles are kept so that resetLoading, onRefresh and the cancel helpers can stop a load
	 * that is still running.
	 */
	private ChannelItemLoadTask moreRssLocalTask;
	private ChannelItemSaveTask newspaperMoreOnlineTask;
	private ArrayList<RssChannelItemInfo> pagerItems;
	private GestureRelativeLayout containerLayout;
	private List<RssChannelItemInfo> channelItems;
	/**
	 * A resource type of 2 selects the newspaper tasks; every other value, typeRss included, goes
	 * down the RSS path.
	 */
	protected final int typeNewspaper=2;
	private PagedSiteLoadTask initialLoadTask;
	private ChannelItemSaveTask newspaperOnlineTask;
	private RssItemSaveTask rssOnlineTask;
	/**
	 * Starts true so that onScroll and onPageScrolled cannot start a load-more before a load's
	 * listener has cleared it.
	 */
	boolean loadingMore = true;
	private ChannelItemLoadTask newspaperTask;
	private PagedSiteLoadTask loadMoreTask;
	private RssItemSaveTask rssMoreOnlineTask;
	protected final int typeRss=1;
	private RssSettingsInfo channelSetting;
	private SettingsDao channelStore;
	private CollectionDao userInfoStore;
	protected final String logTag = "RssChannelContentActivity";
	private View viewPagerLayout;
	boolean isAdded = false;
	boolean noMoreItems = false;
	/**
	 * Set by resetLoading; once true, load-more fetches pages online instead of reading further
	 * cached pages.
	 */
	private boolean refreshed = false;
	/**
	 * The 1-based number of the last page requested; every load-more increments it before building
	 * its request.
	 */
	int pageIndex = 1;
	/**
	 * Set by finishWithResult so that ChannelContentTask skips UI work for a closing activity.
	 */
	boolean finishing = false;
	/**
	 * When true, back fades to the previous flipper child instead of sliding back to the list.
	 */
	protected boolean pagerMode = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list layout is inflated on its own and added as the flipper's first child; the
		// article pager is added later as the second child, so showNext and showPrevious switch
		// between the two.
		contentView = LayoutInflater.from(this).inflate(R.layout.rss_channel_content, null);
		setContentView(R.layout.rss_channel_content_viewflipper);
		viewFlipper = (ViewFlipper)findViewById(R.id.vfRssContent);
		viewFlipper.addView(contentView);
		context = this;
		userInfoStore = CollectionDao.getInstance(getApplicationContext());
		// The order matters: initViews finds listView and containerLayout for the next two calls,
		// and initListView reads channelInfo, which initViewPager, initHeaderFromIntent and
		// loadChannelContent all use.
		initViews();
		initGestureDetector();
		initListView();
		initViewPager();
		initHeaderFromIntent();
		loadChannelContent();
		navigationBar.setOnClickListener(this);
		// Flags of 0 mean the bind does not create the service, so remoteService is set only when
		// the service is running.
		bindService(new Intent(this, RssCloudService.class), this, 0);
	}

	private void initViewPager() {
		pagerItems = new ArrayList<RssChannelItemInfo>();
		dataCache = FavoriteDao.getInstance(getApplicationContext(), UserPrefs.getUsername(this));
		pagerAdapter = new RssArticlePagerAdapter(this.getSupportFragmentManager(), pagerItems);
		pagerAdapter.setKeyword(channelInfo.getId());

	}

	private void initListView() {
		// The intent must carry a "channelInfo" extra; without it channelInfo is null and the
		// getId call below throws.
		channelInfo = getIntent().getParcelableExtra("channelInfo");
		// The cache is scoped by channel id, so each channel reads and writes its own stored items
		// and sites.
		siteStore = CacheStorage.getInstance(getApplicationContext(), channelInfo.getId());
		channelItems = new ArrayList<RssChannelItemInfo>();
		listAdapter = new RssChannelContentAdapter(context, channelItems);
		listAdapter.setDefaultAbstract(channelInfo.getTitle());
		listAdapter.setRssSiteLookup(siteStore);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	private void initHeaderFromIntent() {
		titleText.setText(channelInfo.getTitle());
		String from = getIntent().getStringExtra("from");
		// Only a launch from the content center supplies the result position and cataId; there, an
		// unsubscribed channel (subscribed value 0) also shows the subscribe bar. Otherwise
		// position keeps its default of 0.
		if(from!=null && !from.equals("") && (from=="contentCenter" || from.equals("contentCenter"))){
			position = getIntent().getIntExtra("position",-1);
			cataId = getIntent().getStringExtra("cataId");
			if(channelInfo.getSubscribed()==0){
				navigationBar.setVisibility(View.VISIBLE);
			}
		}
	}

	private void loadChannelContent() {
		if(channelInfo.getResourceType() == typeNewspaper){
			Logger.debug(logTag,"now channel is newspaper");
			loadNewspaperContent();
		}else{
			Logger.debug(logTag,"now channel is rss");
			loadRssContent();
		}
	}
	private void loadNewspaperContent() {
		// The cache load and the page-1 online load run at the same time, so cached items can
		// appear before the network answers.
		loadNewspaperLocal();
		loadNewspaperOnline();
	}
	private void loadNewspaperLocal() {
		initialLoadTask = new PagedSiteLoadTask();
		initialLoadTask.setListener(new ChannelContentTask(this));
		initialLoadTask.setDataSource(siteStore);
		initialLoadTask.execute();
	}
	/**
	 * 加载在线刊的网络版
	 */
	private void loadNewspaperOnline() {
		// A previous online load is cancelled and loses its listener, so its results cannot reach
		// the new list.
		cancelNewspaperTask(newspaperOnlineTask);
		// While set, onScroll starts no load-more.
		loadingOnline = true;
		String onlineUrl = String.format(ApiUrls.searchNewspapersUrl,channelInfo.getId(),1);
		Logger.debug(logTag,"loadNPChannelContentOnLine url:"+onlineUrl);

		newspaperOnlineTask = new ChannelItemSaveTask(this);	
		newspaperOnlineTask.setListener(new RefreshContentTask(this));
		newspaperOnlineTask.setDataSource(siteStore);
		newspaperOnlineTask.execute(onlineUrl);
	}
	private void loadRssContent() {
		loadRssLocal();
		loadRssOnline();
	}
	private void loadRssLocal() {
		newspaperTask = new ChannelItemLoadTask();
		newspaperTask.setListener(new RefreshClearTask(this));
		newspaperTask.setSiteSource(siteStore);
		newspaperTask.execute();
	}
	private void loadRssOnline() {
		Logger.debug(logTag,"loadRssChannelContentOnLine");
		loadingOnline = true;
		String url =String.format(ApiUrls.channelUrl,channelInfo.getId(),1);
		Logger.debug(logTag,""+url);
		rssOnlineTask = new RssItemSaveTask(context);
		rssOnlineTask.setListener(new ContentLoadListener(this));
		rssOnlineTask.setStore(siteStore);
		rssOnlineTask.execute(url);
	}

	/**
	 * Starts a fresh list: it empties both adapters, returns to page 1, clears noMoreItems and
	 * cancels every cache-reading task so cached pages cannot mix into the new content. Online
	 * tasks are left running. It sets refreshed so that later load-more calls go online.
	 */
	final void resetLoading() {
		refreshed = true;
		listAdapter.clear();
		pagerAdapter.clear();
		listAdapter.notifyDataSetChanged();
		pagerAdapter.notifyDataSetChanged();
		pageIndex = 1;
		noMoreItems = false;
		
		if (newspaperTask != null) { 
			newspaperTask.cancel(true); 
		}
		if (moreRssLocalTask != null) { 
			moreRssLocalTask.cancel(true); 
		}
		if (initialLoadTask != null) { 
			initialLoadTask.cancel(true); 
		}
		if (loadMoreTask != null) { 
			loadMoreTask.cancel(true); 
		}
	}
	/**
	 * The same items go to the list and the pager in the same order, which keeps list positions
	 * and pager positions aligned. The caller's buffer is cleared so it can be reused.
	 */
	final void appendItems(List<RssChannelItemInfo> items) {
		listAdapter.addAll(items);
		pagerAdapter.addAll(items);
		listAdapter.notifyDataSetChanged();
		pagerAdapter.notifyDataSetChanged();
		items.clear();
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.lvRssChannelContent);
		waitView = findViewById(R.id.pbRssChannelContentWait);
		addText = (TextView) findViewById(R.id.tvAdd);
		navigationBar = (RelativeLayout) findViewById(R.id.rlNavigationBar);
		containerLayout = (GestureRelativeLayout) findViewById(R.id.mrlContainer);
		headerView = LayoutInflater.from(this).inflate(R.layout.rss_channel_content_header, null);
		titleText = (TextView) headerView.findViewById(R.id.tvRssChannelContentTitle);
		addedText = (TextView) headerView.findViewById(R.id.tvAdded);
		listView.addHeaderView(headerView);
		listView.setHeaderDividersEnabled(false);
		listView.setOnRefreshListener(this);
		listView.initRefreshHeader();
		
		// Inflating against listView with attachToRoot false gives the footer list layout params
		// without attaching it twice.
		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_more, listView, false);
		footerMoreLayout = (RelativeLayout) footerView.findViewById(R.id.rlWaitMore);
		moreButton = (Button) footerView.findViewById(R.id.btnMore);
		listView.addFooterView(footerView);
		listView.setFooterDividersEnabled(true);
		moreButton.setVisibility(View.GONE);
		footerMoreLayout.setVisibility(View.GONE);
	}

	/**
	 * Builds a detector only when the field is null. onItemClick clears the field when the pager
	 * opens, and going back to the list rebuilds it here.
	 */
	private void initGestureDetector() {
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(this, new ReloadTask(this, this));
			containerLayout.setGestureDetector(gestureDetector);
		}
	}

	@Override
	public void onBackPressed() {
		// Back unwinds one level at a time: from pagerMode it fades back while keeping the article
		// state; from an article it slides back to the list, refreshes the rows and restores the
		// gesture detector; from the list it finishes the activity.
		if (pagerMode) {
			pagerMode = false;
			showingArticle=true;
			showPreviousWithFade();
		} else if (showingArticle) {
			showingArticle=false;
			showPreviousWithSlide();
			listAdapter.notifyDataSetChanged();
			initGestureDetector();
		} else {
			finishWithResult();
		}
	}

	private void showPreviousWithFade() {
		viewFlipper.setInAnimation(this, R.anim.alpha_in);
		viewFlipper.setOutAnimation(this, R.anim.alpha_out);
		viewFlipper.showPrevious();
	}
	private void showPreviousWithSlide() {
		viewFlipper.setInAnimation(this, R.anim.scale_in_left);
		viewFlipper.setOutAnimation(this, R.anim.slide_out_right);
		viewFlipper.showPrevious();
	}

	/**
	 * Returns isAdded, the channel (including any change to its subscribed flag) and the launch
	 * position to the caller. finishing is set last so late task callbacks are ignored.
	 */
	final void finishWithResult() {
		Intent data = new Intent();
		data.putExtra("isAdded", isAdded );
		data.putExtra("channelInfo", channelInfo);
		data.putExtra("position", position);
		setResult(Activity.RESULT_OK,data);
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		finishing = true;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btnMore) {
			loadMoreContent();
		} else if (id == R.id.rlNavigationBar) {
			// A visible "added" label means the channel is already subscribed, so the tap does
			// nothing. Otherwise the bar is hidden, the channel is marked subscribed in memory and
			// ChannelCollectionTask stores it, with SubscribeTask as its listener.
			if(addedText.getVisibility()!=View.VISIBLE){
				addText.setVisibility(View.GONE);
				navigationBar.setVisibility(View.GONE);
				ToastUtil.showToastById(context, R.string.add_subscription);
				channelInfo.setSubscribed(1);
				ChannelCollectionTask collectionTask = new ChannelCollectionTask(this, userInfoStore);
				collectionTask.setListener(new SubscribeTask(this));
				collectionTask.execute(channelInfo);
				ActionLogger.addSubscribe(context);	
			}
		}
	}

	boolean loadingOnline;
	//if reach the bottom of page
	public void loadMoreContent(){
		if(channelInfo.getResourceType() == typeNewspaper){
			loadMoreNewspaper();
		}else{
			loadMoreRss();
		}
	}
	private void loadMoreNewspaper() {
		// Before any refresh, the next page comes from the cache; after resetLoading it comes from
		// the server.
		if(refreshed){
			loadMoreNewspaperOnline();
		}else{
			loadMoreNewspaperLocal();
		}
	}
	private void loadMoreNewspaperLocal() {
		footerMoreLayout.setVisibility(View.VISIBLE);
		// The index is incremented before use: after the initial page 1, the first load-more reads
		// page 2.
		pageIndex++;
		loadMoreTask = new PagedSiteLoadTask();
		loadMoreTask.setListener(new LoadMoreCacheTask(this));
		loadMoreTask.setDataSource(siteStore);
		loadMoreTask.setPageIndex(pageIndex);
		loadMoreTask.execute();
	}
	private void loadMoreNewspaperOnline() {
		footerMoreLayout.setVisibility(View.VISIBLE);
		pageIndex++;

		newspaperMoreOnlineTask = new ChannelItemSaveTask(context);
		// The request URL is the newspaper search URL filled with the channel id and the new page
		// number.
		String loadmoreOnLineUrl = String.format(ApiUrls.searchNewspapersUrl,channelInfo.getId(),pageIndex);
		newspaperMoreOnlineTask.setListener(new LoadMoreTask(this));
		newspaperMoreOnlineTask.setDataSource(siteStore);
		newspaperMoreOnlineTask.setPageIndex(pageIndex);
		newspaperMoreOnlineTask.execute(loadmoreOnLineUrl);
	}

	private void loadMoreRss() {
		if(refreshed){
			loadMoreRssOnline();
		}else{
			loadMoreRssLocal();
		}
	}
	/**
	 * 加载RSS频道刊的本地更多内容
	 */
	private void loadMoreRssLocal() {
		footerMoreLayout.setVisibility(View.VISIBLE);
		pageIndex++;
		moreRssLocalTask = new ChannelItemLoadTask();
		moreRssLocalTask.setListener(new LoadMoreQuietTask(this));
		moreRssLocalTask.setSiteSource(siteStore);
		moreRssLocalTask.setPageNumber(pageIndex);
		moreRssLocalTask.execute();
	}
	/**
	 * 加载RSS频道更多在线内容
	 */
	private void loadMoreRssOnline() {
		Logger.debug(logTag,"loadMoreRssChannelContentOnLine");
		footerMoreLayout.setVisibility(View.VISIBLE);
		pageIndex++;
		rssMoreOnlineTask = new RssItemSaveTask(context);
		String url =String.format(ApiUrls.channelUrl,channelInfo.getId(),pageIndex);
		rssMoreOnlineTask.setListener(new LoadMoreTask(this));
		rssMoreOnlineTask.setStore(siteStore);
		rssMoreOnlineTask.setPage(pageIndex);
		rssMoreOnlineTask.execute(url);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(this);
	}
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		// The arguments are firstVisibleItem, visibleItemCount and totalItemCount. The list end is
		// reached when first + visible == total; for example 8 + 5 == 13. The header and footer
		// count as items, so a total above 2 means at least one real row. loadingMore is set
		// before loading so that repeated scroll events start only one load.
		if (arg3 == arg1 + arg2 && arg3 > 2 && !loadingMore && !loadingOnline) {
			Logger.debug(logTag, "onScroll totalItemCount:" + arg3 + ", firstVisibleItem:" + arg1 + ", visibleItemCount:" + arg2);
			loadingMore = true;
			loadMoreContent();
		} else if (arg3 == arg1 + arg2 && noMoreItems) {
			ToastUtil.showToastById(context, R.string.message_last_article);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Header rows are subtracted to get the item index. A tap on the footer gives an index
		// equal to the item count and is rejected.
		int position = arg2 - listView.getHeaderViewsCount();
		if (position < 0 || position >= channelItems.size()) {
			return;
		}
		RssChannelItemInfo channelItemInfo = channelItems.get(position);
		if (channelItemInfo != null) {
			String username = UserPrefs.getUsername(context);
			String rssSite = channelItemInfo.getAuthor();
			// The current user is added to the site's read users unless the stored list already
			// contains that username.
			if (siteStore != null) {
				RssSiteInfo rssSiteInfo = siteStore.getSite(rssSite);
				String readUsers = rssSiteInfo != null ? rssSiteInfo.getReadUsers() : null;
				if (readUsers == null || !readUsers.contains(username)) {
					siteStore.addReadUser(rssSite, username);
				}
			}
			
			showingArticle = true;
			// The pager is built on the first tap only and then reused.
			if (contentPager == null) {
				initReadPager();
				viewFlipper.addView(viewPagerLayout);
			}
			gestureDetector = null;
			// Pager and list indexes match because both adapters are filled together by showItems
			// and appendItems.
			contentPager.setCurrentItem(position);
			animateToNextPage();	
		}
	}
	private void animateToNextPage() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		animation.setAnimationListener(new PageAnimationListener(this));
		viewFlipper.setInAnimation(animation);
		viewFlipper.setOutAnimation(this, R.anim.scale_out_left);
		viewFlipper.showNext();
	}

	/**
	 * Loads this user's reader settings, creating and saving a default with type 1 when none
	 * exist, then connects the shared pagerAdapter to a newly inflated ViewPager.
	 */
	private void initReadPager() {
		channelStore = SettingsDao.getInstance(getApplicationContext());
		channelSetting = channelStore.getSettings(UserPrefs.getUsername(context));
		if (channelSetting == null) {
			channelSetting = new RssSettingsInfo();
			channelSetting.setType(1);
			channelSetting.setUsername(UserPrefs.getUsername(context));
			channelStore.saveSettings(channelSetting);
		}
		viewPagerLayout = LayoutInflater.from(this).inflate(R.layout.rss_channel_content_viewpager, null);
		contentPager = (ViewPager) viewPagerLayout.findViewById(R.id.vpReadContent);
		contentPager.setOnPageChangeListener(this);
		contentPager.setAdapter(pagerAdapter);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 ends with a list refresh on either result code; request 200 clears
		// pendingRefresh.
		if (requestCode == 100 && (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK)) {
			listAdapter.notifyDataSetChanged();
		}
		if(requestCode == 200){
			pendingRefresh = false;
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		// pageDragging is true from the start of a drag until the pager starts settling, so the
		// toasts in onPageScrolled appear only while the user is pulling.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			pageDragging = true;
		} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
			pageDragging = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// At rest (offset 0) on the first page during a drag, a "first article" toast is shown. On
		// the last page a load-more starts if none is running, so with 20 items, resting on
		// position 19 requests the next page. If a load is already marked and there are no more
		// items, a drag shows the "last article" toast.
		if (position == 0 && positionOffsetPixels == 0 && showingArticle && pageDragging) {
			ToastUtil.showToast(this, getString(R.string.message_fisrt_article));
		}else if (position == pagerItems.size() - 1 && positionOffsetPixels == 0 && !loadingMore) {
			loadingMore = true;
			loadMoreContent();
		}else if (position == pagerItems.size() - 1 && positionOffsetPixels == 0 && loadingMore && noMoreItems && pageDragging) {
			ToastUtil.showToastById(context, R.string.message_last_article);
		}
	}

	@Override
	public void onPageSelected(int position) {
		String username = UserPrefs.getUsername(context);
		// The selected article's site is marked as read by the current user, in the same way as in
		// onItemClick.
		String rssSite = pagerItems.get(position).getAuthor();
		RssSiteInfo rssSiteInfo = siteStore.getSite(rssSite);
		String readUsers = rssSiteInfo != null ? rssSiteInfo.getReadUsers() : null;
		if (readUsers == null || !readUsers.contains(username)) {
			siteStore.addReadUser(rssSite, username);
		}
	}
	protected boolean pendingRefresh = false;

	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		remoteService = (RssCloudBinder) arg1;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}

	
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
	}

	/**
	 * Used when a buffered load completes. It copies into both adapters and then clears the
	 * caller's buffer.
	 */
	final void showItems(List<RssChannelItemInfo> downItems) {
		listAdapter.addAll(downItems);
		listAdapter.notifyDataSetChanged();
		pagerAdapter.addAll(downItems);	
		pagerAdapter.notifyDataSetChanged();
		downItems.clear();
	}
	/**
	 * A null item or a null buffer is only logged. Otherwise the item is buffered, and when its
	 * category value starts with "http" and no cached image file exists for its author, the image
	 * is downloaded to that path, with AdapterRefreshTask notified.
	 */
	final void addItemAndCacheFile(List<RssChannelItemInfo> downItems, Object param) {
		RssChannelItemInfo item = (RssChannelItemInfo)param;
		if (item == null) {
			Log.e(logTag, "channelItemInfo is null");
		} else if (downItems == null) {
			Log.e(logTag, "tempChannelList is null");
		} else {
			downItems.add(item);
			String localPath = CachePaths.imageFile(item.getAuthor());
			File ifile = new File(localPath);
			String imageUrl = item.getCategory();
			if (imageUrl != null && imageUrl.startsWith("http") && !ifile.exists()) {
				FileDownloadTask fileDownloadTask = new FileDownloadTask();
				fileDownloadTask.setListener(new AdapterRefreshTask(this));
				fileDownloadTask.execute(imageUrl, localPath);
			}
		}
	}
	/**
	 * Same buffering and image download as addItemAndCacheFile, but without null checks and
	 * without a listener on the download.
	 */
	final void addItem(List<RssChannelItemInfo> channelItems, Object param) {
		RssChannelItemInfo item = (RssChannelItemInfo) param;	
		channelItems.add(item);
		String imageUrl = item.getCategory();
		String localPath= CachePaths.imageFile(item.getAuthor());
		File ifile = new File(localPath);
		if (imageUrl != null && localPath != null && imageUrl.startsWith("http") && !ifile.exists()) {
			FileDownloadTask fileDownloadTask = new FileDownloadTask();
			fileDownloadTask.execute(imageUrl, localPath);
		}
	}
	@Override
	public void onRefresh() {
		Logger.debug(logTag, "onRefresh");
		// A refresh restarts from page 1 and clears loadingMore so that load-more works again once
		// new data arrives.
		loadingMore = false;
		pageIndex=1;
		//if user does loadOnline and refreh before loadonline end 
		//to finish load Online task
		if(loadingOnline){
			loadingOnline = false;
			cancelNewspaperTask(newspaperOnlineTask);
			cancelRssTask(rssOnlineTask);
		}
		cancelNewspaperTask(newspaperMoreOnlineTask);
		cancelRssTask(rssMoreOnlineTask);
		if(channelInfo.getResourceType() == typeNewspaper){
			Logger.debug(logTag,"now channel is newspaper");
			loadNewspaperOnline();	
		}else{
			Logger.debug(logTag,"now channel is rss");
			loadRssOnline();
		
		}	
	}
	/**
	 * 结束刷新报纸的网络任务
	 */
	private void cancelNewspaperTask(ChannelItemSaveTask task) {
		// cancel(true) is called only once per task, and the listener is always detached so the
		// task no longer has a listener to call.
		if (task != null) {
			if (!task.isCancelled()) {
				task.cancel(true);
			}
			task.setListener(null);
		}
	}

	/**
	 * 结束刷新RSS频道的网络任务
	 */
	private void cancelRssTask(RssItemSaveTask task) {
		if (task != null) {
			Logger.debug(logTag,"cancelRssOnlineLoadTask");
			if (!task.isCancelled()) {
				task.cancel(true);
			}
			task.setListener(null);
		}
	}
}
