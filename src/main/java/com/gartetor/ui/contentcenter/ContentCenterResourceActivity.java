/*
 * Shows a drill-down browser of content categories, channels and web apps as a stack of list pages
 * kept in pageStack, with each page view tagged with its ResourceViewState. onCreate treats the
 * layout's own list as the root page, starts loading its first page of categories and binds the
 * cloud service. Tapping a category pushes a new page and slides it in, while back slides the top
 * page out until only the root is left, when the activity finishes. Scrolling a page to its end
 * fetches the next numbered page, and subscribe or unsubscribe events from the adapters are
 * mirrored into the cloud service history.
 */
package com.gartetor.ui.contentcenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.elnoren.core.WeiboPlatform;
import com.gartetor.ApiUrls;
import com.gartetor.database.CollectionDao;
import com.gartetor.document.IResourceInfo;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.DeviceConfig;
import com.gartetor.helper.DisplayUtil;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.IconFetchTask;
import com.gartetor.logic.ResourceLoadTask;
import com.gartetor.logic.RssCloudBinder;
import com.gartetor.logic.RssCloudService;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.widget.GestureRelativeLayout;
import com.gartetor.widget.RefreshStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentCenterResourceActivity<listViewTag> extends WeiboPlatform implements
        ServiceConnection, GestureDetector.OnGestureListener, View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResourceActionListener {

    /**
     * Pages in push order, where the last entry is the visible page and each entry's tag is its
     * ResourceViewState, which currentPage and removePage read.
     */
    ArrayList<View> pageStack;
	private ImageView backButton;
	private TextView titleView;
	GestureRelativeLayout contentContainer;
	private ListView listView;

	private ProgressBar progressBar;

	/**
	 * Only when this is set and just the root page is on the stack does dispatchTouchEvent pass
	 * touches to gestureDetector.
	 */
	protected boolean swipeEnabled;
	private final int initialPage = 0;
	private List<IResourceInfo> resources;
	private CollectionDao dataManager;
	private RssCloudBinder cloudService;

	/**
	 * While set, animatePage does nothing; removePage clears it.
	 */
	protected boolean animating;


	private GestureDetector gestureDetector;
	private Context context;

	private ResourceAdapter resourceAdapter;

	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	private Animation scaleInAnimation;
	private Animation scaleOutAnimation;

	/**
	 * Listener for the page most recently given to initLoader; each call replaces it, and
	 * onBackPressed signals it before leaving a page.
	 */
	RefreshStateListener cancelable;

	protected int stackLimit = 1;
	private View rootView;

	private final String logTag = ContentCenterResourceActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_center_main);

		context = this;
		findViews();

		dataManager = CollectionDao.getInstance(getApplicationContext());

		slideInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right);
		slideOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_right);
		scaleInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.scale_in_left);
		scaleOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.scale_out_left);

		titleView.setText("内容中心");
		backButton.setOnClickListener(this);

		pageStack = new ArrayList<View>();
		pageStack.add(rootView);
		resources = new ArrayList<IResourceInfo>();

		resourceAdapter = new ResourceAdapter(this, resources);
		listView.setAdapter(resourceAdapter);
		listView.setOnItemClickListener(this);

		// The detector's listener is the DelayedLoadTask, not this activity, and the detector is
		// both attached to the page container and fed in dispatchTouchEvent.
		gestureDetector = new GestureDetector(this, new DelayedLoadTask(this,
                this));
		contentContainer.setGestureDetector(gestureDetector);

		// Builds a page state without adding its inflated layout, then points it at the main
		// layout's root list, progress bar and adapter so the root is handled like a pushed page.
		ResourceViewState pageItem = createPage(false);
		rootView.setTag(pageItem);
		pageItem.listView = listView;
		pageItem.progressBar = progressBar;
		pageItem.adapter = resourceAdapter;

		int deviceType = DeviceConfig.productId;
		int schoolId = UserPrefs.getSchoolId(context);
		int areaId = UserPrefs.getAreaId(context);

		// The category URL template receives the device product id, the area id and the school id,
		// in that order.
		pageItem.keyword = String.format(ApiUrls.resourceCatasUrl, deviceType,
				areaId, schoolId);

		// The root lists categories only: -1 is no resource type.
		pageItem.resourceType = -1;

		initLoader(pageItem);
		// The root page loads page 1 right away, with its resource type passed as a string ("-1").
		pageItem.refreshLogic.execute(new String[] {
                buildPageUrl(pageItem.keyword, 1), pageItem.resourceType + "" });

		// Flags 0 binds only to a service that is already running, without creating it, so
		// cloudService can stay null and its users check it first.
		bindService(new Intent(this, RssCloudService.class), this, 0);
	}

	// Fills the page number into the paged URL template
	String buildPageUrl(String pageUrl, int page) {
		// String.replace swaps every literal occurrence of the token: a template ending in
		// "page=p_a_g_e" with page 3 gives "page=3", and a template without the token comes back
		// unchanged.
		return pageUrl.replace("p_a_g_e", page + "");
	}

	/**
	 * Returns true when no network is available and shows the no-network toast as a side effect,
	 * so callers only need to return.
	 */
	protected boolean isOffline() {
        boolean offline = !NetworkUtils.isNetworkAvailable(context);
        if (offline) {
            ToastUtil.showNoNetworkToast(context);
        }
        return offline;
    }

	/**
	 * Each page gets its own adapter tied to dataManager and to this activity for subscribe
	 * events, plus a footer with a hidden more button and a hidden wait area that loadMore shows.
	 * When added is true the layout is also appended to the container and becomes the top of
	 * pageStack.
	 */
	private ResourceViewState createPage(boolean added) {
		List<IResourceInfo> data = new ArrayList<IResourceInfo>();
		ResourceAdapter adapter = new ResourceAdapter(context, data);
		adapter.setSubscriber(dataManager);
		adapter.setActionListener(this);

		ResourceViewState pageState = new ResourceViewState(this);

		View layoutContainer = LayoutInflater.from(this).inflate(
				R.layout.content_center_sublist, null);
		pageState.messageView = (TextView) layoutContainer
				.findViewById(R.id.tvTitle);
		pageState.listView = (ListView) layoutContainer
				.findViewById(R.id.lvContent);
		pageState.progressBar = (ProgressBar) layoutContainer
				.findViewById(R.id.pbSubContentWait);
		pageState.progressBar.setVisibility(View.VISIBLE);

		pageState.footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer_more, pageState.listView, false);
		pageState.containerLayout = (RelativeLayout) pageState.footerView
				.findViewById(R.id.rlWaitMore);

		Button moreButton = (Button) pageState.footerView
				.findViewById(R.id.btnMore);
		moreButton.setVisibility(View.GONE);
		pageState.containerLayout.setVisibility(View.GONE);

		// The footer is added before setAdapter, which older Android versions require for a footer
		// to appear.
		pageState.listView.addFooterView(pageState.footerView);
		// The tag lets onScroll recover this page's paging state from the list view it is handed.
		pageState.listView.setTag(pageState);
		pageState.listView.setFooterDividersEnabled(true);
		pageState.listView.setOnScrollListener(this);
		pageState.listView.setAdapter(adapter);
		pageState.listView.setOnItemClickListener(this);
		pageState.adapter = adapter;
		layoutContainer.setTag(pageState);

		if (added) {
			contentContainer.addView(layoutContainer);
			pageStack.add(layoutContainer);
		}
		return pageState;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one openChannel uses, so this handles the channel screen's reply.
		if (requestCode == 0 && data != null) {
            boolean isAdded = data.getBooleanExtra("isAdded", false);
            int position = data.getIntExtra("position", -1);
            RssChannelInfo channelInfo = data.getParcelableExtra("channelInfo");

            if (isAdded) {
                ResourceViewState currentPage = currentPage();
                List<IResourceInfo> rssList = currentPage.adapter.getResources();
                // A valid position marks that row directly; otherwise the first channel on the
                // page whose uuid matches the returned channel is marked, with add state 2 in both
                // cases.
                if (position > -1) {
                    RssChannelInfo item = (RssChannelInfo) rssList.get(position);
                    item.setAddState(2);
                } else if (channelInfo != null) {
                    String uuid = channelInfo.getUuid();
                    for (IResourceInfo info : rssList) {
                        if (info instanceof RssChannelInfo) {
                            RssChannelInfo subInfo = (RssChannelInfo) info;
                            if (subInfo.getUuid().equals(uuid)) {
                                subInfo.setAddState(2);
                                break;
                            }
                        }
                    }
                }
                // The list is redrawn only when the reply reports an addition; isAdded false
                // leaves it as it is.
                currentPage.adapter.notifyDataSetChanged();
            }
		}
	}

	private void findViews() {
		contentContainer = (GestureRelativeLayout) findViewById(R.id.subscriptionContentConter);
		rootView = findViewById(R.id.llContentCenter);
		titleView = (TextView) findViewById(R.id.tvTitle);
		listView = (ListView) findViewById(R.id.lvContent);
		backButton = (ImageView) findViewById(R.id.btnDone);
		progressBar = (ProgressBar) findViewById(R.id.pbContentWait);
	}

	@Override
	public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnDone) {
            finish();
            overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
        } else if (id == R.id.btnMore) {

        }
    }

	private ResourceViewState currentPage() {
		// Top of the stack; the root view's tag is set in onCreate, so this also works before any
		// page is pushed.
		View view = pageStack.get(pageStack.size() - 1);
		return (ResourceViewState) view.getTag();
	}

	/**
	 * Needs at least two pages, the top one and the one beneath it. Forward slides the new top
	 * page in while the lower page scales out; backward slides the top page out and hands it to
	 * RemoveViewAnimListener while the lower page scales back in.
	 */
	void animatePage(boolean goForward) {
		if (!animating) {
            View forward = pageStack.get(pageStack.size() - 1);
            View back = pageStack.get(pageStack.size() - 2);

            if (goForward) {
                forward.setVisibility(View.VISIBLE);
                forward.startAnimation(slideInAnimation);
                slideInAnimation.setAnimationListener(new ContentCenterAnimListener(
                        this));
                back.startAnimation(scaleOutAnimation);
            } else {
                forward.clearAnimation();
                forward.startAnimation(slideOutAnimation);
                slideOutAnimation
                        .setAnimationListener(new RemoveViewAnimListener(this,
                                forward));
                back.startAnimation(scaleInAnimation);
            }
        }
	}

	void removePage(View page) {
		// The state is reset first, the view is removed from the container on a later turn of the
		// calling thread's looper, and the page leaves pageStack at once, so currentPage
		// immediately returns the page below.
		ResourceViewState state = (ResourceViewState) page.getTag();
		resetPage(state);
		new Handler().post(new RemoveViewRunnable2(this, page));
		animating = false;
		pageStack.remove(page);
	}

	protected void resetPage(ResourceViewState state) {
        state.pagingBlocked = false;
        state.progressBar = null;
        state.containerLayout = null;
        state.loading = true;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService call in onCreate.
		unbindService(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount counts the footer row, so more than one row means at least one real item.
		// Loading needs the list scrolled past its first row, or, at the top, the row count minus
		// the footer equal to totalCount, and in both cases the last row must be visible. Example:
		// 21 rows with first visible 5 and 16 visible gives 5 + 16 = 21, so the next page is
		// requested.
		ResourceViewState paginationInfo = (ResourceViewState) view.getTag();
		if (totalItemCount > 1) {
            boolean moveSelection = firstVisibleItem > 0;
            if (!moveSelection) {
                moveSelection = (totalItemCount - 1) == paginationInfo.totalCount;
            }
            boolean loadMore = moveSelection
                    && visibleItemCount + firstVisibleItem == totalItemCount;
            if (loadMore) {
                // pagingBlocked serves as an in-flight guard so repeated scroll events start only one
                // request.
                if (!paginationInfo.pagingBlocked) {
                    paginationInfo.pagingBlocked = true;
                    loadMore(paginationInfo);
                }
            }
        }
	}

	@Override
	public void onBackPressed() {
		// With pushed pages, back leaves the top page instead of the activity, after signalling
		// the latest page listener.
		if (pageStack.size() > 1) {
            if (cancelable != null)
                cancelable.onRefreshFinished();

            animatePage(false);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
        }
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
        boolean process = false;
        // Counts as back only for a mostly horizontal left-to-right fling: more than 50 px to the
        // right, speed above 50, and x distance greater than the absolute y distance. Example:
        // from (100, 200) to (220, 230) moves 120 right and 30 down, so it passes.
        if (pageStack.size() > 0 && event1 != null && event2 != null) {
            float xDelta = event2.getX() - event1.getX();
            float yDelta = event2.getY() - event1.getY();

            boolean moveHorizontal = xDelta > Math.abs(yDelta) ? true : false;
            if ((event2.getX() - event1.getX()) > 50 && Math.abs(velocityX) > 50
                    && moveHorizontal) {
                onBackPressed();
                process = true;
            }
        }
        return process;
    }

	@Override
	public void onLongPress(MotionEvent arg0) {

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
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Kept for the history calls; it stays null until the bind succeeds.
		this.cloudService = (RssCloudBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onResourceAdded(String cataId, IResourceInfo resource) {
		// Channels record their own resource type, while web apps record kind 10 when isApp is
		// true and 0 otherwise. History is skipped while the service is not bound, but the
		// subscribe event is logged on every call.
		if (resource instanceof RssChannelInfo) {
			RssChannelInfo channel = (RssChannelInfo) resource;

			if (cloudService != null) {
				cloudService.addHistory(cataId, channel.getUuid(),
						channel.getName(), channel.getResourceType());
			}
		} else if (resource instanceof WebAppInfo) {
            WebAppInfo webapp = (WebAppInfo) resource;
            int kind;
            if (webapp.isApp()) {
                kind = 10;
            } else {
                kind = 0;
            }

            if (cloudService != null) {
                cloudService.addHistory(cataId, webapp.getUuid(),
                        webapp.getName(), kind);
            }
        }
		// 自动上报的几项数据
		ActionLogger.addSubscribe(context);
	}

	@Override
	public void onResourceRemoved(String cataId, IResourceInfo resource) {
		// The cached image is deleted only when a history entry was removed, because iconPath is
		// set only inside the bound-service branches.
		String iconPath = null;

		if (resource instanceof RssChannelInfo) {
			RssChannelInfo channel = (RssChannelInfo) resource;
			if (cloudService != null && channel != null) {
				cloudService.deleteHistory(channel.getUuid(),
						channel.getResourceType());
				iconPath = CachePaths.imageFile(channel.getUuid());
			}
		} else if (resource instanceof WebAppInfo) {
            WebAppInfo webapp = (WebAppInfo) resource;
            int kind;
            if (webapp.isApp()) {
                kind = 10;
            } else {
                kind = 0;
            }

            if (cloudService != null && webapp != null) {
                cloudService.deleteHistory(webapp.getUuid(),
                        kind);
                iconPath = CachePaths.imageFile(webapp.getUuid());
            }
        }

		if (iconPath != null) {
			File iconFile = new File(iconPath);
			if (iconFile.exists()) {
				iconFile.delete();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 自动上报的几项数据
		ActionLogger.initStatistics(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 自动上报的几项数据
		ActionLogger.endSession(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees touches only on the root page, while super still receives every event,
		// so lists keep scrolling normally.
		if (swipeEnabled && pageStack.size() == 1)
			gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Offline taps stop after the toast, so no page is pushed and no channel opened.
		if (isOffline()) return;

		ResourceViewState currentPage = currentPage();
		IResourceInfo item = (IResourceInfo) currentPage.adapter.getItem(position);
		if (item instanceof RssCataInfo) {
            RssCataInfo cataInfo = (RssCataInfo) item;

            // A category pushes a new page whose loader targets the category URL and type. The
            // category id is stored on the page it was tapped from and set as the new adapter's
            // source id.
            ResourceViewState viewState = createPage(true);
            currentPage.searchKey = cataInfo.getCataId();
            viewState.adapter.setSourceId(cataInfo.getCataId());
            viewState.keyword = cataInfo.getUrl();
            viewState.resourceType = cataInfo.getType();
            initLoader(viewState);
            viewState.messageView.setText(cataInfo.getName());
            animatePage(true);
        } else if (item instanceof RssChannelInfo) {
            openChannel(currentPage, position, item);
        } else if (item instanceof WebAppInfo) {
        }
	}

	private void initLoader(ResourceViewState pageState) {
		// Each call makes a fresh loader bound to this page's LoadPageCallback and replaces
		// cancelable with a listener for the same page.
		ResourceLoadTask resourceLoader = new ResourceLoadTask(context);
		pageState.refreshLogic = resourceLoader;
		resourceLoader.setStore(dataManager);
		resourceLoader.setListener(new LoadPageCallback(this, pageState));
		cancelable = new PageListener(this, pageState);
	}

	private void loadMore(ResourceViewState state) {
		// Shows the footer wait area, then requests the page after pageNumber with the page's
		// template and resource type; pageNumber is advanced before the request, for example from
		// 1 to 2.
		state.containerLayout.setVisibility(View.VISIBLE);

		ResourceLoadTask loadMoreTask = new ResourceLoadTask(context);
		state.loadMoreLogic = loadMoreTask;
		loadMoreTask.setStore(dataManager);
		loadMoreTask.setListener(new LoadMoreCallback(this, state));
		state.pageNumber++;
		loadMoreTask.execute(new String[] {
                buildPageUrl(state.keyword, state.pageNumber),
                state.resourceType + "" });
	}

	void loadItemDetail(ResourceViewState currentPage, Object item) {
		// The item appears in the list at once, and its icon is then fetched into the icon cache
		// with a callback bound to this page.
		IResourceInfo resource = (IResourceInfo) item;
		currentPage.adapter.addResource(resource);
		if (resource instanceof RssChannelInfo) {
            RssChannelInfo rss = (RssChannelInfo) resource;
            // Channels fetch only when both the logo path and the uuid are non-empty; the URL is
            // ApiUrls.baseUrl joined with the logo path.
            if (rss.getLogoPath() != null) {
                if (!rss.getLogoPath().equals("")) {
                    if (rss.getUuid() != null) {
                        if (!rss.getUuid().equals("")) {
                            IconFetchTask loader = new IconFetchTask(
                                    context);
                            loader.setListener(new RefreshCallback(this,
                                    currentPage));
                            loader.execute(new String[] {
                                    ApiUrls.baseUrl + rss.getLogoPath(),
                                    rss.getUuid(),
                                    CachePaths.iconFile(rss.getUuid()) });
                        }
                    }
                }
            }
        } else if (resource instanceof WebAppInfo) {
            WebAppInfo webapp = (WebAppInfo) resource;

            IconFetchTask loader = new IconFetchTask(context);
            loader.setListener(new ResourceRefreshTask(this, currentPage));
            int densityDpi = DisplayUtil.getDisplayMetrics(context).densityDpi;
            String iconUrl;
            // DENSITY_XHIGH is 320 dpi, so a 480 dpi screen takes the large logo URL and a 240 dpi
            // screen the normal one.
            if (densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
                iconUrl = webapp.getLargeLogoUrl();
            } else {
                iconUrl = webapp.getLogoUrl();
            }
            loader.execute(new String[] {
                    iconUrl,
                    webapp.getUuid(),
                    CachePaths.iconFile(webapp.getUuid()) });
        }
	}

	final void refreshPage(ResourceViewState currentPage) {
		// runOnUiThread runs the task at once on the UI thread and posts it otherwise, so this can
		// be called from loader callbacks on any thread.
		runOnUiThread(new NotifyAdapterRunnable(this, currentPage));
	}

	private void openChannel(ResourceViewState currentPage, int position,
			IResourceInfo rssItem) {
		// The row position and the tapped-from page's searchKey travel as extras, and request code
		// 0 ties the reply to onActivityResult, which uses the position to mark the row.
		RssChannelInfo channelInfo = (RssChannelInfo) rssItem;
		Intent intent = new Intent(context, RssChannelContentActivity.class);
		intent.putExtra("channelInfo", channelInfo);
		intent.putExtra("from", "contentCenter");
		intent.putExtra("position", position);
		intent.putExtra("cataId", currentPage.searchKey);
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}
}
