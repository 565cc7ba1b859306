/*
 * Lists the user's favorite RSS items and opens one for reading when tapped. FavoriteListTask
 * loads a page from FavoriteDao and reports back through its listener; each item goes into
 * pendingItems via onItemLoaded, which may also start a cover download, and flushPending moves the
 * batch into the adapter in one step. A changed favorites timestamp seen in onResume starts a new
 * load, and a gesture detector sees every touch before the views do.
 */
package com.gartetor.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.R;
import com.elnoren.core.WeiboPlatform;
import com.gartetor.database.AppSettings;
import com.gartetor.database.FavoriteDao;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.FavoriteListTask;
import com.gartetor.logic.FileDownloadTask;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.rss.RssChannelContentAdapter;
import com.gartetor.ui.rss.RssChannelContentReadActivity;
import com.gartetor.widget.GestureRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RssFavoriteActivity extends WeiboPlatform implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private TextView titleView;
	private View titleBar;
	private ListView listView;
	View progressBar;
	private View doneButton;
	private GestureRelativeLayout container;
	RssChannelContentAdapter adapter;
	/**
	 * Backing list of the adapter; rows shown on screen come from here.
	 */
	List<RssChannelItemInfo> items;
	private FavoriteListTask loader;
	private FavoriteDao favoriteDao;
	int page = 1;
	private GestureDetector gestureDetector;
	protected boolean isLoading;
	/**
	 * Items delivered by the loader but not yet shown; flushPending empties it into the adapter.
	 */
	protected ArrayList<RssChannelItemInfo> pendingItems;
	
	/**
	 * Favorites timestamp at the last load; onResume compares it with the stored one.
	 */
	private long lastTimestamp = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rss_channel_content);
		// 初始化View
		initViews();

		// 设置适配器
		items = new ArrayList<RssChannelItemInfo>();
		adapter = new RssChannelContentAdapter(this, items);

		String username = UserPrefs.getUsername(this);
		favoriteDao = FavoriteDao.getInstance(getApplicationContext(), username);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		titleView.setText(R.string.my_favorites);
		
		startLoader();
		
		lastTimestamp = AppSettings.getFavoritesTimestamp(this);
		
		doneButton.setOnClickListener(this);

		gestureDetector = new GestureDetector(this, new RssFavoriteTask(this, this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When the gesture detector consumes a touch, the list and buttons never receive it.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		
		return super.dispatchTouchEvent(event);
	}
	
	private void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}

	/**
	 * Each call builds a new task for the current page, because an executed task cannot be run
	 * again.
	 */
	private void startLoader() {
		loader = new FavoriteListTask(this);
		loader.setFavorites(favoriteDao);
		loader.setListener(new RssFavoriteLoadTask(this));
		loader.setPage(page);
		loader.execute(new String[0]);
	}

	/**
	 * Queues the item for the next flush and, when needed, fetches its cover into the image cache.
	 */
	final void onItemLoaded(Object object) {
		RssChannelItemInfo item = (RssChannelItemInfo) object;
		pendingItems.add(item);
		// Items whose read count is 11 get no cover fetch.
		if (item.getReadCount() != 11) { // 抓取封面
			String coverUrl = item.getCategory();
			String coverName = CachePaths.imageFile(item.getAuthor());
			File file = new File(coverName);
			// The cover URL is read from the category field and cached under a path built from the
			// author field; it is fetched only for http(s) URLs and only if the file is not
			// already on disk.
			if (coverUrl != null && coverName != null && coverUrl.startsWith("http") 
					&& !file.exists()) {
				new FileDownloadTask().execute(new String[]{coverUrl, coverName});
			}
		}
	}

	@Override
	public void onBackPressed() {
		finishWithAnimation();
	}

	private void initViews() {
		titleBar = findViewById(R.id.activityTitle);
		titleBar.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.lvRssChannelContent);
		progressBar = findViewById(R.id.pbRssChannelContentWait);
		container = (GestureRelativeLayout) findViewById(R.id.mrlContainer);
		titleView = (TextView) findViewById(R.id.tvTitle);
		doneButton = findViewById(R.id.btnDone);

		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setOnScrollListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count header rows, so they are removed before indexing into items.
		position -= listView.getHeaderViewsCount();
		if (position < 0 || position >= items.size()) return; 
		RssChannelItemInfo item = items.get(position);
		if (item == null) return;
		
		Intent intent = new Intent(RssFavoriteActivity.this, RssChannelContentReadActivity.class);
		// The reader receives a 1-based position, e.g. the first item (index 0) is sent as 1.
		intent.putExtra("position", position + 1);
		intent.putExtra("id", item.getAuthor());
		intent.putExtra("favorite", true); // 收藏
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnDone) {
			finishWithAnimation();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads only when favorites have changed since the last load.
		long ts = AppSettings.getFavoritesTimestamp(this);
		if (ts != lastTimestamp) {
			lastTimestamp = ts;
			startLoader();
		}
	}

	/**
	 * Adds the whole batch and then redraws once, so the list refreshes a single time per batch.
	 */
	final void flushPending() {
		for (RssChannelItemInfo item : pendingItems) {
			adapter.add(item);
		}
		adapter.notifyDataSetChanged();
		pendingItems.clear();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Footer dividers show only while the list holds at least one item.
		if (totalItemCount == 0) {
			listView.setFooterDividersEnabled(false);
		} else {
			listView.setFooterDividersEnabled(true);
		}
	}
}
