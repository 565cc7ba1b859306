/*
 * Shows one channel at a time of recommended library resources (books, chapters, journals,
 * newspapers, videos and theses), with a search bar, voice search and a category entry. Most
 * behaviour depends on currentChannel: which adapter the shared ListView shows, the search hint,
 * whether the category bar is visible, which search screen opens and what a list tap opens.
 * Channel data arrives either from a ResourceLoaderThread started by startLoadTask or from
 * resultCache, which is replayed through channelHandler messages. Covers missing from the bitmap
 * cache are fetched by ImageDownloadTask, and each fetch reports back through a ChannelNotifyTask
 * bound to its channel.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.core.WeiboPlatform;
import com.elnoren.core.util.StringUtil;
import com.elnoren.video.info.PlayListCallback;
import com.elnoren.video.parser.SearchResult;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.image.BitmapLoader;
import com.gartetor.image.ImageDownloadTask;
import com.gartetor.image.path.CachePaths;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.ScholarshipConfig;
import com.gartetor.scholarship.StringRes;
import com.gartetor.scholarship.document.BookInfo;
import com.gartetor.scholarship.document.JourCategoryInfo;
import com.gartetor.document.NPCategoryInfo;
import com.gartetor.scholarship.widget.SelectBar;
import com.gartetor.scholarship.widget.TabClickListener;
import com.gartetor.ui.SpeechActivity;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.widget.GestureRelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 资源频道
 */
public class ResourceChannelActivity extends WeiboPlatform implements
		View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
	// 频道的类型值
	public static final int TYPE_BOOK = ScholarshipConfig.CHANNEL_TYPES[0];
	/**
	 * Each channel value is read by position from ScholarshipConfig.CHANNEL_TYPES, so the order of
	 * that array decides which value stands for which channel. All code here compares against
	 * these constants with ==.
	 */
	public static final int TYPE_CHAPTER = ScholarshipConfig.CHANNEL_TYPES[1];
	public static final int TYPE_JOURNAL = ScholarshipConfig.CHANNEL_TYPES[2];
	public static final int TYPE_NEWSPAPER = ScholarshipConfig.CHANNEL_TYPES[3];
	public static final int TYPE_VIDEO = ScholarshipConfig.CHANNEL_TYPES[4];
	public static final int TYPE_THESIS = ScholarshipConfig.CHANNEL_TYPES[5];
	ProgressBar progressBar;
	/**
	 * Log tag used by loadVideoCategories.
	 */
	String tag = ResourceChannelActivity.class.getSimpleName();
	/**
	 * initGesture hands this container the GestureDetector, so swipes over the content reach
	 * ChannelSwitchTask.
	 */
	protected GestureRelativeLayout gestureContainer;
	SelectBar selectBar;
	/********** 顶部搜索按钮区 ***********************/
	protected EditText searchInput;// 搜索栏
	private ImageView searchButton;// 搜索按钮
	private ImageView clearButton;// 清除按钮
	private ImageView speakButton;// 语音搜索按钮
	private LinearLayout searchLayout;// 搜索布局
	private LinearLayout navigationLayout;// 分类布局
	/******* 列表显示区 ***********************/
	ListView listView;
	/**
	 * Backs videoAdapter; onItemClick reads a PlayListCallback from each map under the key
	 * "videoInfo".
	 */
	ArrayList<Map<String, Object>> videoList;// 视频
	/**
	 * Backs bookAdapter for every channel except video; each map holds a BookInfo under the key
	 * "hotBook".
	 */
	protected ArrayList<Map<String, Object>> hotBooks;// 图书

	protected ResourceListAdapter bookAdapter;
	VideoResultAdapter videoAdapter;

	/**
	 * Starts as the book channel and drives adapter choice, search target, hint and navigation
	 * visibility.
	 */
	int currentChannel = TYPE_BOOK;// 当前的频道编号
	protected boolean loading = false;
	protected int currentPage = 0;
	protected boolean allLoaded = false;
	/**
	 * Filled only for chapter and thesis searches, where the encoded keyword is formatted into a
	 * URL template.
	 */
	String searchUrl;
	/**
	 * Only the most recent loader is kept; starting a new load or replaying the cache first marks
	 * the previous loader cancelled.
	 */
	protected ResourceLoaderThread loadTask;
	protected ResourceChannelHandler channelHandler;
	private Intent searchIntent;

	/**
	 * Keyed by the channel value turned into text with channel + "", as in loadChannelData.
	 */
	Map<String, ArrayList<Map<String, Object>>> resultCache;// 缓存频道与数据的对应，避免重复读取
	private GestureDetector gestureDetector;
	/**
	 * Set by search() and by the speech result, and written back into the search box in onResume.
	 */
	private String lastKeyword;

	@Override
	public void onClick(View v) {
		// Dispatch is by view id. Both the search icon and the whole search layout run search(),
		// while tapping the text field itself opens SearchChannelActivity instead.
		int id = v.getId();
		if (id == IdRes.ivSearch) {// 搜索
			search();
		} else if (id == IdRes.ivDelete) {
			searchInput.setText("");
		} else if (id == IdRes.ivSpeak) {// 语音搜索
			Intent intent = new Intent(this, SpeechActivity.class);
			// Request code 100 is matched in onActivityResult to pick up the spoken keyword.
			startActivityForResult(intent, 100);
		} else if (id == IdRes.etSearch) {// 搜索输入栏，弹出搜索频道列表
			openSearchChannel();
		} else if (id == IdRes.llSearch) {
			search();
		} else if (id == IdRes.llNavigation) {// 分类布局
			// Only the book, journal, video and newspaper channels add extras here.
			// updateNavigationVisibility hides this layout for the other channels.
			Intent intent = new Intent(ResourceChannelActivity.this,
					CategoryActivity.class);
			if (currentChannel == TYPE_BOOK) {
				intent.putExtra("title", "图书分类");
				intent.putExtra("channel", "book");
				intent.putExtra("cateUrl", ApiUrls.bookClassifyUrl);
				ActionLogger.browseBook(this);
			} else if (currentChannel == TYPE_JOURNAL) {
				intent.putExtra("title", "期刊分类");
				intent.putExtra("channel", "journal");
				intent.putExtra("cateUrl", ApiUrls.jourClassifyUrl);
				ActionLogger.browseJournal(this);
			} else if (currentChannel == TYPE_VIDEO) {
				intent.putExtra("title", "视频分类");
				intent.putExtra("channel", "video");
				intent.putExtra("cateUrl", ApiUrls.topicCateUrl);
				ActionLogger.browseVideo(this);
			} else if (currentChannel == TYPE_NEWSPAPER) {
				intent.putExtra("title", "报纸分类");
				intent.putExtra("channel", "newspaper");
				intent.putExtra("cateUrl", ApiUrls.newspaperClassifyUrl);
				ActionLogger.browseNewspaper(this);
			}
			startActivity(intent);
			overridePendingTransition(ResAnim.slide_in_right,
					ResAnim.scale_out_left);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initLayout must run before initViews because findViewById needs the content view.
		// initChannel only posts runnables to selectBar, and these run after onCreate returns, so
		// the lists, adapters and handler created below already exist when they run.
		super.onCreate(savedInstanceState);
		initLayout();
		initViews();
		speakButton.setOnClickListener(this);
		initChannel();
		fillSearchKeyword();

		hotBooks = new ArrayList<Map<String, Object>>();
		videoList = new ArrayList<Map<String, Object>>();
		resultCache = new HashMap<String, ArrayList<Map<String, Object>>>();
		// The handler must exist before the first loadChannelData call, because the cached path
		// sends messages to it.
		channelHandler = new ResourceChannelHandler(this);// 刷新界面的Handler，处理数据加载的结果
		bookAdapter = new ResourceListAdapter(getApplicationContext(), hotBooks);
		videoAdapter = new VideoResultAdapter(this, videoList);
		listView.setAdapter(bookAdapter);

		/*********** 设置各种监听器 *******************************************************************************/
		listView.setOnItemClickListener(this);
		searchButton.setOnClickListener(this);
		searchInput.setOnEditorActionListener(this);
		clearButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		navigationLayout.setOnClickListener(this);
		selectBar.setSelectedViewOnClickListener(selectBarListener);
		searchInput.setOnClickListener(this);

		/*********** 初始化手势和手势监听器 ***********************************************************************/
		initGesture();

		// resultCache was just created empty, so this call always takes the no-cache path and
		// starts a load thread for the book channel.
		loadChannelData(TYPE_BOOK, "http://m.library.example/apis/ird/reco.jspx?channel=book&start=&end=");
	}

	/**
	 * Uses the same "searchKeyWord" key that openSearchChannel sends and onBackPressed returns. A
	 * missing extra leaves the box untouched.
	 */
	private void fillSearchKeyword() {
		String searchKeyWord = this.getIntent()
				.getStringExtra("searchKeyWord");
		if (searchKeyWord != null)
			searchInput.setText(searchKeyWord);
	}

	/**
	 * A subclass that overrides this must set a layout with every id initViews looks up, because
	 * initViews casts each view and several are used right away.
	 */
	protected void initLayout() {
		setContentView(LayoutRes.resource_channel_new);
	}

	/**
	 * 根据Intent所带数据选择频道
	 */
	private void initChannel() {
		// A value of 0 means no channel was passed. In that case the bar is scrolled right, and a
		// ScrollTopRunnable runs 1000 ms later. Otherwise the given channel is selected once the
		// bar has been laid out.
		int channel = getIntent().getIntExtra("channel", 0);
		if (channel == 0) {// 未传入频道
			selectTab(View.FOCUS_RIGHT);
			selectBar.postDelayed(new ScrollTopRunnable(this), 1000);
		} else {// 传入了频道值
			selectBar.post(new SelectChannelRunnable(this, channel));
		}
		selectBar.setSmoothScrollingEnabled(true);
	}

	/**
	 * This is a linear scan in which a later match replaces an earlier one. A channel that is not
	 * found also returns 0, the same as the first entry. For example, if currentChannel equals
	 * CHANNEL_ORDER[4], the result is 4.
	 */
	final int indexOfChannel() {
		// 当前频道在频道顺序表中的索引，未找到时为0
		int index = 0;
		for (int i = 0; i < ScholarshipConfig.CHANNEL_ORDER.length; i++) {
			int channel = ScholarshipConfig.CHANNEL_ORDER[i];
			if (currentChannel == channel)
				index = i;
		}
		return index;
	}

	/**
	 * The scroll is posted rather than run directly, so it runs from the bar's message queue after
	 * pending layout work.
	 */
	private void selectTab(int direction) {
		selectBar.post(new ScrollToRunnable(this, direction));
	}

	private void initGesture() {
		gestureDetector = new GestureDetector(this, new ChannelSwitchTask(this,
				this));
		gestureContainer.setGestureDetector(gestureDetector);
	}

	/**
	 * The detector's return value is ignored, so the base class still handles every event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/**
	 * This field initializer runs when the activity is constructed, before onCreate registers it
	 * with selectBar.
	 */
	TabClickListener selectBarListener = new ResourceChannelListener(this);

	/**
	 * On a cache miss, a new loader thread is started with cateUrl. On a cache hit, cateUrl is
	 * ignored: any running loader is marked cancelled, then message 0 and then message 1 go to
	 * channelHandler, in that order. Message 1 carries the channel in arg1 and the cached list in
	 * obj.
	 */
	void loadChannelData(int channel, String cateUrl) {
		// 非视频频道时设置图书列表适配器的频道类型
		if (TYPE_VIDEO != channel) {
			bookAdapter.setChannelType(channel);
		}
		// 加载缓存
		if (!resultCache.containsKey(channel + ""))// 无缓存
		{
			startLoadTask(channel, false, cateUrl);
		} else {
			if (loadTask != null)
				loadTask.setCancelled(true);

			// 显示缓存
			channelHandler.obtainMessage(0)
					.sendToTarget();
			channelHandler
					.obtainMessage(1, channel,
							0, resultCache.get(channel + ""))
					.sendToTarget();
		}
	}

	private void initViews() {
		speakButton = (ImageView) findViewById(IdRes.ivSpeak);
		gestureContainer = (GestureRelativeLayout) findViewById(IdRes.grlContainer);
		searchInput = (EditText) findViewById(IdRes.etSearch);
		clearButton = (ImageView) findViewById(IdRes.ivDelete);
		searchButton = (ImageView) findViewById(IdRes.ivSearch);
		searchLayout = (LinearLayout) findViewById(IdRes.llSearch);

		// Visible at start, which matches the default book channel; updateNavigationVisibility
		// hides it for chapter and thesis channels.
		navigationLayout = (LinearLayout) findViewById(IdRes.llNavigation);
		navigationLayout.setVisibility(View.VISIBLE);
		selectBar = (SelectBar) findViewById(IdRes.selectBar);
		listView = (ListView) findViewById(IdRes.lvContent);
		listView.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(IdRes.pbWait);
	}

	/**
	 * Passes the current channel and the raw, unencoded text, then fades the new screen in while
	 * this one holds.
	 */
	private void openSearchChannel() {
		Intent intent = new Intent(this, SearchChannelActivity.class);
		intent.putExtra("channel", currentChannel);
		intent.putExtra("searchKeyWord", searchInput.getText().toString());
		startActivity(intent);
		overridePendingTransition(ResAnim.alpha_in, ResAnim.hold);
	}

	/**
	 * The previous thread is stopped only through its cancelled flag, not interrupted. A fresh
	 * thread object is created each time because a Java thread can be started only once.
	 */
	protected void startLoadTask(int channel, boolean needCover, String path) {
		if (loadTask != null)
			loadTask.setCancelled(true);
		loadTask = new ResourceLoaderThread(this, channel, needCover, path);
		loadTask.start();
	}

	/**
	 * Returns at once for a null or empty list. For each entry whose cover file is not already in
	 * the bitmap cache, a download starts. The loop ends at the first entry lacking the expected
	 * object, so later entries are not checked.
	 */
	void preloadCovers(List<Map<String, Object>> dataList, int channel) {
		if (dataList == null || dataList.size() == 0)
			return;
		if (channel == TYPE_VIDEO) {
			for (Map<String, Object> map : dataList) {
				PlayListCallback videoInfo = (PlayListCallback) map
						.get("videoInfo");
				if (videoInfo == null)
					break;
				if (BitmapLoader.getInstance().loadBitmap(
						CachePaths.resourcePath(videoInfo.getCoverName())) == null)
					downloadCover(videoInfo.getCoverUrl(), videoInfo.getCoverName(), channel);
			}
		} else {
			for (Map<String, Object> map : dataList) {
				BookInfo hotBook = (BookInfo) map
						.get("hotBook");
				if (hotBook == null)
					break;
				String coverName = null;
				// The cover file name depends on the channel: the book id, journal id or newspaper
				// id. For any other channel it stays null.
				if (channel == TYPE_BOOK)
					coverName = hotBook.getDxid();
				else if (channel == TYPE_JOURNAL)
					coverName = hotBook.getJournalId();
				else if (channel == TYPE_NEWSPAPER)
					coverName = hotBook.getNewspaperId();
				if (BitmapLoader.getInstance().loadBitmap(
						CachePaths.resourcePath(coverName)) == null)
					downloadCover(hotBook.getCoverUrl(), coverName, channel);
			}
		}
	}

	/**
	 * Parameters go in the order remote URL, then local cache path. The listener is tied to this
	 * channel so the finished download is reported for it.
	 */
	private void downloadCover(String coverUrl, String coverName, int channel) {
		ImageDownloadTask task = new ImageDownloadTask(getApplicationContext());
		task.setUseDirectUrl(true);
		task.setListener(new ChannelNotifyTask(this, channel));
		task.execute(new String[] { coverUrl, CachePaths.resourcePath(coverName) });
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// For the Enter key, only the key-up event counts, so one press triggers one search. The
		// method returns true for every action, so the event is always consumed.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT
				|| (event != null && event.getAction() == KeyEvent.ACTION_UP && event
				.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			search();
		}
		return true;
	}

	/**
	 * An empty box only shows a toast. Otherwise the keyword is remembered and percent-encoded in
	 * GBK; for example, a space becomes "+". If GBK were unsupported, encKeyword would stay null
	 * and be passed on as null.
	 */
	protected void search() {
		String keyword = searchInput.getText().toString();
		if (keyword == null || keyword.equals("")) {
			ToastUtil.showToast(this, "请输入搜索内容");
		} else {
			lastKeyword = keyword;
			String encKeyword = null;
			try {
				encKeyword = URLEncoder.encode(keyword, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			startSearch(encKeyword);

		}
	}

	/**
	 * Chapter and thesis searches format the encoded keyword into a URL template. Book and
	 * newspaper searches pass the encoded keyword itself as "searchPath". Journal searches add
	 * "type" 0. Video searches send it as "keywords" and use no slide animation helper.
	 */
	private void startSearch(String searchPath) {
		if (currentChannel == TYPE_CHAPTER) {
			searchIntent = new Intent(this, SearchChapterActivity.class);
			searchUrl = String.format(ApiUrls.qwSearchUrl, searchPath);
			startActivityWithSearchPath(searchIntent, searchUrl);
			ActionLogger.searchChapter(this);
		} else if (currentChannel == TYPE_BOOK) {
			searchIntent = new Intent(this, SearchBookActivity.class);
			startActivityWithSearchPath(searchIntent, searchPath);
			ActionLogger.searchBook(this);
		} else if (currentChannel == TYPE_JOURNAL) {
			searchIntent = new Intent(this, SearchJournalActivity.class);
			searchIntent.putExtra("searchPath", searchPath);
			searchIntent.putExtra("type", 0);
			startActivity(searchIntent);
			overridePendingTransition(ResAnim.slide_in_right,
					ResAnim.scale_out_left);
			ActionLogger.searchJournal(this);
		} else if (currentChannel == TYPE_NEWSPAPER) {
			searchIntent = new Intent(this, SearchNewspaperActivity.class);
			startActivityWithSearchPath(searchIntent, searchPath);
			ActionLogger.searchNewspaper(this);
		} else if (currentChannel == TYPE_THESIS) {
			searchIntent = new Intent(this, SearchThesisActivity.class);
			searchUrl = String.format(ApiUrls.thesisSearchUrl, searchPath);
			startActivityWithSearchPath(searchIntent, searchUrl);
			ActionLogger.searchDissertation(this);
		} else if (currentChannel == TYPE_VIDEO) {
			searchIntent = new Intent(this, SearchVideoActivity.class);
			searchIntent.putExtra("keywords", searchPath);
			startActivity(searchIntent);
			overridePendingTransition(ResAnim.slide_in_right,
					ResAnim.scale_out_left);
			ActionLogger.searchVideo(this);
		}
	}

	/**
	 * Setting a new adapter already redraws the list, so notifyDataSetChanged is only needed when
	 * the right adapter is already attached.
	 */
	final void refreshAdapter() {
		if (currentChannel == TYPE_VIDEO) {
			if (listView.getAdapter() != videoAdapter)
				listView.setAdapter(videoAdapter);
			else
				videoAdapter.notifyDataSetChanged();
		} else {
			if (listView.getAdapter() != bookAdapter)
				listView.setAdapter(bookAdapter);
			else
				bookAdapter.notifyDataSetChanged();
		}
	}
	
	private void startActivityWithSearchPath(Intent intent, String searchPath) {
		intent.putExtra("searchPath", searchPath);
		startActivity(intent);
		overridePendingTransition(ResAnim.slide_in_right,
				ResAnim.scale_out_left);
	}

	/**
	 * Each branch checks that position is inside the list it reads from before using it. Video
	 * taps are handled first, using videoList.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (currentChannel == TYPE_VIDEO) {// 打开播放界面
			if (videoList != null && videoList.size() > position) {
				PlayListCallback videoInfo = (PlayListCallback) videoList.get(
						position).get("videoInfo");
				Intent intent = new Intent(this, SsvideoPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SeriesInfo", videoInfo);
				bundle.putInt("videoType", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				ActionLogger.playVideoOnline(this);
			}
		} else {
			if (hotBooks != null && hotBooks.size() > position) {

				Map<String, Object> map = hotBooks.get(position);
				BookInfo book = (BookInfo) map
						.get("hotBook");
				// For a book, dxNumberUrl prefers the book's own dxid. If that is empty, it falls
				// back to the "dxNumber" parameter of the detail URL. The variable d is reused: it
				// starts as the detail URL, then becomes its "d" parameter, or "" when there is no
				// detail URL.
				if (currentChannel == TYPE_BOOK) {
					SearchResultInfo book2 = new SearchResultInfo();
					book2.setTitle(book.getTitle());
					book2.setAuthor(book.getAuthor());
					book2.setIsbn(book.getIsbn());
					// 封面
					book2.setCoverUrl(book.getCoverUrl());
					book2.setSsnum(book.getSsnum());
					book2.setDxid(book.getDxid());

					String dxNumberUrl = book.getDxid();
					String d = book.getDetailUrl();
					if (!StringUtil.isEmpty(d)) {

						List<NameValuePair> list = NetworkUtils.parseUrlParams(d);
						dxNumberUrl = StringUtil.isEmpty(dxNumberUrl) ? NetworkUtils
								.getParamValue(list, "dxNumber") : dxNumberUrl;
						d = NetworkUtils.getParamValue(list, "d");
					} else d = "";

					Intent intent = new Intent(this, BookDetailActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("searchResultInfo", book2);
					intent.putExtra("dxNumberUrl", dxNumberUrl);
					intent.putExtra("d", d);
					startActivity(intent);
					overridePendingTransition(ResAnim.slide_in_right,
							ResAnim.scale_out_left);
				} else if (currentChannel == TYPE_JOURNAL) {
					// BookInfo fields are copied one by one into the journal category type, so the
					// detail screen gets the same title, cover, ISSN and period.
					JourCategoryInfo jourCategoryInfo = new JourCategoryInfo();
					jourCategoryInfo.setId(book.getJournalId());
					jourCategoryInfo.setSummary(book.getSummary());
					jourCategoryInfo.setSource(book.getSource());
					jourCategoryInfo.setName(book.getTitle());
					jourCategoryInfo.setCoverUrl(book.getCoverUrl());
					jourCategoryInfo.setIssn(book.getIssn());
					jourCategoryInfo.setPeriod(book.getPeriod());

					Intent intent = new Intent(this,
							JourOneCategoryInfoActivity.class);
					intent.putExtra("jourCateInfo", jourCategoryInfo);
					startActivity(intent);
					overridePendingTransition(ResAnim.slide_in_right,
							ResAnim.scale_out_left);
				} else if (currentChannel == TYPE_NEWSPAPER) {
					// This is the same copy for newspapers, except that the period is stored as
					// the publish cycle.
					NPCategoryInfo npCateInfo = new NPCategoryInfo();
					npCateInfo.setId(book.getNewspaperId());
					npCateInfo.setName(book.getTitle());
					npCateInfo.setSummary(book.getSummary());
					npCateInfo.setCoverUrl(book.getCoverUrl());
					npCateInfo.setSource(book.getSource());
					npCateInfo.setIssn(book.getIssn());
					npCateInfo.setPublishCycle(book.getPeriod());

					Intent intent = new Intent(this,
							NewspaperOneCategoryInfoActivity.class);
					intent.putExtra("npCategoryInfo", npCateInfo);
					startActivity(intent);
					overridePendingTransition(ResAnim.slide_in_right,
							ResAnim.scale_out_left);
				} else if (currentChannel == TYPE_VIDEO) {
					PlayListCallback videoInfo = (PlayListCallback) map
							.get("videoInfo");
					Intent intent = new Intent(this,
							SsvideoPlayerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("SeriesInfo", videoInfo);
					bundle.putInt("videoType", 1);
					intent.putExtras(bundle);
					startActivity(intent);
					ActionLogger.playVideoOnline(this);
				}
			}
		}
	}

	/**
	 * 获取视频分类数据
	 */
	final ArrayList<PlayListCallback> loadVideoCategories(String cateUrl) {
		// A list is returned only when status is 0. Any other status, any exception, or a null
		// series list gives null. Non-zero statuses are only logged, as -1, 1, 2 or any other
		// value.
		ArrayList<PlayListCallback> serieslist = null;
		try {
			Log.d(tag, "get-CategoryName");
			SearchResult result = new SearchResult();
			result.load(cateUrl);// 获得数据
			// 检测加载的数据是否可用
			int status = result.getStatus();
			if (status != 0) {
				if (status == -1) {
					Log.d(tag, "初始化失败！-get-CategoryName" + cateUrl);
				} else if (status == 1) {
					Log.d(tag, "下载失败！-get-CategoryName" + cateUrl);
				} else if (status == 2) {
					Log.d(tag, "数据长度为0-get-CategoryName" + cateUrl);
				} else {
					Log.d(tag, "解析失败！-get-CategoryName" + cateUrl);
				}
			} else {
				serieslist = result.getSeriesList();
				if (serieslist != null) {
					int length = serieslist.size();
					Log.d(tag, "get-CategoryName serListCate length is:"
							+ length);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serieslist;
	}

	@Override
	public void onBackPressed() {
		// setResult must come before super.onBackPressed, which finishes the activity and delivers
		// the result with the current search text.
		Intent intent = new Intent();
		intent.putExtra("searchKeyWord", searchInput.getText().toString());
		setResult(RESULT_OK, intent);
		overridePendingTransition(ResAnim.scale_in_left,
				ResAnim.slide_out_right);
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with initStatistics in onResume, so each visible period opens and closes one
		// statistics session.
		ActionLogger.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActionLogger.initStatistics(this);

		// Puts the last searched or spoken keyword back into the box; an empty or null keyword
		// leaves the text unchanged.
		if ((lastKeyword != null) && (!lastKeyword.equals(""))
				&& (searchInput != null))
			searchInput.setText(lastKeyword);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the speech request (100) with an OK result and data is handled here. The spoken
		// text replaces the box contents and opens the search channel screen directly.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			lastKeyword = data.getStringExtra("result");
			searchInput.setText(lastKeyword);
			openSearchChannel();
		}
	}

	private void updateNavigationVisibility() {
		// These are the same four channels for which onClick fills the category screen's extras.
		if (currentChannel == TYPE_BOOK || currentChannel == TYPE_JOURNAL
				|| currentChannel == TYPE_VIDEO
				|| currentChannel == TYPE_NEWSPAPER) {
			navigationLayout.setVisibility(View.VISIBLE);
		} else {
			navigationLayout.setVisibility(View.GONE);
		}
	}
	
	private int getSearchHintResId() {
		// Stays 0 if currentChannel matches none of the six channel types.
		int searchHintRes = 0;
		if (currentChannel == TYPE_CHAPTER)
			searchHintRes = StringRes.please_input_chapter_keyword;
		else if (currentChannel == TYPE_BOOK)
			searchHintRes = StringRes.please_input_book_keyword;
		else if (currentChannel == TYPE_JOURNAL)
			searchHintRes = StringRes.please_input_journal_keyword;
		else if (currentChannel == TYPE_NEWSPAPER)
			searchHintRes = StringRes.please_input_newspaper_keyword;
		else if (currentChannel == TYPE_VIDEO)
			searchHintRes = StringRes.please_input_video_keyword;
		else if (currentChannel == TYPE_THESIS)
			searchHintRes = StringRes.please_input_thesis_keyword;
		
		return searchHintRes;
	}
	
	/**
	 * Channels at order index 0 to 3 scroll the tab bar left, and the rest scroll it right; for
	 * example, index 4 gives FOCUS_RIGHT. The hint and navigation bar are then updated for the
	 * current channel.
	 */
	final void updateSearchHint() {
		// 前几个频道靠左，其余靠右
		if (indexOfChannel() <= 3)
			selectTab(View.FOCUS_LEFT);
		else
			selectTab(View.FOCUS_RIGHT);

		searchInput.setHint(getSearchHintResId());
		updateNavigationVisibility();
	}

}
