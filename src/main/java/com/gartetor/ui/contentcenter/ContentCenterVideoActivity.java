/*
 * Shows a stack of catalog and channel lists for the catalog passed in the intent. Type 3 builds
 * the video catalog list, type 4 the audio one, and without a catalog the screen stays empty.
 * Tapping a catalog pushes a sublist view onto sublistViews and contentLayout and slides it in,
 * and back slides the top one out. Loader callbacks in companion classes fill cataAdapter and
 * channelAdapter through the package fields. Each sublist's VideoViewState holds its page counter,
 * footer and guard flags, and scrolling a tagged list to its footer fetches the next page through
 * loadMore.
 */
package com.gartetor.ui.contentcenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.elnoren.core.WeiboPlatform;
import com.gartetor.ApiUrls;
import com.gartetor.database.CollectionDao;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.IconFetchTask;
import com.gartetor.logic.RssCataLoadTask;
import com.gartetor.logic.RssChannelFeedTask;
import com.gartetor.logic.RssChannelLoadTask;
import com.gartetor.logic.RssCloudBinder;
import com.gartetor.logic.RssCloudService;
import com.gartetor.widget.GestureRelativeLayout;
import com.gartetor.widget.RefreshStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentCenterVideoActivity extends WeiboPlatform implements ServiceConnection, GestureDetector.OnGestureListener,
		View.OnClickListener, AbsListView.OnScrollListener, ChannelActionListener2 {

	private Context context;

	/**
	 * The catalog from the intent: its type selects video or audio handling here and in loadMore,
	 * and its id is sent with each added channel.
	 */
	private RssCataInfo cata;
	private ImageView doneButton;
	GestureRelativeLayout contentLayout;
	/**
	 * The catalog last tapped in the root list. The item click listeners set it before
	 * createChannelSublist reads its title and before page URLs use its id.
	 */
	RssCataInfo selectedCata;
	/**
	 * When true, animateSublist starts nothing; removeSublist sets it back to false.
	 */
	protected boolean animating;
	private GestureDetector gestureDetector;
	private View contentView;
	private ListView listView;

	protected int mode = 1;

	private Animation scaleInAnim;
	private Animation scaleOutAnim;
	private Animation slideInAnim;
	private Animation slideOutAnim;

	/**
	 * Backs cataAdapter; the catalog click listeners index it by row position.
	 */
	List<RssCataInfo> cataList;
	/**
	 * Stack of views: entry 0 is the root content view, later entries are pushed sublists, and
	 * animateSublist works on the last two.
	 */
	ArrayList<View> sublistViews;

	CataListAdapter cataAdapter;
	ChannelListAdapter2 channelAdapter;
	private TextView titleView;
	/**
	 * Backs channelAdapter and is replaced each time createChannelSublist runs.
	 */
	List<RssChannelInfo> channelList;

	/**
	 * Only one channel task of each kind is kept, and preparing a new one cancels the previous
	 * one.
	 */
	RssChannelLoadTask channelTask = null;
	RssChannelFeedTask cataTask = null;
	/**非第一页加载新数据回调函数*/
	RefreshStateListener loadMoreListener;
	private CollectionDao loader;
	/**
	 * Null until onServiceConnected runs, so history calls are skipped until the binding
	 * completes.
	 */
	private RssCloudBinder service;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_center);
		context = this;
		initViews();
		loader = CollectionDao.getInstance(getApplicationContext());
		slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		scaleInAnim = AnimationUtils.loadAnimation(this, R.anim.scale_in_left);
		scaleOutAnim = AnimationUtils.loadAnimation(this, R.anim.scale_out_left);

		doneButton.setOnClickListener(this);

		// Must exist before any sublist is built, because createSublist(true) appends to it.
		sublistViews = new ArrayList<View>();
		cata = getIntent().getParcelableExtra("cata");
		// Without a catalog the lists, the gesture detector and the service binding are all
		// skipped.
		if (cata != null) {
			VideoViewState holder;
			if (cata.getType() == 3) {
				holder = createVideoSublist();
				// The holder's own progress bar is swapped for the activity's wait bar, which the
				// catalog load callbacks hide when loading ends.
				holder.progressBar = progressBar;
				loadVideoCata(holder, false);
			} else if (cata.getType() == 4) {
				holder = createAudioSublist();
				holder.progressBar = progressBar;
				loadAudioCata(holder, false);
			}

			titleView.setText(cata.getTitle());
			// The root view becomes entry 0 of the stack, so the first pushed sublist has a view
			// to animate against.
			sublistViews.add(contentView);
			gestureDetector = new GestureDetector(this, new VideoMoreTask(this, this));
			contentLayout.setGestureDetector(gestureDetector);
			// Flag 0 binds only to a service that is already running and does not create it.
			bindService(new Intent(this, RssCloudService.class), this, 0);
		}
	}

	private void initViews() {
		contentLayout = (GestureRelativeLayout) findViewById(R.id.subscriptionContentConter);
		contentView = findViewById(R.id.llContentCenter);
		findViewById(R.id.pbContentWait);
		titleView = (TextView) contentView.findViewById(R.id.tvTitle);
		listView = (ListView) contentView.findViewById(R.id.lvContent);
		doneButton = (ImageView) findViewById(R.id.btnDone);
		doneButton.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.pbContentWait);
	}

	/**
	 * Fills the root list with video catalogs through VideoCataLoadTask. With animate set, the top
	 * sublist slides in before the fetch starts.
	 */
	private void loadVideoCata(VideoViewState holder, boolean animate) {
		RssCataLoadTask task = new RssCataLoadTask(context);
		task.setListener(new VideoCataLoadTask(this, holder));
		if (animate) {
			animateSublist(true);
		}
		task.execute(ApiUrls.videoCataUrl);
	}

	private void loadAudioCata(VideoViewState holder, boolean animate) {
		RssCataLoadTask task = new RssCataLoadTask(context);
		task.setListener(new AudioCataLoadTask(this, holder));
		if (animate) {
			animateSublist(true);
		}
		task.execute(ApiUrls.audioCataUrl);
	}

	/**
	 * The holder built here is never attached to the layout and only carries load state. The
	 * catalogs go into the root listView, which has no tag and so never pages in onScroll.
	 */
	private VideoViewState createVideoSublist() {
		VideoViewState holder = createSublist(false);
		cataList = new ArrayList<RssCataInfo>();
		cataAdapter = new CataListAdapter(context, cataList, R.layout.video_audio_cata_list_item);
		cataAdapter.setDisplayMode(3);
		listView.setAdapter(cataAdapter);
		listView.setOnItemClickListener(new CataItemClickListener(this));
		listView.setOnScrollListener(this);
		return holder;
	}

	/**
	 * Builds and pushes the channel sublist for selectedCata, which must already be set. The
	 * display mode copied from cataAdapter picks the layout (3 uses the big item layout) and later
	 * tells ChannelItemClickListener which player to open.
	 */
	final VideoViewState createChannelSublist() {
		channelList = new ArrayList<RssChannelInfo>();
		if (cataAdapter.getDisplayMode() == 3) {
			channelAdapter = new ChannelListAdapter2(context, channelList, R.layout.rss_channel_big_list_item2);
		} else {
			channelAdapter = new ChannelListAdapter2(context, channelList, R.layout.rss_channel_list_item);
		}
		channelAdapter.setType(cataAdapter.getDisplayMode());
		channelAdapter.setDataHelper(loader);
		channelAdapter.setListener(this);
		VideoViewState holder = createSublist(true);
		holder.titleView.setText(selectedCata.getTitle());
		// The adapter is set after createSublist has added the footer, the order that older
		// ListView versions require.
		holder.listView.setAdapter(channelAdapter);
		holder.listView.setOnItemClickListener(new ChannelItemClickListener(this));
		return holder;
	}

	private VideoViewState createAudioSublist() {
		VideoViewState holder = createSublist(false);
		cataList = new ArrayList<RssCataInfo>();
		cataAdapter = new CataListAdapter(context, cataList, R.layout.video_audio_cata_list_item);

		cataAdapter.setDisplayMode(4);
		listView.setAdapter(cataAdapter);
		listView.setOnItemClickListener(new AudioCataItemClickListener(this));
		listView.setOnScrollListener(this);
		return holder;
	}

	/**
	 * Inflates one sublist page and wires its views into a new VideoViewState. With add set, the
	 * view is also attached to contentLayout and pushed onto sublistViews.
	 */
	private VideoViewState createSublist(boolean add) {
		VideoViewState sublist = new VideoViewState(this);
		View view = LayoutInflater.from(this).inflate(R.layout.content_center_sublist, null);
		sublist.titleView = (TextView) view.findViewById(R.id.tvTitle);
		sublist.firstButton = (Button) view.findViewById(R.id.btnOpdsHome);
		sublist.listView = (ListView) view.findViewById(R.id.lvContent);
		sublist.coverImage = (ImageView) view.findViewById(R.id.btnSearch);
		sublist.secondButton = (Button) view.findViewById(R.id.addLibrary);
		sublist.progressBar = (ProgressBar) view.findViewById(R.id.pbSubContentWait);
		sublist.progressBar.setVisibility(View.VISIBLE);
		sublist.footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_more, null);
		sublist.loadingLayout = (RelativeLayout) sublist.footerView.findViewById(R.id.rlWaitMore);
		((Button) sublist.footerView.findViewById(R.id.btnMore)).setVisibility(View.GONE);
		sublist.loadingLayout.setVisibility(View.GONE);
		sublist.listView.addFooterView(sublist.footerView);
		// onScroll reads this tag to find the paging state, so a list without it never pages.
		sublist.listView.setTag(sublist);
		sublist.listView.setFooterDividersEnabled(false);
		sublist.listView.setOnScrollListener(this);
		view.setTag(sublist);
		if (add) {
			contentLayout.addView(view);
			sublistViews.add(view);
		}
		return sublist;
	}

	/**
	 * Prepares the video channel fetch for a pushed sublist. The previous cataTask is cancelled,
	 * and the new one reports to ChannelLoadTask. LoadMoreListener.onRefresh is what executes it
	 * with holder.page, so here only the slide-in starts.
	 */
	final void loadCataPage(VideoViewState holder) {
		if (cataTask != null) {
			cataTask.cancel(true);
		}
		cataTask = new RssChannelFeedTask(context);
		cataTask.setListener(new ChannelLoadTask(this, holder));
		cataTask.setStore(loader);
		loadMoreListener = new LoadMoreListener(this, holder);
		animateSublist(true);
	}

	/**
	 * Same pattern for audio channels, using channelTask with its own callback and listener
	 * classes.
	 */
	final void loadAudioCataPage(VideoViewState holder) {
		if (channelTask != null) {
			channelTask.cancel(true);
		}
		channelTask = new RssChannelLoadTask(context);
		channelTask.setListener(new VideoLoadCallback(this, holder));
		channelTask.setStore(loader);
		loadMoreListener = new VideoMenuListener(this, holder);
		animateSublist(true);
	}
	
	/**
	 * Routes a paging request by the intent catalog's type. Nothing is fetched without a catalog
	 * or a selected catalog, or for types other than 3 and 4.
	 */
	private void loadMore(VideoViewState holder) {
		if (cata == null) {
			return;
		}
		if (cata.getType() == 3) {
			if (selectedCata != null) {
				loadMoreVideoCata(holder);
			}
		} else if (cata.getType() == 4) {
			if (selectedCata != null) {
				loadMoreAudioCata(holder);
			}
		}
	}

	private void loadMoreVideoCata(VideoViewState holder) {
		holder.loadingLayout.setVisibility(View.VISIBLE);
		RssChannelFeedTask feedTask = new RssChannelFeedTask(context);
		feedTask.setListener(new VideoPageLoadTask(this, holder));
		// The pre-increment makes page name the page being requested: a holder on page 1 asks for
		// page 2 and keeps 2 afterwards.
		String url = String.format(ApiUrls.videoListUrl, selectedCata.getId(), ++holder.page);
		feedTask.execute(url);
	}

	private void loadMoreAudioCata(VideoViewState holder) {
		holder.loadingLayout.setVisibility(View.VISIBLE);
		RssChannelLoadTask listTask = new RssChannelLoadTask(context);
		listTask.setListener(new VideoPageRefreshTask(this, holder));
		// Same pre-increment as the video path, against the audio list URL.
		String url = String.format(ApiUrls.audioListUrl, selectedCata.getId(), ++holder.page);
		listTask.execute(url);
	}

	/**
	 * Adds one streamed channel to channelAdapter and, when it has an icon, starts a fetch that
	 * reports to VideoAdapterRefreshTask.
	 */
	void onVideoChannelLoaded(Object data) {
		RssChannelInfo channel = (RssChannelInfo) data;
		channelAdapter.add(channel);
		// An icon is fetched only when both the icon URL and the channel id are non-empty; it is
		// cached under a path derived from the icon URL.
		if (channel.getIconUrl() != null && !channel.getIconUrl().equals("") && channel.getId() != null
				&& !channel.getId().equals("")) {
			IconFetchTask iconTask = new IconFetchTask(context);
			iconTask.setListener(new VideoAdapterRefreshTask(this));
			iconTask.execute(channel.getIconUrl(), channel.getId(), CachePaths.iconPath(channel.getIconUrl()));
		}
	}

	/**
	 * Audio counterpart called per item by ChannelLoadTask; it differs only in the icon callback
	 * class.
	 */
	void onAudioChannelLoaded(Object data) {
		RssChannelInfo channel = (RssChannelInfo) data;
		channelAdapter.add(channel);
		if (channel.getIconUrl() != null && !channel.getIconUrl().equals("") && channel.getId() != null
				&& !channel.getId().equals("")) {
			IconFetchTask iconTask = new IconFetchTask(context);
			iconTask.setListener(new VideoListRefreshTask(this));
			iconTask.execute(channel.getIconUrl(), channel.getId(), CachePaths.iconPath(channel.getIconUrl()));
		}
	}

	/**
	 * Animates the top two stack entries: in slides the newest view in while the one below scales
	 * out, and out reverses this. It needs at least two entries in sublistViews, which
	 * onBackPressed checks before an out animation.
	 */
	void animateSublist(boolean in) {
		if (!animating) {
			View contentView = sublistViews.get(sublistViews.size() - 1);
			View outView = sublistViews.get(sublistViews.size() - 2);
			if (in) {
				contentView.setVisibility(View.VISIBLE);
				contentView.startAnimation(slideInAnim);
				slideInAnim.setAnimationListener(new VideoAnimationListener(this));
				outView.startAnimation(scaleOutAnim);
			} else {
				// Cancels any slide-in still running on the top view before the slide-out starts.
				contentView.clearAnimation();
				contentView.startAnimation(slideOutAnim);
				slideOutAnim.setAnimationListener(new VideoHideAnimationListener(this, contentView));
				outView.startAnimation(scaleInAnim);
			}
		}
	}

	/**
	 * Tears down a popped sublist: its loaders are stopped and its flags reset, then the view is
	 * dropped from the stack. Removing the child from contentLayout is posted to a Handler, so it
	 * runs after the current callback has returned rather than during it.
	 */
	void removeSublist(View view) {
		releaseSublist((VideoViewState) view.getTag());
		new Handler().post(new RemoveViewRunnable(this, view));
		animating = false;
		sublistViews.remove(view);
	}

	/**
	 * Stops both loaders if they are still running and clears the feed. Setting loading to true
	 * makes the catalog load callbacks ignore later results, and they skip the nulled progress bar
	 * through their null checks.
	 */
	protected void releaseSublist(VideoViewState holder) {
		if (holder.loader != null && !holder.loader.isFinished()) {
			holder.loader.cancel(true);
		}
		if (holder.pendingLoader != null && !holder.pendingLoader.isFinished()) {
			holder.pendingLoader.cancel(true);
		}
		if (holder.opdsFeed != null) {
			holder.opdsFeed.clear();
		}
		holder.pagingBlocked = false;
		holder.progressBar = null;
		holder.loadingLayout = null;
		holder.loading = true;
	}

	@Override
	protected void onDestroy() {
		unbindService(this);
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		VideoViewState holder = (VideoViewState) view.getTag();
		// Only lists tagged with a VideoViewState page. A load starts when the last row, the
		// footer, is visible. This holds after scrolling, or when the first page exactly fills the
		// list: pageCount 20 gives 21 rows.
		if (totalItemCount > 1 && holder != null && (firstVisibleItem > 0 || totalItemCount - 1 == holder.pageCount)
				&& (visibleItemCount + firstVisibleItem == totalItemCount) && !holder.pagingBlocked) {
			// pagingBlocked works as an in-flight guard. ChannelLoadTask clears it again only while more
			// pages remain.
			holder.pagingBlocked = true;
			// loadMore returns without a fetch when no catalog is selected, and the guard then
			// stays set.
			loadMore(holder);
		}
	}

	@Override
	public void onBackPressed() {
		// With a sublist pushed, back asks loadMoreListener to stop its page task and slides the
		// top sublist out. With only the root left, it closes the screen.
		if (sublistViews.size() > 1) {
			if (loadMoreListener != null) {
				loadMoreListener.onRefreshFinished();
			}
			animateSublist(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// The done button closes the whole screen, not just the top sublist.
		if (v.getId() == R.id.btnDone) {
			finish();
		} else if (v.getId() == R.id.btnMore) {

		}
	}

	/**
	 * 根据手势执行相应动作
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling counts as back only when it moves right by more than 50 px, its horizontal speed
		// exceeds 50, and the rightward move is larger than the vertical drift. For example, from
		// (100,200) to (180,230) gives 80 > 50 and 80 > 30, so back runs.
		boolean flag = false;
		if (sublistViews.size() > 0 && e1 != null && e2 != null) {
			// 如果没有内容视图存在，手势参数无效
			final int minDistance = 50; // 最小识别位移
			final int minVelocity = 50; // 最小识别速度
			// A leftward move makes the difference negative, so only rightward flings pass.
			final boolean horizontal = e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY());
			if (e2.getX() - e1.getX() > minDistance && Math.abs(velocityX) > minVelocity && horizontal // 右滑动手势
			) {
				onBackPressed();
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including the done button's, uses the hold and slide-out-bottom
		// transition.
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		this.service = (RssCloudBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	@Override
	public void onChannelAdded(RssChannelInfo channel) {
		// History is recorded only while the service is bound and is keyed by the intent catalog's
		// id; the subscribe event is logged either way.
		if (service != null) {
			service.addHistory(cata.getId(), channel.getId(), channel.getTitle(), channel.getResourceType());
		}
		ActionLogger.addSubscribe(context);
	}

	@Override
	public void onChannelRemoved(RssChannelInfo channel) {
		if (service != null && channel != null) {
			service.deleteHistory(channel.getId(), channel.getResourceType());
		}
		// The cached image for the channel id is deleted whether or not the service was bound.
		String fZImagePath = CachePaths.imageFile(channel.getId());
		File file = new File(fZImagePath);
		if (file.exists()) {
			file.delete();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The statistics session opens here and closes in onPause, one per visible period.
		ActionLogger.initStatistics(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActionLogger.endSession(context);
	}

	/**
	 * 使用手势返回上一级的实现方式
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// gestureDetector is null when no catalog came with the intent, so touches then go
		// straight to the views. An event the detector consumes never reaches them.
		if (this.gestureDetector != null && this.gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
