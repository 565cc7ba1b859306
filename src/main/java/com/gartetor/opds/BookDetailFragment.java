/*
 * Shows the detail screen for one OPDS book. It first fills the title, author, date, publisher,
 * introduction and cover from the SearchResultInfo in the fragment arguments. It then posts the
 * BookDetailUrlInfo argument to a ResultMessageHandler; onUrlInfosLoaded takes the resulting url
 * list, fills fields the search result left empty from fallbackInfo, and decides which of the read
 * and download buttons appear. Downloads go through a BookDownloadManager with a
 * BookDownloadListener2, and shelfDao decides whether the download button reads as done, in
 * progress or available. Favorites are toggled by FavoriteSaveTask, whose listener updates the
 * collect button.
 */
package com.gartetor.opds;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.reader.note.FileUtil;
import com.elnoren.core.util.StringUtil;
import com.elnoren.download.manager.BookDownloadManager;
import com.elnoren.other.config.BookFiles;
import com.elnoren.other.config.Config;
import com.elnoren.other.dao.BookShelfDao;
import com.elnoren.other.dao.SqliteShelfDao;
import com.elnoren.other.document.Book;
import com.elnoren.pathserver.PathResponse;
import com.elnoren.pathserver.PathResultHandler;
import com.elnoren.util.HashUtil;
import com.gartetor.ApiUrls;
import com.gartetor.R;
import com.gartetor.database.BookRecordDao;
import com.gartetor.database.FavoriteDao;
import com.gartetor.database.OpdsLoginDao;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.BookRecord;
import com.gartetor.document.OpdsLoginInfo;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.Logger;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.helper.UrlValidator;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.ImageDownloadTask;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.FavoriteSaveTask;
import com.gartetor.scholarship.ui.BookReviewActivity;
import com.gartetor.school.UserPrefs;
import com.gartetor.weibo.WeiboConfig;
import com.gartetor.weibo.WeiboShareActivity;
import com.gartetor.widget.GestureRelativeLayout;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;

public class BookDetailFragment extends RoboFragment implements View.OnClickListener{

	private String tag = BookDetailFragment.class.getSimpleName();

	private View rootView;
	private GestureRelativeLayout gestureContainer;
	private GestureDetector gestureDetector;

	private TextView titleView;
	private TextView authorView;
	private TextView dateView;
	private TextView isbnView;
	private TextView pagesView;
	private TextView contentDataView;
	ImageView coverView;
	private LinearLayout readImageLayout;
	LinearLayout downloadLayout;
	TextView downloadText;	
	private LinearLayout contentLayout;
	ProgressBar progressBar;
	
	private ImageView backButton;
	private ImageView shareButton;
	private ImageView collectButton;
	private ImageView reviewButton;	

	Context context;
	private PathResultHandler resultHandler;
	BitmapMemoryCache imageCache;
	ProgressDialog progressDialog;

	private FavoriteDao favoriteDao;
	/**
	 * Whether favoriteDao holds bookId. It is read in onUrlInfosLoaded, updated by
	 * setCollectedState, and decides in onClick whether a collect click removes or adds.
	 */
	private boolean collected = false;

	/**
	 * Created in onActivityCreated and released in onDestroy, so it exists only between those two
	 * calls.
	 */
	private BookDownloadManager downloadManager;
	/**
	 * Built in the constructor so the same receiver object is registered in onActivityCreated and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver downloadReceiver;
	
	@Inject
	public SharedPreferences preferences;
	
	@Inject
	public BookShelfDao shelfDao;
	
	@Inject @Named("uniqueId")
	public String uniqueId;
	
    /**
     * Collects every list given to onUrlInfosLoaded; only its first entry becomes detailUrlInfo.
     */
    private List<BookDetailUrlInfo> urlInfos;
	/**
	 * Starts as an empty object from initData, so the review branch of onClick can call its
	 * getters before any url info arrives.
	 */
	private BookDetailUrlInfo detailUrlInfo;
	private SearchResultInfo searchResultInfo;
	/**
	 * An empty SearchResultInfo from initData; onUrlInfosLoaded takes author, ISBN, introduction
	 * and ssnum from it only where the search result or fields lack them.
	 */
	private SearchResultInfo fallbackInfo;

	private OpdsLoginDao loginInfoLoader;

	/**
	 * Must be a numeric string, because onResume, updateDownloadState and prepareBookFile parse it
	 * as an int and a non-numeric value throws NumberFormatException. It comes from the search
	 * result's ssnum, else fallbackInfo, else the ssid parameter of the download url.
	 */
	String ssid = null;
	/**
	 * Same ssnum as ssid at load time; used as the favorite key and, parsed as an int, for the
	 * cover cache path.
	 */
	private String bookId = null;
	private String pdzUrl;
	private String dxid;
	/**
	 * Holds the listener of the latest download started by addBookToShelf; onDestroy removes it
	 * from the manager under its book's ssid.
	 */
	private BookDownloadListener2 downloadListener;
    private BookRecordDao recordLogic;

    boolean loadEnabled = true;
    
    ResultMessageHandler dataHandler;

	/**
	 * The receiver is created here, before any lifecycle callback, so it is never null when
	 * registered or unregistered.
	 */
	public BookDetailFragment() {
		downloadReceiver = new DownloadStateReceiver(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.book_detail, null);
		return rootView;
	}
	
	@Override
	public void onStart() {		
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Reverses updateDownloadState: if the shelf no longer holds the book when the screen
		// returns, the download button becomes enabled and light blue again.
		if (!StringUtil.isEmpty(ssid) && !shelfDao.isExist(Integer.valueOf(ssid))) {
			downloadText.setText("下　　载");
			downloadLayout.setBackgroundResource(R.color.light_blue);
			downloadLayout.setEnabled(true);
		}
	}
	
	@Override
	public void onDestroy() {
		// loginInfoLoader is created lazily in addBookToShelf, so it stays null if no book was
		// added.
		if (loginInfoLoader != null) {
			loginInfoLoader.close();
		}
		
		//unregister receiver
		context.unregisterReceiver(downloadReceiver);
		
		//unregister downloadListener
		if (downloadListener != null) {
			// The listener was passed to download for a Book whose ssid gives this key, so removal
			// uses the same string form.
			String key = String.valueOf(downloadListener.book.ssid);
			downloadManager.removeListener(key, downloadListener);
		}
		
		//shut down the download manager
		downloadManager.release();
		
		super.onDestroy();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initData needs the context set in onAttach, findViews must run before
		// loadSearchResult and bindClickListeners use the views, and sendDetailInfo needs
		// dataHandler from initData.
		initData();
		findViews();//gather all necessary views at beginning
		loadSearchResult();
		initGestureDetector();
		bindClickListeners();
		resultHandler = new PathServerCallback(this).createHandler(context);
		sendDetailInfo();//insert book detail url information to handler, then handler will call method to handle the url 
		
		//register receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.superlib.opds.downloaded");
		context.registerReceiver(downloadReceiver, filter);
		
		//init downloadManager
		downloadManager = new BookDownloadManager();
		downloadManager.init(getActivity());
	}

	/**
	 * set book detail information
	 */
	protected void sendDetailInfo() {
		// The single argument is wrapped in a one-item list and sent as message 0. If the argument
		// is absent, the list holds one null element.
		Bundle arguments = getArguments();
		BookDetailUrlInfo bookDetailUrlInfo = (BookDetailUrlInfo) arguments.getParcelable(OpdsBookDetailActivity.BOOK_DETAIL_URL_INFO);
		List<BookDetailUrlInfo> detailUrlInfos = new ArrayList<BookDetailUrlInfo>();
		detailUrlInfos.add(bookDetailUrlInfo);
		dataHandler.obtainMessage(0, detailUrlInfos).sendToTarget();
	}

	/**
	 * Every button routes to onClick, which picks the action by view id.
	 */
	protected void bindClickListeners() {
		readImageLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		reviewButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
	}

	protected void initData() {		
		urlInfos = new ArrayList<BookDetailUrlInfo>();
		dataHandler = new ResultMessageHandler(this);	
		detailUrlInfo = new BookDetailUrlInfo();
		fallbackInfo = new SearchResultInfo();
		imageCache = BitmapMemoryCache.getInstance();
		recordLogic = BookRecordDao.getInstance(context);
		// Favorites are scoped to the user name currently stored in UserPrefs.
		favoriteDao = FavoriteDao.getInstance(context, UserPrefs.getUsername(context));
	}

	private void initGestureDetector() {
		// ActivityLaunchTask handles gestures; the container forwards its touch events to this
		// detector.
		gestureDetector = new GestureDetector(context, new ActivityLaunchTask(this, context));
		gestureContainer.setGestureDetector(gestureDetector);
	}
	
	/**
	 * gather all necessary views
	 */
	private void findViews() {		
		gestureContainer = (GestureRelativeLayout) rootView
				.findViewById(R.id.grlContainer);

		titleView = (TextView) rootView.findViewById(R.id.tvTitle);

		coverView = (ImageView) rootView.findViewById(R.id.ivCover); //book cover image
		authorView = (TextView) rootView.findViewById(R.id.tvAuthor);
		dateView = (TextView) rootView.findViewById(R.id.tvData);
		isbnView = (TextView) rootView.findViewById(R.id.tvIsbn);
		pagesView = (TextView) rootView.findViewById(R.id.tvPages);
		readImageLayout = (LinearLayout) rootView.findViewById(R.id.llReadImage);
		downloadLayout = (LinearLayout) rootView.findViewById(R.id.llDownload);// download button
		downloadText = (TextView) rootView.findViewById(R.id.tvDownload);
		
		rootView.findViewById(R.id.llButton2).setVisibility(View.GONE);
		
		contentDataView = (TextView) rootView.findViewById(R.id.tvContentData);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.llContent);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pbWait);
		View bottomView =  rootView.findViewById(R.id.bottom_bar);
		backButton = (ImageView) bottomView.findViewById(R.id.rss_read_back);
		collectButton = (ImageView) bottomView.findViewById(R.id.rss_read_collect);
		shareButton = (ImageView) bottomView.findViewById(R.id.rss_read_share);
		reviewButton = (ImageView) bottomView.findViewById(R.id.book_review);
	}

	protected void loadSearchResult() {
		// The collect button starts disabled; updateActionButtons re-enables it once url info has
		// been loaded.
		collectButton.setVisibility(View.GONE);
		collectButton.setEnabled(false);
		Bundle arguments = getArguments();
		searchResultInfo = (SearchResultInfo) arguments.getParcelable(OpdsBookDetailActivity.SEARCH_RESULT_INFO);

		// Without a search result the text views stay unset and the progress bar stays visible.
		if (searchResultInfo != null) {
			Logger.log(tag, "searchResultInfo:" + searchResultInfo.toString());
			ssid = searchResultInfo.getSsnum();
			bookId = searchResultInfo.getSsnum();
			titleView.setText(searchResultInfo.getTitle());
			authorView.setText(buildAuthorText());
			dateView.setText("日期：" + searchResultInfo.getYear());
			pagesView.setText("出版社：" + searchResultInfo.getPublisher());
			Log.d("wsg", "出版日期：" + searchResultInfo.getYear());
			Log.d("wsg", "出版社：" + searchResultInfo.getPublisher());
			contentLayout.setVisibility(View.VISIBLE);
			
			// The introduction is rendered as HTML; an empty one hides the whole content section.
			if (!StringUtil.isEmpty(searchResultInfo.getIntroduce())) {
				contentDataView.setText(Html.fromHtml(searchResultInfo.getIntroduce()));
			} else {
				contentLayout.setVisibility(View.GONE);
			}
			progressBar.setVisibility(View.GONE);
			
			loadCover();
		}
	}

	/**
	 * Uses the in-memory cache keyed by the cover file path for bookId; a hit shows the bitmap at
	 * once. A miss starts an ImageDownloadTask with the url and the same path, and CoverLoadTask
	 * receives that path. An invalid url shows the loading placeholder with no image.
	 */
	protected void loadCover() {
		String coverUrl = searchResultInfo.getCoverUrl();

		if (UrlValidator.isValidUrl(coverUrl)) {
			String path = CachePaths.coverImagePath(Integer.valueOf(bookId));
			Bitmap bmp = imageCache.get(path);
			if (bmp != null) {
				coverView.setImageBitmap(bmp);
				coverView.setBackgroundResource(R.drawable.book_cover_bg);
				return;
			}

			ImageDownloadTask imageDowloadTask = new ImageDownloadTask(context);
			imageDowloadTask.setListener(new CoverLoadTask(this, path));
			imageDowloadTask.execute(new String[] { coverUrl, CachePaths.coverImagePath(Integer.valueOf(bookId)) });
		} else {
			coverView.setBackgroundResource(R.drawable.opds_book_loading_cover);
			coverView.setImageDrawable(null);
		}
	}

	/**
	 * build authors
	 */
	private String buildAuthorText() {
		// Strips newlines and tabs and adds the "作者:" prefix unless the text already contains
		// "作者". For example "张三\n" becomes "作者:张三".
		String authorText = searchResultInfo.getAuthor().replaceAll("\n|\t", "");
		
		if (!authorText.contains("作者")) {
			return "作者:" + authorText;
		} else {
			return authorText;
		}
	}

	/**
	 * show the loaded detail url information
	 */
	void onUrlInfosLoaded(List<BookDetailUrlInfo> list) {
		progressBar.setVisibility(View.GONE);

		// appendUrlInfos copies the entries and then empties the caller's list.
		appendUrlInfos(list);		

		// The fallback fills only fields the search result left empty, and the view is made
		// visible because it may be hidden in the layout.
		if (StringUtil.isEmpty(searchResultInfo.getAuthor()) && !StringUtil.isEmpty(fallbackInfo.getAuthor())) {
			String authorText = "作者:" + fallbackInfo.getAuthor();
			authorView.setText(authorText);
			authorView.setVisibility(View.VISIBLE);
		}

		if (StringUtil.isEmpty(searchResultInfo.getIsbn()) && !StringUtil.isEmpty(fallbackInfo.getIsbn())) {
			String text = "ISBN:" + fallbackInfo.getIsbn();
			isbnView.setText(text);
			isbnView.setVisibility(View.VISIBLE);
		}

		if (StringUtil.isEmpty(pdzUrl) && !StringUtil.isEmpty(fallbackInfo.getIntroduce())) {
			pdzUrl = fallbackInfo.getIntroduce();
		}

		// Only a still-null ssid is replaced; an empty string is kept.
		if (ssid == null && fallbackInfo != null) {
			ssid = fallbackInfo.getSsnum();
		}

		collected = favoriteDao.exists(bookId);

		if (collected) {
			collectButton.setImageResource(R.drawable.rss_collected);
		} else {
			collectButton.setImageResource(R.drawable.rss_uncollected);
		}

		// Buttons are set only once some url info exists; with none they keep their layout
		// defaults.
		if (urlInfos.size() > 0) {
			detailUrlInfo = urlInfos.get(0);
			updateActionButtons();
		}
	}

	/**
	 * Acts only when the shelf already holds the book. A completed value of 1 shows "已下载",
	 * anything else shows "正在下载", and in both cases the button turns dark blue and is disabled;
	 * otherwise the button is left as it is.
	 */
	private void updateDownloadState() {
		Log.i("wsg", "SSID : " + ssid);
		
		if (!StringUtil.isEmpty(ssid) && shelfDao.isExist(Integer.parseInt(ssid))) {
			Book book = shelfDao.get(Integer.parseInt(ssid), SqliteShelfDao.BOOK_INFO_MAPPER);
			if (book.getCompleted() == 1) {
				downloadText.setText("已下载　");
			} else {
				downloadText.setText("正在下载");
			}
			downloadLayout.setBackgroundResource(R.color.dark_blue);
			downloadLayout.setEnabled(false);
		}
	}

	/**
	 * A book url takes precedence and shows download only. Without one, the read button appears
	 * for a read url, and the download button for a download url. Having neither hides both.
	 */
	private void updateActionButtons() {		
		if (detailUrlInfo != null) {
			if (detailUrlInfo.getBookUrl() != null && !detailUrlInfo.getBookUrl().equals("")) {
				updateDownloadState();
				readImageLayout.setVisibility(View.GONE);
				downloadLayout.setVisibility(View.VISIBLE);
			} else {
				if (detailUrlInfo.getReadUrl() != null && !detailUrlInfo.getReadUrl().equals("")) {
					readImageLayout.setVisibility(View.VISIBLE);
				}

				if (detailUrlInfo.getDownloadUrl() != null && !detailUrlInfo.getDownloadUrl().equals("")) {
					// When no ssid is known yet, it is taken from the decoded download url; a url
					// with query ssid=1234 gives ssid "1234".
					if (StringUtil.isEmpty(ssid)){
						String downloadUrl = NetworkUtils.decodeUrl(detailUrlInfo.getDownloadUrl());
						ssid = NetworkUtils.getUrlParam(downloadUrl, "ssid");			
					}
					updateDownloadState();
					downloadLayout.setVisibility(View.VISIBLE);
				} else if (detailUrlInfo.getReadUrl() == null || detailUrlInfo.getReadUrl().equals("")) {
					readImageLayout.setVisibility(View.GONE);
					downloadLayout.setVisibility(View.GONE);
				}
			}

			reviewButton.setVisibility(View.GONE);
			
			collectButton.setEnabled(true);
		}
	}

	/**
	 * An empty list is a no-op; otherwise entries move into urlInfos and the passed list is
	 * cleared.
	 */
	private void appendUrlInfos(List<BookDetailUrlInfo> list) {
		if (list.size() > 0) {
			urlInfos.addAll(list);
			list.clear();
		}
	}

	/**
	 * handle clicks
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llDownload) {
			downloadBook();
			// The download is logged after downloadBook returns, whether or not it started.
			ActionLogger.downloadBook(context);
		} else if (id == R.id.rss_read_share) {
			shareBook();
		} else if (id == R.id.rss_read_back) {
			((Activity) context).onBackPressed();
		} else if (id == R.id.book_review) {
			// 进入评论界面
			if (detailUrlInfo.getCommentUrl() != null && !detailUrlInfo.getCommentUrl().equals("")) {
				Intent intent = new Intent(context,
						BookReviewActivity.class);
				intent.putExtra("dxid", dxid);
				intent.putExtra("commentUrl", detailUrlInfo.getCommentUrl());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			}
		} else if (id == R.id.rss_read_collect) {
			if (collected) {
				removeFavorite(buildFavoriteInfo());
			} else {
				collectFavorite(buildFavoriteInfo());
			}
		}
	}

	private void removeFavorite(RssFavoriteInfo favoriteInfo) {
		// FavoriteSaveTask gets false here and true in collectFavorite. Each uses its own listener
		// class.
		FavoriteSaveTask saveTask = new FavoriteSaveTask(favoriteDao, false);
		saveTask.setListener(new UpdateTimestampTask(this));
		saveTask.execute(new RssFavoriteInfo[] { favoriteInfo });
	}

	private void collectFavorite(RssFavoriteInfo favoriteInfo) {
		FavoriteSaveTask saveTask = new FavoriteSaveTask(favoriteDao, true);
		saveTask.setListener(new UpdateTimestampForceTask(this));
		saveTask.execute(new RssFavoriteInfo[] { favoriteInfo });
	}

	/**
	 * Called with the task's result: true marks the book collected, false marks it not collected,
	 * and each case updates the icon and shows a toast.
	 */
	void setCollectedState(boolean result) {
		if (result) {
			collected = true;
			collectButton.setImageResource(R.drawable.rss_collected);
			ToastUtil.showToast(context, context.getString(R.string.message_add_to_favorite));
		} else {
			collected = false;
			collectButton.setImageResource(R.drawable.rss_uncollected);
			ToastUtil.showToast(context, context.getString(R.string.message_remove_from_favorite));
		}
	}

	private RssFavoriteInfo buildFavoriteInfo() {
		RssFavoriteInfo favoriteInfo = new RssFavoriteInfo();
		// bookId is stored in the title field and is all a removal needs; the remaining fields are
		// filled only when adding.
		favoriteInfo.setTitle(bookId);

 		if (!collected) {
			favoriteInfo.setAuthor(searchResultInfo.getTitle());
			favoriteInfo.setNote(searchResultInfo.getAuthor());
			favoriteInfo.setIsbn(searchResultInfo.getYear());
			favoriteInfo.setTag(searchResultInfo.getIsbn());
			favoriteInfo.setPublisher(searchResultInfo.getCoverUrl());
			favoriteInfo.setUrl(pdzUrl);
			favoriteInfo.setSourceName(searchResultInfo.getDetailUrl());
			favoriteInfo.setRemark(getArguments().getString(OpdsBookDetailActivity.EXTRA_SITE));
			// Favorite type 11 is set along with the creation time in milliseconds.
			favoriteInfo.setFavoriteType(11);
			favoriteInfo.setCreateTime(System.currentTimeMillis());
		}

		return favoriteInfo;
	}

	/**
	 * share book info, including name,image and so on
	 */
	public void shareBook() {
		Intent intent = new Intent(context, WeiboShareActivity.class);
		StringBuffer shareContent = new StringBuffer();
		
		// maxlength is the room left for the text before the share url. Each optional field is
		// appended, then cut back to editIndex if the text exceeds maxlength, so a field is either
		// kept whole or dropped.
		int editIndex = 140;
		String shareurl = WeiboConfig.apkUpdateUrl;
		int maxlength = 140 - shareurl.length();
		
		if (searchResultInfo != null) {
			if (!StringUtil.isEmpty(searchResultInfo.getTitle())) {
				shareContent.append("《").append(searchResultInfo.getTitle()).append("》");
				editIndex = shareContent.length();
				
				// A title that is too long is cut so that the text plus "...\n" equals maxlength.
				// With a 40-character url, maxlength is 100, and a 110-character title (112 with
				// brackets) is cut to 96 plus "...\n" for 100 characters.
				if (editIndex > maxlength) {
					if (maxlength >= 4) {
						shareContent.setLength(maxlength - 4);
						shareContent.append("...\n");
					}
				}
				
			}
			
			if (!StringUtil.isEmpty(searchResultInfo.getAuthor())) {
				shareContent.append(" 作者:").append(searchResultInfo.getAuthor());
				if (shareContent.length() > maxlength) {
					shareContent.setLength(editIndex);
				} else {
					editIndex = shareContent.length();
				}
			}
			
			if (!StringUtil.isEmpty(searchResultInfo.getPublisher())) {
				shareContent.append(" 出版社:").append(searchResultInfo.getPublisher());
				if (shareContent.length() > maxlength) {
					shareContent.setLength(editIndex);
				} else {
					editIndex = shareContent.length();
				}
			}
			
			if (!StringUtil.isEmpty(searchResultInfo.getYear())) {
				shareContent.append(" 出版日期:").append(searchResultInfo.getYear());
				if (shareContent.length() > maxlength) {
					shareContent.setLength(editIndex);
				} else {
					editIndex = shareContent.length();
				}
			}
			
			if (!StringUtil.isEmpty(searchResultInfo.getIsbn())) {
				shareContent.append(" ISBN:").append(searchResultInfo.getIsbn());
				if (shareContent.length() > maxlength) {
					shareContent.setLength(editIndex);
				} else {
					editIndex = shareContent.length();
				}
			}
			
			if (!StringUtil.isEmpty(searchResultInfo.getPages())) {
				shareContent.append(" 页数:").append(searchResultInfo.getPages());
				if(shareContent.length() > maxlength){
					shareContent.setLength(editIndex);
				}
			}
			
			if (!StringUtil.isEmpty(searchResultInfo.getCoverUrl())) {
				intent.putExtra("img", searchResultInfo.getCoverUrl());
			}
		}
		
		// The share url always ends the text, after a newline.
		shareContent.append("\n").append(shareurl);
		
		intent.putExtra("name", searchResultInfo.getTitle());
		intent.putExtra("url", searchResultInfo.getPdfUrl());
		intent.putExtra("content", shareContent.toString());
		
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	private void downloadBook() {
		// The search result is re-read from the arguments rather than taken from the
		// searchResultInfo field.
		Bundle arguments = getArguments();
		SearchResultInfo resultInfo = (SearchResultInfo) arguments.getParcelable(OpdsBookDetailActivity.SEARCH_RESULT_INFO);
		String suffix = null;
		
		String bookUrl = resultInfo.getPdfUrl();
		if (bookUrl != null) {
			// The suffix is everything from the last dot, for example ".epub" for a url ending in
			// book.epub, and Book.getBookType maps it to a type.
			int index = bookUrl.lastIndexOf('.');
			if (index > -1) {
				suffix = bookUrl.substring(index);
			}
		}
		
		int type = -1;
		if (suffix != null) {
			type = Book.getBookType(suffix);
		}
		
		// An unknown suffix falls back to the BOOK_TYPE argument, and a -1 there falls back to
		// type 1.
		if (type == -1) {
			type = getArguments().getInt(OpdsBookDetailActivity.BOOK_TYPE);
			if (type == -1) {
				type = 1;
			}
		}

		Log.i(tag, "download opds\n" 
				+ "title:" + resultInfo.getTitle() + "\n" 
				+ "bookUrl:" + resultInfo.getPdfUrl() + "\n" 
				+ "coverUrl:"	+ resultInfo.getCoverUrl() + "\n" 
				+ "type:" + type);
		String bookUrl2 = resultInfo.getPdfUrl();
		String coverUrl = resultInfo.getCoverUrl();

		Book book = new Book();
		// The shelf id is computed by HashUtil.hash from the cover and book urls, not taken from
		// the search result.
		book.setSsid(HashUtil.hash(coverUrl, bookUrl2));
		book.title = resultInfo.getTitle();
		book.bookProtocol = bookUrl2;
		book.bookType = type;
		book.cover = coverUrl;

		// The "already added" dialog appears only when addBookToShelf started a download, which
		// requires a non-zero ssid.
		if (addBookToShelf(book, bookUrl2)) {
			showAlreadyInShelfDialog(R.string.already_add_to_bookshelf);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 0 is handled. A non-OK result is forwarded to resultHandler with the
		// result code as the message. An OK result adds the remote book only for usestyle 2; other
		// styles do nothing.
		if (requestCode == 0) {
			if (resultCode != Activity.RESULT_OK) {
				resultHandler.sendEmptyMessage(resultCode);
			} else if (resultCode == Activity.RESULT_OK) {
				int flag = intent.getIntExtra("usestyle", -1);
				PathResponse response = (PathResponse) intent.getSerializableExtra("response");
				String bookProtocol = intent.getStringExtra("bookProtocal");
				switch (flag) {
				case 1:
					break;
				case 2:
					if (addRemoteBook(response, bookProtocol)) {
						showAlreadyInShelfDialog(R.string.already_add_to_bookshelf);
					}
					break;
				}
			}
		}

	}

	private void showAlreadyInShelfDialog(int messageRes) {
		// The dialog is built on the parent activity when there is one, else on this fragment's
		// activity.
		Context uiContext = ((Activity) context).getParent();
		if (uiContext == null) {
			uiContext = context;
		}

		new AlertDialog.Builder(uiContext)
			.setTitle(R.string.prompt)
			.setMessage(messageRes)
			.setPositiveButton(R.string.goto_bookshelf, new CancelDialogListener(this))
			.setNegativeButton(R.string.i_know, null).create().show();
	}

	final void openBookShelf() {
		Intent intent = new Intent(context, BookShelf.class);
		// CLEAR_TOP brings an existing BookShelf forward and closes the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	@SuppressWarnings("unused")
	private boolean addRemoteBook(PathResponse response, String bookProtocol) {
		boolean result = false;

		Book book = new Book();
		book.title = response.getTitle();
		book.author = response.getAuthor();
		book.ssid = StringUtil.toInt((Object) response.getSsid());
		book.publisher = response.getPublisher();
		book.publishdate = response.getPublishDate();
		book.pageNum = response.getPageCount();
		book.bookProtocol = bookProtocol;
		// The mime type "book/epubpdg" maps to book type 5; any other value, or none, maps to 0.
		if (response.getMimeType() != null && response.getMimeType().equals("book/epubpdg")) {
			book.bookType = 5;
		} else {
			book.bookType = 0;
		}
		String pdzUrl = response.getPdzUrl();

		// Nothing is recorded or added unless the response has a pdz url and a non-zero ssid.
		if (pdzUrl != null && book.ssid != 0) {
			try {
				// Only the last path segment is url-encoded in UTF-8, so a file name "a b.pdz"
				// becomes "a+b.pdz" while the directory part is kept as is.
				int index = pdzUrl.lastIndexOf('/');
				if (index > -1) {
					String protocol = pdzUrl.substring(0, index + 1);
					String fileName = pdzUrl.substring(index + 1);
					pdzUrl = protocol + URLEncoder.encode(fileName, "utf-8");
				}
				
				// The record links dxid, ssid and school id, and is inserted before the shelf add,
				// even if the add then fails.
				BookRecord remoteRecord = new BookRecord();
				remoteRecord.setDxid(dxid);
				remoteRecord.setSsid(String.valueOf(book.getSsid()));
				remoteRecord.setSchoolId(String.valueOf(UserPrefs.getSchoolId(context)));

				recordLogic.insert(remoteRecord);
				result = addBookToShelf(book, pdzUrl);
			} catch (IOException e) {
				// UnsupportedEncodingException is an IOException; it is logged and the method
				// returns false.
				Log.e(tag, "", e);
			}
		}

		return result;
	}

	private boolean addBookToShelf(Book book, String pdzUrl) {
		ActionLogger.addBook(context);
		// A zero ssid rejects the book without starting any download.
		if (book.ssid != 0) {
			if (loginInfoLoader == null) {
				loginInfoLoader = OpdsLoginDao.getInstance(context);
			}
			List<OpdsLoginInfo> loginInfoList = loginInfoLoader.getAll();
			// The static credentials are cleared first, so a book with no matching login downloads
			// without any credentials left over from an earlier book.
			Config.opdsUsername = null;
			Config.opdsPassword = null;
			for (OpdsLoginInfo loginInfo : loginInfoList) {
				// A login matches the book's host as OpdsSiteActivity matches it. When several
				// logins match, the last one sets the static credentials.
				if (OpdsSiteActivity.hostMatchesDomain(book.bookProtocol, loginInfo.getUrl())) {
					Config.opdsUsername = loginInfo.getUsername();
					Config.opdsPassword = loginInfo.getPassword();
				}
			}

			book.pdzUrl = pdzUrl;
			book.classify = preferences.getString("classify", null);
			// A new listener replaces the field, so onDestroy removes only the latest download's
			// listener.
			downloadListener = new BookDownloadListener2(this, book);

			downloadManager.download(book, shelfDao, downloadListener);
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * ssid must be numeric. If the book's cover file is missing, the cached cover is copied into
	 * the book's directory. mkdir creates only one missing directory level.
	 */
	final void prepareBookFile() {
		String coverFilePath = CachePaths.coverImagePath(Integer.valueOf(ssid));
		File bookFile = BookFiles.getCoverFile(Integer.parseInt(ssid));
		File coverFile = new File(coverFilePath);

		if (!bookFile.getParentFile().exists()) {
			bookFile.getParentFile().mkdir();
		}

		if (!bookFile.exists()) {
			if (coverFile.exists()) {
				FileUtil.copyFile(coverFile, bookFile.getParentFile(), bookFile.getName());
			}
		}		
	}

}
