/*
 * Shows the user's subscribed channels as a paged, draggable grid and sends each tap to a player,
 * a web viewer or a built-in screen. onActivityCreated wires the ScrollPager, PagerIndicators and
 * ChannelGridAdapter to one shared rssChannels list. It then starts a CollectionsLoadTask that
 * clears and refills that list through the TaskListener callbacks, and binds to the cloud sync
 * service and the login service. onResume compares stored timestamps, school id, account name and
 * theme with cached fields and reloads or redraws only what changed. The fragment also offers a
 * barcode scanner with a manual ISBN input overlay, an edit mode with a done button and a version
 * check dialog; onDestroy saves the channel order and unbinds both services.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.elnoren.bookshelf.BookShelf;
import com.elnoren.core.util.StringUtil;
import com.elnoren.other.document.Global;
import com.elnoren.video.info.AudioInfo;
import com.elnoren.video.info.PlayListCallback;
import com.elnoren.video.player.AudioPlayerActivity2;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.AppActions;
import com.gartetor.BaseApplication;
import com.gartetor.database.AppSettings;
import com.gartetor.database.CollectionDao;
import com.gartetor.document.DocumentConverter;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.ThemeStyles;
import com.gartetor.listener.OnSchoolChangeListener;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.AppReporter;
import com.gartetor.helper.DeviceConfig;
import com.gartetor.helper.Logger;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.CollectionsLoadTask;
import com.gartetor.logic.DownloadFileTask;
import com.gartetor.logic.RssCloudBinder;
import com.gartetor.logic.RssCloudService;
import com.gartetor.logic.SyncListener;
import com.gartetor.scholarship.FavoriteManager;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.school.LoginGuard;
import com.gartetor.school.LoginListener;
import com.gartetor.school.LoginManager;
import com.gartetor.school.LoginService;
import com.gartetor.school.UserPrefs;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.contentcenter.ContentCenterResourceActivity;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.widget.IndexedNavigator;
import com.gartetor.widget.OnAddPageListener;
import com.gartetor.widget.OnAddPageListener2;
import com.gartetor.widget.OnDragListener;
import com.gartetor.widget.OnDragListener2;
import com.gartetor.widget.PagerIndicators;
import com.gartetor.widget.ScrollPager;
import com.google.zxing.client.android.CaptureActivity2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Acts as the listener for its own pager, indicators, adapter, load task and service connection,
 * so most methods below are callbacks invoked by those objects.
 */
public class SubscriptionFragment extends Fragment 
		implements ServiceConnection, View.OnClickListener, OnSchoolChangeListener, TaskListener, OnItemRemovedListener,
		OnAddPageListener, OnDragListener, OnDragListener2, OnAddPageListener2, IndexedNavigator{
	
	/**
	 * Shown only in edit mode; setDoneButtonVisible never sets it GONE itself, so hiding after the
	 * slide-out is left to the HideViewListener attached to the animation.
	 */
	Button doneButton;	// 保存按钮
	protected ImageButton addButton;
	protected ImageView settingButton;
	private String tag = SubscriptionFragment.class.getSimpleName();
	/**
	 * Non-null only between onServiceConnected and releaseService; binding completes
	 * asynchronously, so every use checks it for null.
	 */
	RssCloudBinder rssCloudBinder;
	private SyncListener rssCloudCallback;
	/**
	 * Registered with the LoginManager in initSchoolService and removed from it, and from
	 * loginChecker, in onDestroy.
	 */
	LoginListener schoolSwitchListener = new SchoolCallback(this);
	/**
	 * Last collections timestamp seen from AppSettings; onResume reloads the channels whenever the
	 * stored value differs from it.
	 */
	private long lastSyncTime = 0;
	/**
	 * School the channel list was built for; onResume compares it with UserPrefs to detect a
	 * school switch.
	 */
	private int schoolId;
	protected TextView titleView;
	/**
	 * Account the channel list was built for; a different username in UserPrefs on resume triggers
	 * a reload.
	 */
	private String accountName;
	private CollectionsLoadTask rssChannelLoader;
	/**
	 * The same instance is held by the adapter, so changes here are what the grid shows. After a
	 * load finishes it ends with one null entry for the add tile: onItemClick opens the resource
	 * center for it and saveChannelOrder skips it.
	 */
	private ArrayList<RssChannelInfo> rssChannels;
	Context context;
	/**
	 * Rows and columns are passed to the pager as its grid shape in onActivityCreated.
	 */
	private int rowCount = 4;
	private int columnCount = 2;

	protected ImageView scannerButton;
	/**
	 * Request code used when the catalogue page is started from openOpacPage.
	 */
	private static int opacRequestCode = 1;

	ChannelGridAdapter rssChannelGridAdapter;
	private SchoolDao schoolDao;
	private Refreshable activityListener;
	View bottomToolBar;
	/**
	 * Also given to the adapter as its listener and to each load task as its store, and used by
	 * saveChannelOrder to persist the order.
	 */
	private CollectionDao rssChannelCacheStore;
	/**
	 * Shared by the done button and the bottom toolbar when they slide in.
	 */
	private Animation slideInAnimation;
	/**
	 * One instance serves both the done button and the bottom toolbar, so each hide call sets its
	 * own listener on it before starting it.
	 */
	private Animation slideOutAnimation;
	protected LoginGuard loginChecker;
	/**
	 * True between onPause and onResume; while it is set, onClick ignores taps and
	 * showUpdateDialog shows nothing.
	 */
	private boolean paused;
	Handler handler = new FragmentHandler(this);
	
	/**
	 * Both fades are loaded lazily, the first time the ISBN overlay is shown or hidden.
	 */
	private Animation fadeInAnimation = null;
	private Animation fadeOutAnimation = null;
	private SchoolServiceConnection loginConnection;
	private LoginManager schoolService;
    private BaseApplication appGlobal;
    private ImageButton downloadButton;
    
	private ScrollPager vpSubscriptions;

	private PagerIndicators llIndicators;
	/**
	 * Index of the selected page, updated by onPageSelected and reported through getCurrentPage.
	 */
	private int currentPage;
    /**
     * Theme style the indicators were last coloured for; onResume recolours when
     * ThemeStyles.currentStyle differs from it.
     */
    private int selectedColorId;
	private View isbnInputView;
	EditText isbnEdit;
	private Button cancelButton; 
	private Button searchButton;
	private TextView topTextView;
	private TextView bottomTextView;

	/**
	 * Top of the window's visible frame in pixels, handed to the pager as the status bar height.
	 */
	private int statusBarHeight;
	/**
	 * Only inflates and looks up views; everything that needs the activity waits for
	 * onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subsription, container, false);
		initViews(view);
		return view;
	}
	
	/**
	 * Order matters here: context and schoolDao are set before updateTitle uses them, and the
	 * adapter and pager listeners are set before reloadChannels starts filling rssChannels.
	 * schoolId and lastSyncTime are read after the first reload, so the next onResume treats them
	 * as current. The cloud service is started and then bound, so as a started service it keeps
	 * running after the binding ends. Binding finishes later, in onServiceConnected.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		schoolDao = SchoolDao.getInstance(getActivity().getApplicationContext());
		
		accountName = UserPrefs.getUsername(context);
		ThemeStyles.currentStyle = AppSettings.getThemeStyle(context);
		selectedColorId = ThemeStyles.currentStyle;
		appGlobal = (BaseApplication)getActivity().getApplication();
		updateTitle();	
		rssChannels = new ArrayList<RssChannelInfo>();
		rssChannelGridAdapter = createAdapter(context, rssChannels);

		// getWindowVisibleDisplayFrame gives the area not covered by system decorations, so
		// rect.top is the height taken by the status bar.
		Rect rect= new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		statusBarHeight= rect.top;
		vpSubscriptions.setStateBarHeightInpx(statusBarHeight);
		vpSubscriptions.setRowCount(rowCount);
		vpSubscriptions.setColumnCount(columnCount);
		
		rssChannelCacheStore = CollectionDao.getInstance(context.getApplicationContext());
		
		slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
		slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
		
		rssChannelGridAdapter.setListener(rssChannelCacheStore);
		rssChannelGridAdapter.setRemoveListener(this);
		
		vpSubscriptions.setOnItemClickListener(this);
		vpSubscriptions.setOnPageChangedListener(this);
		vpSubscriptions.setOnDragListener(this);
		vpSubscriptions.setOnAddPageListener(this);
		llIndicators.setPagerIndicatorsListener(this);
		
		vpSubscriptions.setAdapter(rssChannelGridAdapter);
		reloadChannels();
		 
		schoolId = UserPrefs.getSchoolId(context);
		lastSyncTime = AppSettings.getCollectionsTimestamp(context);
		FavoriteManager.getInstance().setHandler(new RssFavoriteManager(getActivity()));
		
		Intent rssCloudIntent = new Intent(context, RssCloudService.class);
		context.startService(rssCloudIntent);
		appGlobal.registerService(RssCloudService.CLASS_NAME);
		context.bindService(new Intent(context, RssCloudService.class), this, Context.BIND_AUTO_CREATE);
		
		loginConnection = new SchoolServiceConnection(this);
		context.bindService(new Intent(context, LoginService.class), loginConnection, Context.BIND_AUTO_CREATE);
        appGlobal.registerService(LoginService.CLASS_NAME);
		if(AppActions.updateCheckEnabled){
		// 检查版本更新
			checkUpdate();
		}
		initSchoolService();
		llIndicators.setSelectedColor(getResources().getColor(ThemeStyles.currentStyleResource()));
		// Lets a scan result carried by the launching intent open the ISBN loading screen at
		// startup, just as onActivityResult does after a later scan.
		handleCaptureResult(getActivity().getIntent());
	}
	
	/**
	 * Overridable factory, so a subclass can supply its own grid adapter for the same shared list.
	 */
	protected ChannelGridAdapter createAdapter(Context context, ArrayList<RssChannelInfo> rssChannels){
		return new ChannelGridAdapter(context, rssChannels);
	}

	/**
	 * A negative index means there is nothing to remove. Otherwise the pager drops the item and
	 * the adapter is released. If the service is bound, it deletes the channel's browsing history,
	 * and the cached image file for that channel id is removed from disk when it exists.
	 */
	@Override
	public void onItemRemoved(RssChannelInfo rssChannelInfo, int index) {
		if(index>=0){
			vpSubscriptions.removeItem(index);
			rssChannelGridAdapter.release();
			// 删除浏览记录
			if(rssCloudBinder!=null && rssChannelInfo!=null){
				rssCloudBinder.deleteHistory(rssChannelInfo.getId(), rssChannelInfo.getResourceType());
			}
			String newsFileName = CachePaths.imageFile(rssChannelInfo.getId());
			
			File newsFile = new File(newsFileName);
			if(newsFile.exists()){
				newsFile.delete();
			}
		}
	}

	/**
	 * Loads icons only for tiles on the selected page. For example, if the pager reports 8
	 * children per page, page 1 starts at 8 and there are 11 entries, then the loop runs j = 8 to
	 * 10 because the end is clamped to the list size. A null add tile among them returns early in
	 * loadChannelIcon.
	 */
	@Override
	public void onPageSelected(int i) {
		currentPage = i;
		llIndicators.setSelectedIndicator(currentPage);
		int start = vpSubscriptions.getPageStartIndex(i);
		int loadCount = Math.min(rssChannels.size(), start + vpSubscriptions.getChildrenPerPage());
		for (int j = start; j < loadCount; j++) {
			loadChannelIcon(null, getChannel(j));
		}
	}



	@Override
	public void onEnterEditMode() {
		setEditMode(true);
		ActionLogger.editSubscribe(context);
	}
	
	/**
	 * Scroll positions are not used by this fragment.
	 */
	@Override
	public void onScrollChanged(float curScreenPos, float nextScreenPos) {
		
	}

	@Override
	public void onPageChanged(int page) {
		llIndicators.updateIndicators(page);
		
	}

	@Override
	public void onPageReset() {
		llIndicators.resetIndicators();
	}

	/**
	 * Shows the school's name when a positive school id has a record in the local school table.
	 * Otherwise, including ids of zero or below, it shows the app title.
	 */
	final void updateTitle() {
		if(UserPrefs.getSchoolId(context) > 0){
			SchoolInfo schoolInfo = schoolDao.getById(UserPrefs.getSchoolId(context));
			if(schoolInfo != null){
				titleView.setText(schoolInfo.getName());
				return;
			}
		}
		titleView.setText(R.string.app_title);
	}
	
	/**
	 * Starts a new load only when none is running, so overlapping calls from onActivityCreated and
	 * onResume never run two loaders against the same list. The task reports each collection
	 * through onUpdateProgress and ends in onPostExecute; its single string argument is passed
	 * through unchanged.
	 */
	protected void reloadChannels(){
		if (rssChannelLoader == null || rssChannelLoader.isFinished() || rssChannelLoader.isCancelled()) {
			rssChannelLoader = new CollectionsLoadTask(context);
			rssChannelLoader.setListener(this);
			rssChannelLoader.setCollectionsStore(rssChannelCacheStore);
			rssChannelLoader.execute(new String[] { String.valueOf(5) });
		}
	}
	
	/**
	 * Must run before onActivityCreated uses the pager, indicator and overlay fields. The download
	 * button is hidden but still gets the click listener. The home button is looked up and shown
	 * only when AppActions.homeButtonEnabled is set, so btnHome clicks arrive only then.
	 */
	protected void initViews(View rootView){
		vpSubscriptions = (ScrollPager) rootView.findViewById(R.id.vpSubscriptions);
		llIndicators = (PagerIndicators) rootView.findViewById(R.id.llIndicators);
		bottomToolBar = rootView.findViewById(R.id.rlBottomToolBar);
		addButton = (ImageButton) rootView.findViewById(R.id.ibtnAdd);
		
		scannerButton = (ImageView) rootView.findViewById(R.id.ibtnScanner);
		settingButton = (ImageView) rootView.findViewById(R.id.ibtnSetting);
		downloadButton = (ImageButton) rootView.findViewById(R.id.ibtnDownload);
		downloadButton.setVisibility(View.GONE);
		doneButton = (Button) rootView.findViewById(R.id.btnDone);
		titleView = (TextView) rootView.findViewById(R.id.tvAppTitle);
		
		settingButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		scannerButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		
		isbnInputView = rootView.findViewById(R.id.manualInputIsbn);
		isbnEdit = (EditText) isbnInputView.findViewById(R.id.etISBN);
		cancelButton = (Button) isbnInputView.findViewById(R.id.btnCancel);
		searchButton = (Button) isbnInputView.findViewById(R.id.btnSearch);
		topTextView = (TextView) isbnInputView.findViewById(R.id.tvTop);
		bottomTextView = (TextView) isbnInputView.findViewById(R.id.tvBottom);
		
		cancelButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		topTextView.setOnClickListener(this);
		bottomTextView.setOnClickListener(this);
		
		isbnEdit.setOnEditorActionListener(new EditorActionListener(this));
		if(AppActions.homeButtonEnabled){
			ImageView home = (ImageView)rootView.findViewById(R.id.btnHome);
			home.setVisibility(android.view.View.VISIBLE);
			home.setOnClickListener(this);
		}
	}
	
	/**
	 * Registers the switch listener once, guarded by the null check, but asks the login manager to
	 * sync web apps for the current school and user on every call.
	 */
	private void initSchoolService(){
		if(schoolService == null){
			schoolService = LoginManager.getInstance();
			schoolService.registerListener(schoolSwitchListener);
		}
		int schoolId = UserPrefs.getSchoolId(context);
		String username = UserPrefs.getUsername(context);
		schoolService.syncWebApps(schoolId, username, context);
	}


	
	/**
	 * Compares persisted state with what the fragment last built from and refreshes only what
	 * differs; a school id of -1 is published to DeviceConfig as 0.
	 */
	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		long schoolDataSyncTime = AppSettings.getCollectionsTimestamp(context);
		String username = UserPrefs.getUsername(context);
		int schoolId = UserPrefs.getSchoolId(context);
		DeviceConfig.schoolId = schoolId!=-1 ? schoolId : 0;
		
		// A changed subscriptions time means a channel was added or removed, so the list is rebuilt.
		if(schoolDataSyncTime != lastSyncTime){
			reloadChannels();
			lastSyncTime = schoolDataSyncTime;
		}
		// On a school or account switch, a cloud sync starts only while the user mode is logging
		// in and the service is bound. The collection store is then bound to the new school under
		// the "guest" name, and the list and title are rebuilt.
		if (this.schoolId != schoolId || !accountName.equals(username)) {
			this.schoolId = schoolId;
			accountName = username;
			
			if(UserPrefs.getMode(context) == UserPrefs.MODE_LOGGING_IN){
				if(rssCloudBinder != null){
					rssCloudBinder.sync();
				}
			}
			CollectionDao.getInstance(this.getActivity().getApplicationContext()).bindToSchool("guest", schoolId);
			
			reloadChannels();
			updateTitle();
		}
		
		// A theme change since the last resume is applied to the adapter and the indicator colour.
		// The current indicator is then selected again so it takes the new colour.
		if(selectedColorId != ThemeStyles.currentStyle){
			selectedColorId = ThemeStyles.currentStyle;
			rssChannelGridAdapter.release();
			llIndicators.setSelectedColor(getResources().getColor(ThemeStyles.currentStyleResource()));
			llIndicators.setSelectedIndicator(currentPage);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}
	
	/**
	 * The null add tile opens the resource center, and taps do nothing in edit mode. A tile is
	 * blocked with a toast unless its resource type is 5 or its opened flag is 1. Types other than
	 * 10, 15 and 0 are media or feeds: 3 opens the video player, 4 the audio player and the rest
	 * the feed reader. Types 10, 15 and 0 are matched by id against site id resources, and
	 * unmatched ids open in the web viewer.
	 */
	@Override
	public void onItemClick(int index) {
		RssChannelInfo channelInfo = getChannel(index);
		if(channelInfo == null){
			openResourceCenter();
			return;
		}
		
		int type = channelInfo.getResourceType();
		if(rssChannelGridAdapter.isEditMode()){
			return;
		}
		
		if(channelInfo.getResourceType() != 5 && channelInfo.getOpened() != 1){
			ToastUtil.showToast(context, "暂未开通");
			return;
		}
		
		if (type != 10 && type != 15 && type != 0) {
			if (type == 3) {
				PlayListCallback seriesInfo = new PlayListCallback();
				seriesInfo.setId(channelInfo.getId());
				seriesInfo.setTitle(channelInfo.getTitle());
				Intent videoIntent = new Intent(context, SsvideoPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SeriesInfo", seriesInfo);
				bundle.putInt("videoType", 1);
				bundle.putString("from", "subscription");
				bundle.putInt("resourceType", type);
				videoIntent.putExtras(bundle);
				startActivity(videoIntent);
			} else if (type == 4) {
				AudioInfo audioInfo = new AudioInfo();
				audioInfo.setDxid(channelInfo.getId());
				audioInfo.setAudioName(channelInfo.getTitle());
				Intent audioIntent = new Intent(context, AudioPlayerActivity2.class);
				audioIntent.putExtra("audioInfo", audioInfo);
				startActivity(audioIntent);
			} else {
				Intent rssIntent = new Intent(context, RssChannelContentActivity.class);
				rssIntent.putExtra("channelInfo", channelInfo);
				startActivity(rssIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
				
				ActionLogger.useSubscribe(context);
			}
		} else {
			// This site is matched before the login check, so it opens even for a tile that needs
			// login, and it returns early after logging its own openApp call.
			if (channelInfo.getId().equals(context.getString(R.string.site_id_best_library))) {
					Intent intent = new Intent(context, BestBeatifulLibActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
					ActionLogger.openApp(channelInfo.getId());
				return;
			} 

			// A true result from requireLogin means the login flow took over, so the tap goes no
			// further.
			if (channelInfo.getNeedLogin() == 1 && loginChecker != null) {
				if (loginChecker.requireLogin(getActivity())) {
					return;
				}
			}
			if (channelInfo.getId().equals(context.getString(R.string.site_id_local_library_search))) {
				openOpacPage(channelInfo);
				ActionLogger.openLibraryCollection(context);
			} else if (channelInfo.getId().equals(context.getString(R.string.site_id_scholarship))) {
				Intent intent = new Intent(context, ResourceChannelActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
				
				
				ActionLogger.openAcademicResource(context);
			} else if (channelInfo.getId().equals(context.getString(R.string.site_id_my_bookshelf))) {
				Intent intent = new Intent(context, BookShelf.class);
				intent.putExtra("title", channelInfo.getTitle());
				startActivity(intent);
				ActionLogger.openBookshelf(context);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			} else if (channelInfo.getId().equals(context.getString(R.string.site_id_my_newspaper))) {
				Intent webAppIntent = new Intent(context, MyNewspapers.class);
				startActivity(webAppIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			} else if (channelInfo.getId().equals(context.getString(R.string.site_id_my_video))) {
				Intent webAppIntent = new Intent(context, MyVideos.class);
				startActivity(webAppIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			} else if (channelInfo.getId().equals(context.getString(R.string.site_id_my_audio))) {
				Intent intent = new Intent(context, MyAudios.class);
				startActivity(intent);
				
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			} else if (channelInfo.getId().equals(context.getString(R.string.site_id_open_course))) {
				Intent intent = new Intent(context, OpenCourseActivity.class);
				startActivity(intent);
				
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			} else if (channelInfo.getId().equals(context.getString(R.string.site_id_tittle_video))) {
				Intent intent = new Intent(context, TittleVideoActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			} else {
				Intent webAppIntent = new Intent(context, WebAppWebViewer.class);
				webAppIntent.putExtra("url", channelInfo.getUrl());
				webAppIntent.putExtra("title", channelInfo.getTitle());
				webAppIntent.putExtra("useClientTool", channelInfo.getUseClientTool());
				startActivity(webAppIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			}
			// Logged once for every app branch below the login check, whichever screen was opened.
			ActionLogger.openApp(channelInfo.getId());
		}
	}

	
	/**
	 * The index must be within rssChannels; after a load, the last index holds the null add tile.
	 */
	protected RssChannelInfo getChannel(int index) {
		return rssChannels.get(index);
	}
	

	
	@Override
	public void refresh() {

	}

	
	/**
	 * Opens the tile's catalogue URL in the web viewer with the client tool flag forced to 1,
	 * started from the activity with opacRequestCode. An empty URL is logged and reported with a
	 * toast instead.
	 */
	public void openOpacPage(RssChannelInfo opacInfo) {
		Intent opacIntent = new Intent(context, WebAppWebViewer.class);
		String url = opacInfo.getUrl();
		if(!StringUtil.isEmpty(url)){
			opacIntent.putExtra("url", url);
			opacIntent.putExtra("title", opacInfo.getTitle());
			opacIntent.putExtra("useClientTool", 1);
			getActivity().startActivityForResult(opacIntent, opacRequestCode);
			
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		}else{
			Logger.error(tag, "current school opac url is null");
			ToastUtil.showToast(context, "馆藏查询链接获取失败，请重新登录或联系客服人员");
		}
	}
	
	/**
	 * Clearing at load start lets the progress callbacks rebuild the list from scratch inside the
	 * same instance the adapter holds.
	 */
	@Override
	public void onPreExecute() {
        rssChannels.clear();
	}

	@Override
	public void onUpdateProgress(Object progress) {
		addChannel((RssCollectionsInfo) progress);
	}
	
	/**
	 * The list size before the add is the new tile's index, so its icon is fetched at once only
	 * when that index falls on the page now shown; tiles on other pages wait for onPageSelected.
	 * The raw collection info is passed along so loadChannelIcon can also back up the site cover.
	 */
	protected void addChannel(RssCollectionsInfo info){
		RssChannelInfo rssChannelInfo = DocumentConverter.toChannelInfo(info);
		if (vpSubscriptions.getPageOfChild(rssChannels.size()) == vpSubscriptions.getCurScreen()) {
			loadChannelIcon(info, rssChannelInfo);
		}
		rssChannels.add(rssChannelInfo);
	}
	
	/**
	 * Appends the null add tile after the loaded channels, then releases the adapter once the list
	 * is complete.
	 */
	@Override
	public void onPostExecute(Object result) {
		rssChannels.add(null);
		
		rssChannelGridAdapter.release();
	}

	
	/**
	 * Clicks while paused are dropped. The scanner is gated by loginChecker when one is set and
	 * starts for result with request code 991, which onActivityResult matches. Cancel, search and
	 * the two text views belong to the ISBN overlay and each closes it. The setting button only
	 * forwards to the host activity's refresh.
	 */
	@Override
	public void onClick(View v) {
		if(paused){
			return;
		}
		int id = v.getId();
		if (id == R.id.ibtnAdd) {
			openResourceCenter();
		} else if (id == R.id.btnDone) {
			setEditMode(false);
		}  else if (id == R.id.ibtnScanner) {
			if (loginChecker != null) {
				if (loginChecker.requireLogin(getActivity())) {
					return;
				}
			}
			Intent intent = new Intent(context, CaptureActivity2.class);
			intent.putExtra("use_defualt_isbn_activity", true);
			getActivity().startActivityForResult(intent, 991);
			getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
		} else if (id == R.id.btnCancel) {
			setIsbnInputVisible(false);
		} else if (id == R.id.btnSearch) {
			searchIsbn();
		} else if (id == R.id.tvTop) {
			setIsbnInputVisible(false);
		} else if (id == R.id.tvBottom) {
			setIsbnInputVisible(false);
		} else if (id == R.id.ibtnSetting) {
			
			if (activityListener != null) {
				activityListener.refresh();
			}
		} else if (id == R.id.btnHome) {
			/**
			 * 返回首页模版
			 */
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
		} 
	}
	
	
	/**
	 * activityListener stays null unless the host activity implements Refreshable, and in that
	 * case the setting button does nothing.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof Refreshable) {
			activityListener = (Refreshable)activity;
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		activityListener = null;
	}
	
	
	/**
	 * Any scanned ISBN in the result is handled first. The inputIsbn flag marks a choice of manual
	 * entry, so the overlay is shown empty and focused, and a delayed task is scheduled.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 991 && data != null) {
			boolean historyCancel = data.getBooleanExtra("inputIsbn", false);
			handleCaptureResult(data);
			if (historyCancel) {
				setIsbnInputVisible(true);
				isbnEdit.setText("");
				isbnEdit.requestFocus();
				scheduleDelayedFocus();
				ActionLogger.scanBarcodeManual(context);
			}
		} 
	}

	/**
	 * A CaptureIsbn extra, when present, is handed on to the ISBN loading screen; intents without
	 * it are ignored.
	 */
	private void handleCaptureResult(Intent data) {
		String isbn = data.getStringExtra("CaptureIsbn");
		if (isbn != null) {
			Intent intent = new Intent(context, CaptureISBNLoading.class);
			intent.putExtra("CaptureIsbn", isbn);
			startActivity(intent);
			ActionLogger.scanBarcode(context);
		}
	}
	
	/**
	 * Runs ShowKeyboardTask on a new Timer's thread 300 ms after the call.
	 */
	private void scheduleDelayedFocus() {
		new Timer().schedule(new ShowKeyboardTask(this), 300L);
	}
	
	/**
	 * Visibility changes at once and the fade only animates it. Hiding also closes the soft
	 * keyboard tied to the ISBN field while the input method is active.
	 */
	private void setIsbnInputVisible(boolean visible) {
		if (visible) {
			if (fadeInAnimation == null) {
				fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_in);
			}
			isbnInputView.setVisibility(android.view.View.VISIBLE);
			isbnInputView.startAnimation(fadeInAnimation);
		} else {
			if (fadeOutAnimation == null) {
				fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_out);
			}
			isbnInputView.setVisibility(android.view.View.GONE);
			isbnInputView.startAnimation(fadeOutAnimation);

			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm.isActive()) {
				imm.hideSoftInputFromWindow(isbnEdit.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * An empty field shows a prompt and keeps the overlay open. Otherwise the overlay closes and
	 * the typed text is sent as the CaptureIsbn extra, the same extra a scan result uses.
	 */
	final void searchIsbn() {
		String isbn = isbnEdit.getText().toString();
		if (StringUtil.isEmpty(isbn)) {
			ToastUtil.showToast(context, "请输入ISBN号");
		} else {
			setIsbnInputVisible(false);
			Intent intent = new Intent(context, CaptureISBNLoading.class);
			intent.putExtra("CaptureIsbn", isbn);
			startActivity(intent);
		}
	}
	
	
	/**
	 * Without a network connection the resource center is not opened and a toast is shown instead.
	 */
	public void openResourceCenter(){
		if (NetworkUtils.isNetworkAvailable(context)) {
			Intent intent = new Intent(context, ContentCenterResourceActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		} else {
			ToastUtil.showNoNetworkToast(context);
		}
	}
	
	/**
	 * Entering edit mode swaps the bottom toolbar for the done button and shows the pager's drag
	 * background; leaving it reverses each step.
	 */
	private void setEditMode(boolean isEditMode) {
		rssChannelGridAdapter.setEditMode(isEditMode);
		rssChannelGridAdapter.release();
		setDoneButtonVisible(isEditMode);
		setBottomBarVisible(!isEditMode);
		vpSubscriptions.setDragBackgroundVisible(isEditMode);
	}
	
	/**
	 * Acts only when the current visibility differs from the requested one, so repeated calls
	 * never restart the animation.
	 */
	private void setDoneButtonVisible(boolean isEditMode) {
		if (isEditMode && doneButton.getVisibility() != android.view.View.VISIBLE) {
			doneButton.setVisibility(android.view.View.VISIBLE);
			doneButton.startAnimation(slideInAnimation);
		} else if (!isEditMode && doneButton.getVisibility() != android.view.View.GONE) {
			slideOutAnimation.setAnimationListener(new HideViewListener(this));
			doneButton.startAnimation(slideOutAnimation);
		}
	}
	
	/**
	 * Uses the same visibility guard as the done button and sets its own HideOverlayListener on
	 * the shared slide-out animation before starting it.
	 */
	private void setBottomBarVisible(boolean visible) {
		if (visible && bottomToolBar.getVisibility() != android.view.View.VISIBLE) {
			bottomToolBar.setVisibility(android.view.View.VISIBLE);
			bottomToolBar.startAnimation(slideInAnimation);
		} else if (!visible && bottomToolBar.getVisibility() != android.view.View.GONE) {
			slideOutAnimation.setAnimationListener(new HideOverlayListener(this));
			bottomToolBar.startAnimation(slideOutAnimation);
		}
	}
	
	//每次显示一个rss的时候启动一个线程去更新这个rss
	public void loadChannelIcon(RssCollectionsInfo channel, RssChannelInfo info) {
		// A null entry, such as the add tile, has no icon to load.
		if(info == null){
			return;
		}
		String channelId = info.getId();
		String channelIconUrl = null;
		// Types 3, 2, 0 and 10 use the tile's logo URL when it is set. Type 4 returns here with no
		// icon, and any other type goes on to download with no URL.
		if( info.getResourceType() == 3 ||
			info.getResourceType() == 2 ||
			info.getResourceType() == 0 ||
			info.getResourceType() == 10){
			if(!StringUtil.isEmpty(info.getLogoUrl())){
				channelIconUrl = info.getLogoUrl();
			}
		}
		else if(info.getResourceType() == 4){
			return;
		}
		
		// Ids with the fixed-site prefix get neither a cover backup nor an icon download.
		if(channelId.startsWith(context.getString(R.string.fixed_site_id_header))){
			return;
		}
		
		// The site cover is backed up only when called from addChannel with its source info, and
		// never in text-only mode. onPageSelected passes null, so it only fetches icons.
		if(channel !=null && !AppSettings.isTextOnlyMode(context)){
			CollectionsLoadTask.backUpSiteCover(channel);
		}
		
		// The cached cover is fetched again when it is missing or at least 24*60*60*1000 =
		// 86,400,000 ms old. For example, a file modified 25 hours ago is downloaded again, while
		// one from 23 hours ago is kept.
		String fileName = CachePaths.coverFile(channelId);
		
		File file = new File(fileName);
		if (!file.exists() || System.currentTimeMillis() - file.lastModified() >= 24 * 60 * 60 * 1000) {
			DownloadFileTask loadTask = new DownloadFileTask();
			loadTask.setListener(new RefreshTask(this));
			// The task always gets the id, the target path and a third URL argument, left empty
			// when no logo URL applies.
			if(channelIconUrl == null || channelIconUrl.equals("")){
				loadTask.execute(new String[] { channelId, fileName, ""});
			}else {
				loadTask.execute(new String[] { channelId, fileName, channelIconUrl});
			}
		}
	}

	/**
	 * Cancels a running load before saveChannelOrder reads rssChannels. releaseService detaches
	 * the cloud callback first, since Android does not call onServiceDisconnected on a normal
	 * unbind.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (rssChannelLoader != null) {
			if (!rssChannelLoader.isCancelled()) {
				rssChannelLoader.cancel(true);
			}
			rssChannelLoader = null;
		}
		
		saveChannelOrder();
		releaseService();
		
		// Unbinds both connections bound in onActivityCreated, and leaves the login manager.
		getActivity().unbindService(this);
		if(loginChecker != null) {
			loginChecker.removeListener(schoolSwitchListener);
		}
		if(schoolService != null) {
			schoolService.unregisterListener(schoolSwitchListener);
		}
		getActivity().unbindService(loginConnection);
		
		String m = "";
		String r = "";
		AppReporter.report(context, m, r);
	}
	
	/**
	 * Persists the current display order, skipping the null add tile, for the school and user read
	 * now from UserPrefs.
	 */
	private void saveChannelOrder(){
		List<String> orderedChannelIds = new ArrayList<String>();
		for(RssChannelInfo info : rssChannels){
			if(info != null){
				orderedChannelIds.add(info.getId());
			}
		}
		
		int schoolId = UserPrefs.getSchoolId(context);
		String userName = UserPrefs.getUsername(context);
		if(rssChannelCacheStore != null){
			rssChannelCacheStore.reorder(orderedChannelIds, schoolId, userName);
		}
	}
	
	/**
	 * Returns true when the call was used up by leaving edit mode or closing the ISBN overlay,
	 * checked in that order, and false when neither applied.
	 */
	@Override
	public boolean backToSchoolList() {
		boolean result = true;
		if (rssChannelGridAdapter.isEditMode()) {
			setEditMode(false);
		} else if (isbnInputView.getVisibility() == android.view.View.VISIBLE) {
			setIsbnInputVisible(false);
		} else {
			result = false;
		}
		
		return result;
	}

	/**
	 * Casts the binder to RssCloudBinder, registers a LoadListener for its events, and syncs at
	 * once if the user mode is logging in; onResume repeats that check after later identity
	 * changes.
	 */
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder service) {
		rssCloudBinder = (RssCloudBinder) service;
		if (rssCloudBinder != null) {
			rssCloudCallback = new LoadListener(this);
			rssCloudBinder.addListener(rssCloudCallback);
			if(UserPrefs.getMode(context) == UserPrefs.MODE_LOGGING_IN){
				rssCloudBinder.sync();
			}
		}
	}

	/**
	 * Runs UpdateCheckThread on its own thread rather than on the calling thread.
	 */
	final void checkUpdate() {
		UpdateCheckThread updateThread = new UpdateCheckThread(this);
		updateThread.start();
	}
	
	/**
	 * The installed version name is cut at its first space before it is compared. An empty, equal
	 * or ignored remote version is never treated as newer.
	 */
	private boolean hasNewVersion() {
		boolean result = false;
		String localVerName = null;
		try {
			localVerName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			String[] nameFlags = localVerName.split(" ");
			localVerName = nameFlags[0];
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		Logger.debug(tag, "Global.verName:" + Global.verName + ", local version:" + localVerName + 
					", ignore version:" + AppSettings.getIgnoredVersion(context));
		if (StringUtil.isEmpty(Global.verName)
			|| Global.verName.equals(localVerName)
			|| Global.verName.equals(AppSettings.getIgnoredVersion(context))) {
			return result;
		}
		
		// Compares dot-separated segments as ints. For example, "2.10" beats "2.9" because 10 > 9.
		// A segment that is not a number cannot be compared, so the version counts as not newer.
		String[] localVerSegments = localVerName.split("\\.");
		String[] newVerSegments = Global.verName.split("\\.");
		// Only as many segments as the shorter version has are compared one by one.
		int count = newVerSegments.length > localVerSegments.length ? localVerSegments.length : newVerSegments.length;
		boolean completed = false;
		try {
			for (int i = 0; i < count; i++) {
				if (Integer.parseInt(newVerSegments[i]) > Integer.parseInt(localVerSegments[i])) {
					result = true;
					completed = true;
					break;
				} else if (Integer.parseInt(newVerSegments[i]) < Integer.parseInt(localVerSegments[i])) {
					completed = true;
					break;
				}
			}
		} catch (NumberFormatException e) {
			return false;
		}
		
		// When every shared segment is equal, the version with more segments wins: "2.1.1" against
		// "2.1" matches 2 and 1, then 3 segments beat 2.
		if (!completed) {
			result = newVerSegments.length > localVerSegments.length;
		}
		
		return result;
	}
	
	
	/**
	 * Shows nothing unless a newer version exists and the fragment is not paused. The message is
	 * tip1, the version, a blank line, tip2 and the release notes from Global. The three buttons
	 * update, dismiss or ignore through listeners that each receive this fragment.
	 */
	final void showUpdateDialog() {
		if (!hasNewVersion()) {
			return;
		} else if (paused) {
			return;
		}

		final String ver = Global.verName;
		StringBuilder str = new StringBuilder(getString(R.string.update_tip1));
		str.append(ver).append('\n').append('\n');
		str.append(getString(R.string.update_tip2)).append('\n');
		str.append(Global.updateInfo);
		// 弹出对话框
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(getString(R.string.update_title)).setMessage(str.toString())
				.setPositiveButton(getString(R.string.update_ok), new UpdateOkClickListener(this))
				.setNegativeButton(getString(R.string.update_cancel), new DismissListener(this))
				.setNeutralButton(getString(R.string.update_ignore), new UpdateClickListener(this));
		dialog.create().show();
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Called when the service connection is lost, not on a normal unbind.
		releaseService();
	}
	
	/**
	 * Clears both fields only when both are set, so a second call, from onServiceDisconnected or
	 * onDestroy, does nothing.
	 */
	private void releaseService() {
		Logger.debug(tag, "onServiceDisconnected");
		if (rssCloudBinder != null && rssCloudCallback != null) {
			rssCloudBinder.removeListener(rssCloudCallback);
			rssCloudBinder = null;
			rssCloudCallback = null;
		}		
	}

	/**
	 * Lets the indicators move the pager straight to the given page.
	 */
	@Override
	public void scrollToPage(int page) {
		vpSubscriptions.setToScreen(page);
	}

	/**
	 * The page count is not stored by this fragment.
	 */
	@Override
	public void setPageCount(int pageCount) {

	}
	
	/**
	 * Returns the page last reported through onPageSelected, or 0 before any selection.
	 */
	@Override
	public int getCurrentPage() {
		return currentPage;
	}

}
