/*
 * A swipeable reader over the user's stored favorites. It reads an id and a list position from the
 * intent, turns the position into a 1-based page number for 20 items per page, and loads that page
 * with FavoriteListTask, with ReadLoadTask as the listener. addItem appends items to the
 * RssArticlePagerAdapter one at a time and moves the pager to the item whose author equals the
 * intent id. Pager callbacks show "first" and "last" article toasts while the user drags.
 */
package com.gartetor.ui.rss;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.elnoren.core.AppGlobal;
import com.gartetor.R;
import com.gartetor.database.CacheStorage;
import com.gartetor.database.FavoriteDao;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.helper.ToastUtil;
import com.gartetor.logic.FavoriteListTask;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.WebViewListener;

import java.util.ArrayList;

public class RssChannelContentReadActivity extends AppGlobal implements ViewPager.OnPageChangeListener, View.OnClickListener, WebViewListener{
	private ViewPager contentPager;
	private Context context;
	private ArrayList<RssChannelItemInfo> channelItems;
	RssArticlePagerAdapter pagerAdapter;
	private View rootView;
	View waitView;
	private FavoriteDao dataCache;
	private CacheStorage siteStore;

	int pageIndex = 1;
	protected boolean hasMore = true;
	protected String channelId;
	private String logTag = RssChannelContentReadActivity.class.getSimpleName();
	/**
	 * Starts true, so the edge toasts can appear before the first drag event arrives.
	 */
	private boolean pageDragging = true;
	private int itemIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		channelId = getIntent().getStringExtra("id");
		initViews();
		initPager();
		loadChannelPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initPager() {
		dataCache = FavoriteDao.getInstance(getApplicationContext(), UserPrefs.getUsername(this));
		channelItems = new ArrayList<RssChannelItemInfo>();
		pagerAdapter = new RssArticlePagerAdapter(getSupportFragmentManager(), channelItems);
		contentPager.setOnPageChangeListener(this);
		contentPager.setAdapter(pagerAdapter);
	}

	private void loadChannelPage() {
		// Integer division truncates toward zero: position 45 gives 44/20+1 = 3; position 20 gives
		// 19/20+1 = 1; position 21 gives page 2. The default 0 gives -1/20+1 = 1.
		pageIndex = (getIntent().getIntExtra("position", 0)-1)/20 + 1;
		requestContent();
	}

	private void requestContent() {
		FavoriteListTask favoritesTask = new FavoriteListTask(this);
		favoritesTask.setFavorites(dataCache);
		favoritesTask.setListener(new ReadLoadTask(this));
		favoritesTask.setPage(pageIndex);
		favoritesTask.execute();
	}

	private void initViews() {
		rootView = LayoutInflater.from(this).inflate(R.layout.rss_channel_content_viewpager, null);
		setContentView(rootView);
		contentPager = (ViewPager) rootView.findViewById(R.id.vpReadContent);
		waitView = rootView.findViewById(R.id.pbWait);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onOverridUrlLoading(WebView view, String url) {
		// Links are loaded in the same WebView.
		view.loadUrl(url);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			pageDragging = true;
		} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
			pageDragging = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// At rest on the first page during a drag, a "first article" toast is shown. On the last
		// page, the "last article" toast appears only while hasMore is set and the user is
		// dragging.
		if (position == 0 && positionOffsetPixels == 0 && pageDragging) {
			ToastUtil.showToast(this, getString(R.string.message_fisrt_article));
		} else if (position == channelItems.size() - 1 && positionOffsetPixels == 0 && hasMore && pageDragging) {
			ToastUtil.showToastById(context, R.string.message_last_article);
		}
	}

	@Override
	public void onPageSelected(int position) {
		String username = UserPrefs.getUsername(context);
		String rssSite = channelItems.get(position).getAuthor();
		// The read mark is added only when siteStore is set and the site's read users do not
		// already contain the current username.
		if (siteStore != null && !siteStore.getSite(rssSite).getReadUsers().contains(username)) {
			siteStore.addReadUser(rssSite, username);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		
	}
	@Override
	public void onBackPressed() {
		// Finishes with the same slide-out animation that the channel list uses.
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
	/**
	 * itemIndex counts the items added so far, so it is the pager index of the item just appended
	 * (the third item added gets index 2). When that item's author equals the intent id, the pager
	 * jumps to it.
	 */
	final void addItem(Object param) {
		RssChannelItemInfo item = (RssChannelItemInfo) param;
		pagerAdapter.add(item);
		pagerAdapter.notifyDataSetChanged();
		if(item.getAuthor().equals(channelId)){
			contentPager.setCurrentItem(itemIndex);
		}
		itemIndex++;
	}
}
