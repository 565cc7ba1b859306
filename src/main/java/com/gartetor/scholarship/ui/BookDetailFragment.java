/*
 * Shows the detail screen for one book described by the fragment arguments. It fills the header
 * views from a search result, then turns one or more link records into visible actions: read
 * online, download, library holdings, document delivery, recommend-buy and review. The int
 * argument sourceType picks the path. Types 0 and 3 fetch detail by URL on a BookDetailThread,
 * type 1 applies the argument record at once, and type 2 posts it through the message handler.
 * Clicks go through onClick to the reader request activity, other screens, favorites or the share
 * screen. The reader's answer returns in onActivityResult and may start a download through
 * BookDownloadManager. onActivityCreated must set up data and views before resolveBookSource, and
 * the receiver it registers is unregistered in onDestroy.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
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

import com.elnoren.core.util.DialogUtils;
import com.elnoren.core.util.StringUtil;
import com.elnoren.download.manager.BookDownloadManager;
import com.elnoren.other.config.BookFiles;
import com.elnoren.other.config.Config;
import com.elnoren.other.dao.BookShelfDao;
import com.elnoren.other.dao.SqliteShelfDao;
import com.elnoren.other.document.Book;
import com.elnoren.pathserver.PathRequestActivity;
import com.elnoren.pathserver.PathResponse;
import com.elnoren.pathserver.PathResultHandler;
import com.elnoren.reader.note.FileUtil;
import com.gartetor.document.BookDetailUrlInfo;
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
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.DrawableRes;
import com.gartetor.scholarship.FavoriteManager;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.ResColor;
import com.gartetor.scholarship.ScholarshipConfig;
import com.gartetor.scholarship.StringRes;
import com.gartetor.ui.TitledWebViewer;
import com.gartetor.weibo.WeiboConfig;
import com.gartetor.weibo.WeiboShareActivity;
import com.gartetor.widget.GestureRelativeLayout;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import roboguice.fragment.RoboFragment;

/**
 * A single fragment instance acts as the click listener for every action view, so onClick tells
 * the views apart by their ids.
 */
public class BookDetailFragment extends RoboFragment implements View.OnClickListener {

    private String tag;

    /**
     * Collects link records across results, because mergeUrlInfos appends each batch.
     * applyDetailList only ever applies element 0.
     */
    private List<BookDetailUrlInfo> urlInfos;
    /**
     * The record that onClick and applyUrlInfo read. initData sets it to an empty instance, so it
     * is never null before the first record arrives.
     */
    private BookDetailUrlInfo urlInfo;
    /**
     * Read from the arguments in bindSearchResult. It supplies the header text, the cover URL and
     * the fields used for favorites and sharing.
     */
    private SearchResultInfo searchResult;
    /**
     * Package-private. applyDetailList reads it only to fill header fields that the search result
     * left empty.
     */
    SearchResultInfo detailResult;
    /**
     * The detail URL that resolveBookSource sets just before calling fetchDetail.
     */
    String requestUrl;
    String bookUrl;
    private View rootView;
    private GestureRelativeLayout gestureLayout;
    private GestureDetector gestureDetector;
    private TextView titleView, authorView, dateView, isbnView, pagesView, collectedText, contentDataView;
    ImageView coverView;
    private LinearLayout readImageLayout, contentLayout;
    private LinearLayout collectedLayout, recommendBuyLayout, documentLayout;
    LinearLayout downloadLayout;
    ProgressBar loadingBar;
    /**
     * dxNumber comes from the arguments or the search result's dxid. dxQuery is the "dxNumber="
     * query fragment built from it.
     */
    private String dxNumber, dxQuery;
    /**
     * Set in bindSearchResult from the arguments. Values 0 to 3 choose how details are loaded and
     * which views appear.
     */
    private int sourceType;
    BitmapMemoryCache bitmapCache;
    private String description;
    private ImageView backButton, collectButton, shareButton, reviewButton;
    /**
     * Set by applyUrlInfo. In onClick it decides whether the holdings row opens local holdings or
     * the nationwide holdings screen.
     */
    private boolean isLocalCollected = false;
    Context context;
    ActivityMessageHandler handler;
    @Inject
    public BookShelfDao shelfDao;
    @Inject
    @Named("uniqueId")
    public String uniqueId;
    /**
     * Created in the constructor, so it already exists when onActivityCreated registers it and
     * onDestroy unregisters it.
     */
    private BroadcastReceiver downloadReceiver;
    private BookDownloadManager downloadManager;
    private PathResultHandler pathHandler;
    ProgressDialog progressDialog;
    private FavoriteManager favoriteManager;
    /**
     * Mirrors favoriteManager for bookId. It is read by onClick to toggle the favorite and by
     * buildFavoriteInfo to decide which fields to fill.
     */
    private boolean favorited = false;
    /**
     * The shelf id as text, or null until known. It is parsed to int for every shelf lookup, so a
     * set value must be a decimal integer string.
     */
    String ssid = null;
    /**
     * The key for favorites and cover cache paths. Type 0 takes it from the argument dx number,
     * type 2 from the ssnum, and the other types from the dxid.
     */
    private String bookId = null;
    boolean useNewUrl = true;
    /**
     * Filled by parsePageUrl from the document URL. The document click uses pageNum and
     * transferUrl.
     */
    protected String pageNum;
    protected List<NameValuePair> pageParams;
    private String transferUrl;

    @Inject
    public SharedPreferences preferences;

    /**
     * The listener passed to downloadManager in addBookFromResponse. onDestroy removes it by its
     * book's ssid.
     */
    private PurchaseDownloadCallback downloadTask;

    public BookDetailFragment() {
        // The tag is the class's simple name. The receiver gets this fragment so it can reach back
        // into it.
        tag = BookDetailFragment.class.getSimpleName();
        downloadReceiver = new DownloadStatusReceiver(this);
    }

    public static BookDetailFragment newInstance(Bundle bundle) {
        BookDetailFragment f = new BookDetailFragment();
        // Arguments are the only input. bindSearchResult and resolveBookSource read every extra
        // from them.
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Cached for the fragment's lifetime, and used for receivers, dialogs, toasts and intents.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout is returned without being attached here.
        rootView = inflater.inflate(LayoutRes.book_detail, null);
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
        // Undoes the disabled download state set by refreshDownloadState when the book is no
        // longer on the shelf. This happens, for example, after it was deleted while this screen
        // was in the background.
        if (!StringUtil.isEmpty(ssid) && !shelfDao.isExist(Integer.valueOf(ssid))) {
            downloadText.setText("下　　载");
            downloadLayout.setBackgroundResource(ResColor.light_blue);
            downloadLayout.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onActivityCreated. The listener is removed before
        // release so the manager holds no reference to this fragment.
        context.unregisterReceiver(downloadReceiver);
        if (downloadTask != null) {
            // The listener is keyed by the book's ssid as text, the same key used when the
            // download was queued.
            String k = String.valueOf(downloadTask.book.ssid);
            downloadManager.removeListener(k, downloadTask);
        }

        if (downloadManager != null) {
            downloadManager.release();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This order is required. initData creates the lists and handler, findViews binds the
        // fields, and bindSearchResult sets sourceType and searchResult, which resolveBookSource
        // then reads.
        initData();
        findViews();
        bindSearchResult();
        initGestureDetector();
        bindClickListeners();

        // Built before any reader request can be made, because onActivityResult forwards failure
        // codes to it.
        pathHandler = new BookDetailPathListener(this).createHandler(context);
        resolveBookSource();

        IntentFilter downloadFilter = new IntentFilter();
        // Registered for a single broadcast action, which marks a finished book download.
        downloadFilter.addAction("com.superlib.bookdetail.downloaded");
        context.registerReceiver(downloadReceiver, downloadFilter);
        // Created here because openReader and addBookFromResponse queue downloads through it.
        downloadManager = new BookDownloadManager();
        downloadManager.init(context);
    }

    /**
     * Starts loading details by source type. Types 0 and 3 fetch over the network, type 1 applies
     * the argument record synchronously, and type 2 queues it as message 0 on the handler. For
     * types 0 and 3, nothing is fetched when both the detail URL and the dx number are empty.
     */
    protected void resolveBookSource() {
        if (sourceType == 0 || sourceType == 3) {
            dxNumber = getArguments().getString(BookDetailActivity.extraDxNumberUrl);
            String dKey = getArguments().getString(BookDetailActivity.extraDKey);
            // Falls back to the search result's dxid when no dx number was passed.
            if (StringUtil.isEmpty(dxNumber))
                dxNumber = searchResult.getDxid();

            // A detail URL in the search result wins over building one from the dx number.
            if (!StringUtil.isEmpty(searchResult.getDetailUrl())) {
                requestUrl = searchResult.getDetailUrl();
                fetchDetail();
            } else if (dxNumber != null && !dxNumber.equals("")) {
                // For example, dx number 123 and d key k give "dxNumber=123&d=k" after the base
                // URL. The old format instead fills both values into firstUrlInfoUrl.
                dxQuery = "dxNumber=" + dxNumber;
                String dParam = "&d=" + dKey;
                // Defaults to the new URL form when the extra is absent.
                useNewUrl = getArguments().getBoolean(BookDetailActivity.extraLanguage, true);
                if (useNewUrl)
                    requestUrl = ApiUrls.bookSearchIphoneUrl + dxQuery + dParam;
                else
                    requestUrl = String.format(ApiUrls.firstUrlInfoUrl, dxNumber, dKey);

                fetchDetail();
            }
        } else if (sourceType == 1) {
            BookDetailUrlInfo entryInfo = getArguments().getParcelable(BookDetailActivity.extraBookDetailUrlInfo);
            List<BookDetailUrlInfo> detailUrlInfos = new ArrayList<BookDetailUrlInfo>();
            detailUrlInfos.add(entryInfo);
            // Type 1 already carries its link record, so it is applied at once on the calling
            // thread.
            applyDetailList(detailUrlInfos);
        } else if (sourceType == 2) {
            BookDetailUrlInfo entryInfo = getArguments().getParcelable(BookDetailActivity.extraBookDetailUrlInfo);
            List<BookDetailUrlInfo> detailUrlInfos = new ArrayList<BookDetailUrlInfo>();
            detailUrlInfos.add(entryInfo);
            // Type 2 passes the same single-record list as message 0. It is handled after this
            // callback returns, on the handler's looper.
            Message msg = handler.obtainMessage(0, detailUrlInfos);
            handler.sendMessage(msg);
        }
    }

    protected void bindClickListeners() {
        // Every action view shares this fragment as its listener.
        readImageLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        documentLayout.setOnClickListener(this);
        collectedLayout.setOnClickListener(this);
        recommendBuyLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
    }

    protected void initData() {
        // Must run before anything else touches urlInfos, handler or detailResult, because they
        // start as null fields.
        urlInfos = new ArrayList<BookDetailUrlInfo>();
        handler = new ActivityMessageHandler(this);
        urlInfo = new BookDetailUrlInfo();
        detailResult = new SearchResultInfo();
        bitmapCache = BitmapMemoryCache.getInstance();
        favoriteManager = FavoriteManager.getInstance();
    }

    private void initGestureDetector() {
        // Swipe handling is delegated to DetailActivityTask, attached through the custom container
        // layout.
        gestureDetector = new GestureDetector(context, new DetailActivityTask(this, context));
        gestureLayout.setGestureDetector(gestureDetector);
    }

    private void findViews() {
        gestureLayout = (GestureRelativeLayout) rootView.findViewById(IdRes.grlContainer);

        titleView = (TextView) rootView.findViewById(IdRes.tvTitle);
        coverView = (ImageView) rootView.findViewById(IdRes.ivCover);
        authorView = (TextView) rootView.findViewById(IdRes.tvAuthor);
        dateView = (TextView) rootView.findViewById(IdRes.tvData);
        isbnView = (TextView) rootView.findViewById(IdRes.tvIsbn);
        pagesView = (TextView) rootView.findViewById(IdRes.tvPages);

        collectedLayout = (LinearLayout) rootView.findViewById(IdRes.llCollected);
        downloadLayout = (LinearLayout) rootView.findViewById(IdRes.llDownload);
        // This assigns downloadText, which is declared at the end of the class. onResume and
        // refreshDownloadState depend on it.
        downloadText = (TextView) rootView.findViewById(IdRes.tvDownload);
        documentLayout = (LinearLayout) rootView.findViewById(IdRes.llDocument);
        readImageLayout = (LinearLayout) rootView.findViewById(IdRes.llReadImage);
        recommendBuyLayout = (LinearLayout) rootView.findViewById(IdRes.llRecommendBuy);
        collectedText = (TextView) rootView.findViewById(IdRes.tvCollected);
        contentDataView = (TextView) rootView.findViewById(IdRes.tvContentData);
        contentLayout = (LinearLayout) rootView.findViewById(IdRes.llContent);
        loadingBar = (ProgressBar) rootView.findViewById(IdRes.pbWait);
        View bottomBarView = rootView.findViewById(IdRes.bottom_bar);
        backButton = (ImageView) bottomBarView.findViewById(IdRes.rss_read_back);
        collectButton = (ImageView) bottomBarView.findViewById(IdRes.rss_read_collect);
        shareButton = (ImageView) bottomBarView.findViewById(IdRes.rss_read_share);
        reviewButton = (ImageView) bottomBarView.findViewById(IdRes.book_review);
    }

    /**
     * Reads sourceType and searchResult from the arguments and fills the header. The collect
     * button is disabled here until applyUrlInfo enables it.
     */
    protected void bindSearchResult() {
        sourceType = getArguments().getInt(BookDetailActivity.extraType);
        // Favorites are hidden entirely when the feature is off or for type 2 sources.
        if (!ScholarshipConfig.favoriteEnabled || sourceType == 2) {
            collectButton.setVisibility(View.GONE);
        }
        collectButton.setEnabled(false);

        searchResult = getArguments().getParcelable(BookDetailActivity.extraSearchResultInfo);
        if (searchResult != null) {
            Logger.d(tag, "searchResultInfo:" + searchResult.toString());
            // ssid is set for every type except 0. bookId comes from the argument dx number for
            // type 0, the ssnum for type 2, and the dxid for types 1 and 3.
            if (sourceType != 0) {
                ssid = searchResult.getSsnum();
                if(sourceType != 2) {
                    bookId = searchResult.getDxid();
                } else {
                    bookId = searchResult.getSsnum();
                }
            } else {
                bookId = getArguments().getString(BookDetailActivity.extraDxNumberUrl);
            }

            String date = searchResult.getYear();
            titleView.setText(searchResult.getTitle());


            // For book types, each field is shown with its label, and its view is hidden when the
            // value is empty.
            if (sourceType != 2) {
                if(!StringUtil.isEmpty(searchResult.getAuthor())) {
                    authorView.setText("作者:" + searchResult.getAuthor());
                } else {
                    authorView.setVisibility(View.GONE);
                }

                if (date != null && !date.equals("")) {
                    dateView.setText("出版日期:" + date);
                } else {
                    dateView.setVisibility(View.GONE);
                }

                if (searchResult.getIsbn() != null
                        && !searchResult.getIsbn().equals("")) {
                    isbnView.setText("ISBN:" + searchResult.getIsbn());
                } else {
                    isbnView.setVisibility(View.GONE);
                }
                if(!StringUtil.isEmpty(searchResult.getPages())) {
                    pagesView.setText("页数:" + searchResult.getPages());
                } else {
                    pagesView.setVisibility(View.GONE);
                }

                description = searchResult.getIntroduce();
                // The cover for book types is cached under resourcePath(bookId).
                loadCoverFromSearch();
            } else {
                // Type 2 uses a different layout. The author view repeats the title after a
                // newline, and the ISBN view shows the author text.
                authorView.setText("\n" + searchResult.getTitle());

                if (date != null
                        && !date.equals("")) {
                    // A longer timestamp keeps only its first 10 characters. For example, a
                    // 19-character value is cut to 10, while shorter values stay whole.
                    String updateTime = "更新时间: " + (date.length() >= 10 ? date.substring(0, 10) : date);
                    dateView.setText(updateTime);
                } else {
                    dateView.setVisibility(View.GONE);
                }

                isbnView.setText(buildAuthorText());

                contentLayout.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(searchResult.getIntroduce())) {
                    String content = searchResult.getIntroduce();
                    // The introduction is rendered as HTML here. This is why applyDetailList skips
                    // the plain-text description for type 2.
                    contentDataView.setText(Html.fromHtml(content));
                } else {
                    contentLayout.setVisibility(View.GONE);
                }
                // The spinner is hidden at once for type 2.
                loadingBar.setVisibility(View.GONE);
                loadCover();
            }
        }
    }

    /**
     * Loads the cover for type 2 under coverImagePath(bookId), which requires bookId to be an
     * integer string. Without a valid URL, a placeholder background is shown and the image is
     * cleared.
     */
    protected void loadCover() {
        if (UrlValidator.isValidUrl(searchResult.getCoverUrl())) {
            String key = CachePaths.coverImagePath(Integer.valueOf(bookId));
            Bitmap b = bitmapCache.getBitmap(key);
            if (b != null) {
                coverView.setImageBitmap(b);
                coverView.setBackgroundResource(DrawableRes.book_cover_bg);
            } else {
                ImageDownloadTask task = new ImageDownloadTask(context);
                task.setListener(new OpdsCoverTask(this, key));
                // The same path is passed as the target, so a later visit finds the bitmap under
                // this key.
                task.execute(searchResult.getCoverUrl(), CachePaths.coverImagePath(Integer.valueOf(bookId)));
            }
        } else {
            coverView.setBackgroundResource(DrawableRes.opds_book_loading_cover);
            coverView.setImageDrawable(null);
        }
    }


    /**
     * Loads the book cover from the memory cache, or starts a direct-URL download keyed by
     * resourcePath(bookId). copyCachedFile later copies from that same path.
     */
    protected void loadCoverFromSearch() {
        if (searchResult.getCoverUrl() != null && !searchResult.getCoverUrl().equals("")) {
            Bitmap cover = bitmapCache.getBitmap(CachePaths.resourcePath(bookId));
            if (cover != null) {
                coverView.setImageBitmap(cover);
                coverView.setBackgroundResource(DrawableRes.book_cover_bg);
            } else {
                // A loading placeholder stays until BookCoverTask receives the downloaded image.
                coverView.setBackgroundResource(DrawableRes.book_loading_cover);
                coverView.setImageDrawable(null);
                final ImageDownloadTask task = new ImageDownloadTask(getActivity());

                task.setUseDirectUrl(true);
                String key = CachePaths.resourcePath(bookId);
                task.execute(searchResult.getCoverUrl(), key);
                task.setListener(new BookCoverTask(this, key));
            }
        }
    }

    /**
     * Removes newlines and tabs, then adds the author label unless it is already present. For
     * example, "A\tB" becomes the label followed by "AB".
     */
    private String buildAuthorText() {
        String author = searchResult.getAuthor().replaceAll("\n|\t", "");
        if(!author.contains("作者")) {
            author = "作者:" + author;
        }
        return author;
    }

    private void fetchDetail() {
        // Runs the network request off the UI thread. It uses requestUrl, which must be set first.
        BookDetailThread bookDetailThread = new BookDetailThread(this);
        bookDetailThread.start();
    }

    /**
     * Applies a batch of link records and fills header fields that the search result left blank
     * from detailResult. It also sets the favorite icon and applies the first record.
     */
    void applyDetailList(List<BookDetailUrlInfo> result) {
        loadingBar.setVisibility(View.GONE);

        // The passed list is emptied after its items are copied.
        mergeUrlInfos(result);

        if (StringUtil.isEmpty(searchResult.getAuthor()) && !StringUtil.isEmpty(detailResult.getAuthor())) {
            authorView.setText("作者:" + detailResult.getAuthor());
            authorView.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isEmpty(searchResult.getYear()) && !StringUtil.isEmpty(detailResult.getYear())) {
            dateView.setText("出版日期:" + detailResult.getYear());
            dateView.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isEmpty(searchResult.getIsbn()) && !StringUtil.isEmpty(detailResult.getIsbn())) {
            isbnView.setText("ISBN:" + detailResult.getIsbn());
            isbnView.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isEmpty(searchResult.getPages()) && !StringUtil.isEmpty(detailResult.getPages())) {
            pagesView.setText("页数:" + detailResult.getPages());
            pagesView.setVisibility(View.VISIBLE);
        }

        // The search introduction takes priority. The detail introduction is used only when that
        // is empty.
        if (StringUtil.isEmpty(description) && !StringUtil.isEmpty(detailResult.getIntroduce())) {
            description = detailResult.getIntroduce();
        }

        // ssid from the search result takes priority over the detail result's ssnum.
        if(ssid == null && detailResult != null)
            ssid = detailResult.getSsnum();

        favorited = favoriteManager.isFavorite(bookId);
        if(favorited) {
            collectButton.setImageResource(DrawableRes.rss_collected);
        } else {
            collectButton.setImageResource(DrawableRes.rss_uncollected);
        }

        // Only the first record drives the buttons, even when several have been merged.
        if (urlInfos.size() > 0) {
            urlInfo = urlInfos.get(0);
            applyUrlInfo();
        }

        // Type 2 is excluded because bindSearchResult already showed its introduction as HTML.
        if (description != null && !description.equals("") && sourceType != 2) {
            contentLayout.setVisibility(View.VISIBLE);
            contentDataView.setText(description);
        }
    }

    /**
     * Changes the download button only when the book is on the shelf. It shows the finished label
     * when getCompleted() is 1 and the in-progress label otherwise, then disables the button.
     * onResume turns it back on.
     */
    private void refreshDownloadState() {
        Log.i("BookDetail", "SSID : "+ssid);
        Log.i("BookDetail", "isExist ? "+(!StringUtil.isEmpty(ssid) && shelfDao.isExist(Integer.parseInt(ssid))));
        if (!StringUtil.isEmpty(ssid) && shelfDao.isExist(Integer.parseInt(ssid))) {
            Book book = shelfDao.get(Integer.parseInt(ssid), SqliteShelfDao.BOOK_INFO_MAPPER);
            if(book.getCompleted() == 1) {
                downloadText.setText("已下载　");
            } else {
                downloadText.setText("正在下载");
            }
            downloadLayout.setBackgroundResource(ResColor.dark_blue);
            downloadLayout.setEnabled(false);
        }
    }

    /**
     * Decides which actions to show from urlInfo. A download URL takes precedence and hides online
     * reading. Otherwise reading appears for a read URL and download for a book URL. Both are
     * hidden only when neither URL exists.
     */
    private void applyUrlInfo() {
        if (urlInfo == null) {
            return;
        }

        if (urlInfo.getDownloadUrl() != null && !urlInfo.getDownloadUrl().equals("")) {
            refreshDownloadState();
            readImageLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
        } else {
            if (urlInfo.getReadUrl() != null && !urlInfo.getReadUrl().equals("")) {
                readImageLayout.setVisibility(View.VISIBLE);
            }
            if (urlInfo.getBookUrl() != null && !urlInfo.getBookUrl().equals("")) {
                if (StringUtil.isEmpty(ssid)) {
                    // When no ssid is known yet, it is taken from the book URL's "ssid" parameter,
                    // so that refreshDownloadState can check the shelf.
                    ssid = NetworkUtils.getParamValue(NetworkUtils.parseUrlParams(urlInfo.getBookUrl()), "ssid");
                }
                refreshDownloadState();
                downloadLayout.setVisibility(View.VISIBLE);
            } else {
                if (urlInfo.getReadUrl() == null || urlInfo.getReadUrl().equals("")) {
                    readImageLayout.setVisibility(View.GONE);
                    downloadLayout.setVisibility(View.GONE);
                }
            }
        }

        // Type 1 prefers local holdings over nationwide ones. For nationwide holdings it fills
        // dxQuery from the detail result when it is still empty.
        if(sourceType == 1) {
            if (urlInfo.getLocalCollectionUrl() != null && !urlInfo.getLocalCollectionUrl().equals("")) {
                collectedText.setText("本馆馆藏");
                collectedLayout.setVisibility(View.VISIBLE);
                isLocalCollected = true;
            } else {
                if (urlInfo.getNationwideCollectionUrl() != null && !urlInfo.getNationwideCollectionUrl().equals("")) {
                    if (StringUtil.isEmpty(dxQuery) && detailResult != null
                            && !StringUtil.isEmpty(detailResult.getDxid())) {
                        dxNumber = detailResult.getDxid();
                        dxQuery = "dxNumber=" + dxNumber;
                    }
                    collectedLayout.setVisibility(View.VISIBLE);
                    isLocalCollected = false;
                }
            }

            if(!StringUtil.isEmpty(urlInfo.getRecommendBuyUrl())) {
                recommendBuyLayout.setVisibility(View.VISIBLE);
            } else {
                recommendBuyLayout.setVisibility(View.GONE);
            }
        } else if(sourceType == 0 || sourceType == 3){
            if (urlInfo.getNationwideCollectionUrl() != null && !urlInfo.getNationwideCollectionUrl().equals("")) {
                collectedLayout.setVisibility(View.VISIBLE);
                isLocalCollected = false;
            }
        }


        if (urlInfo.getDocumentUrl() != null && !urlInfo.getDocumentUrl().equals("")) {
            documentLayout.setVisibility(View.VISIBLE);
            // Needs the document URL to find the page count and build the transfer URL used by the
            // document click.
            parseBookUrl(urlInfo.getDocumentUrl());
        } else {
            // Without a document URL, a holdings row that is not visible is set to GONE, so it
            // takes no space.
            if (collectedLayout.getVisibility() != View.VISIBLE) {
                collectedLayout.setVisibility(View.GONE);
            }
        }

        if(urlInfo.getCommentUrl() != null && !urlInfo.getCommentUrl().equals("")) {
            reviewButton.setVisibility(View.VISIBLE);
        } else {
            reviewButton.setVisibility(View.GONE);
        }

        // Favoriting is enabled only after a record is applied, once bookId and the header fields
        // are settled.
        collectButton.setEnabled(true);
    }

    /**
     * Moves items from the given list into urlInfos and empties the source list. An empty list
     * changes nothing.
     */
    private void mergeUrlInfos(List<BookDetailUrlInfo> detailUrlInfos) {
        if (detailUrlInfos.size() > 0) {
            urlInfos.addAll(detailUrlInfos);
            detailUrlInfos.clear();
        }
    }


    private void parseBookUrl(String url) {
        parsePageUrl(url);
    }

    /**
     * The document URL must contain "fbf.bookname=", because indexOf returns -1 otherwise and
     * substring(-1) throws. For example, "x?a=1&fbf.bookname=B&pages=200" keeps
     * "fbf.bookname=B&pages=200", so pageNum is "200".
     */
    private void parsePageUrl(String url) {
        String transferParams = url.substring(url.indexOf("fbf.bookname="));
        transferUrl = ApiUrls.yuntuBookSubmitUrl + transferParams;
        pageParams = parseQueryParams(transferUrl);
        pageNum = getPagesParam();
    }

    /**
     * Returns an empty list when the URL cannot be parsed; the failure is only logged.
     */
    private List<NameValuePair> parseQueryParams(String url) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            URI uri = new URI(url);
            params = URLEncodedUtils.parse(uri, "utf-8");
        } catch (URISyntaxException e) {
            Logger.d("BookDetail", "", e);
        } catch (IllegalArgumentException e) {
            Logger.d("BookDetail", "", e);
        }
        return params;
    }

    private String getPagesParam() {
        return findParamValue(pageParams, "pages");
    }

    /**
     * Returns the value of the first parameter whose name matches exactly, or null when none
     * matches or the list is empty.
     */
    private String findParamValue(List<NameValuePair> params, String key) {
        String value = null;
        for (NameValuePair param : params) {
            if (param.getName().equals(key)) {
                value = param.getValue();
                break;
            }
        }
        return value;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdRes.llReadImage) {
            // Online reading needs the URL to start with readByUrlUrl. That prefix is removed, and
            // the rest is passed to openReader as a protocol string.
            if (urlInfo.getReadUrl() != null && !urlInfo.getReadUrl().equals("") && urlInfo.getReadUrl().startsWith(ApiUrls.readByUrlUrl)) {
                openReader(new String(urlInfo.getReadUrl().replace(ApiUrls.readByUrlUrl, "")), 0, 0);
                ActionLogger.readBookOnline(context);
            }
        } else if (id == IdRes.llDownload) {
            if (urlInfo.getDownloadUrl() != null && !urlInfo.getDownloadUrl().equals("")) {
                if (urlInfo.getDownloadUrl().startsWith(ApiUrls.downloadByUrlUrl)) {
                    String url = urlInfo.getDownloadUrl();
                    // Adds the search cover URL only if the download URL has no cover parameter.
                    // encodeCoverUrl then escapes that value so its own ":", "/", "?" and "&" stay
                    // inside one parameter.
                    if (!urlInfo.getDownloadUrl().contains("&coverurl=")) {
                        if (searchResult.getCoverUrl() != null && !searchResult.getCoverUrl().equals("")) {
                            url = urlInfo.getDownloadUrl() + "&coverurl=" + searchResult.getCoverUrl();
                        }
                    }
                    openReader(encodeCoverUrl(new String(url.replace(ApiUrls.downloadByUrlUrl, ""))), 0, 0);
                    ActionLogger.downloadBook(context);
                }
            } else {
                // Without a download URL, the book URL is used, but only when it carries the read
                // prefix.
                if (urlInfo.getBookUrl().startsWith(ApiUrls.readByUrlUrl)) {
                    openReader(encodeCoverUrl(new String(urlInfo.getBookUrl().replace(ApiUrls.readByUrlUrl, ""))), 0, 0);
                    ActionLogger.downloadBook(context);
                }
            }
        } else if (id == IdRes.llDocument) {
            // pageNum is null when the document URL had no "pages" parameter, and also when no
            // document URL was applied.
            if (pageNum == null || pageNum.equals("")) {
                ToastUtil.showToast(context, "图书页码获取失败");
            } else {
                Intent intent = new Intent(context, BookDocumentTransfer.class);
                intent.putExtra("pageNum", pageNum);
                intent.putExtra("transferUrl", transferUrl);
                startActivity(intent);
                getActivity().overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
            }
        } else if (id == IdRes.llCollected) {
            Intent intent;
            if (isLocalCollected) {
                // Local holdings open either a configured intent action or the built-in web
                // viewer. Both receive the same url and title extras.
                if (ScholarshipConfig.useHoldingsAction) {
                    intent = new Intent();
                    intent.setAction(ScholarshipConfig.holdingsAction);
                } else {
                    intent = new Intent(context, TitledWebViewer.class);
                }
                intent.putExtra("url", urlInfo.getLocalCollectionUrl());
                intent.putExtra("title", "本馆馆藏查阅");
            } else {
                intent = new Intent(context, BookNationwideCollected.class);
                // The nationwide holdings screen receives bookId in "dxNumber=" form.
                intent.putExtra("dxNumber", "dxNumber=" + bookId);
            }
            startActivity(intent);
            getActivity().overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
        }
        else if(id == IdRes.llRecommendBuy) {
            buyRecommended();
        }
        else if (id == IdRes.rss_read_share) {
            shareToWeibo();
        }
        else if (id == IdRes.rss_read_back) {
            ((Activity)context).onBackPressed();
        } else if(id == IdRes.book_review) {
            if(urlInfo.getCommentUrl() != null && !urlInfo.getCommentUrl().equals("")) {
                Intent intent = new Intent(context, BookReviewActivity.class);
                intent.putExtra("dxid", dxNumber);
                intent.putExtra("commentUrl", urlInfo.getCommentUrl());
                startActivity(intent);
                getActivity().overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
            }
        }
        else if (id == IdRes.rss_read_collect) {
            // Toggles the favorite. On removal, buildFavoriteInfo fills only the key, because
            // favorited is still true when it is built.
            if(favorited) {
                favoriteManager.removeFavorite(buildFavoriteInfo());
                setFavoriteState(false);
            } else {
                favoriteManager.addFavorite(buildFavoriteInfo());
                setFavoriteState(true);
            }
        }
    }

    /**
     * Keeps the flag, the icon and the toast message in step with each other.
     */
    private void setFavoriteState(boolean collected) {
        if(collected) {
            favorited = true;
            collectButton.setImageResource(DrawableRes.rss_collected);
            ToastUtil.showToast(context, context.getString(StringRes.message_add_to_favorite));
        } else {
            favorited = false;
            collectButton.setImageResource(DrawableRes.rss_uncollected);
            ToastUtil.showToast(context, context.getString(StringRes.message_remove_from_favorite));
        }
    }

    /**
     * The title field always holds bookId as the key. When adding, the remaining fields are stored
     * under the names shown: author gets the title, note the author, isbn the year, tag the ISBN,
     * publisher the cover URL, coverUrl the description, sourceName the detail URL, and path the d
     * key, with type 11.
     */
    private RssFavoriteInfo buildFavoriteInfo() {
        RssFavoriteInfo rssFavoriteInfo = new RssFavoriteInfo();
        rssFavoriteInfo.setTitle(bookId);
        if(!favorited) {
            rssFavoriteInfo.setAuthor(searchResult.getTitle());
            rssFavoriteInfo.setNote(searchResult.getAuthor());
            rssFavoriteInfo.setIsbn(searchResult.getYear());
            rssFavoriteInfo.setTag(searchResult.getIsbn());
            rssFavoriteInfo.setPublisher(searchResult.getCoverUrl());
            rssFavoriteInfo.setCoverUrl(description);
            rssFavoriteInfo.setSourceName(searchResult.getDetailUrl());
            rssFavoriteInfo.setPath(getArguments().getString(BookDetailActivity.extraDKey));
            rssFavoriteInfo.setFavoriteType(11);
            rssFavoriteInfo.setCreateTime(System.currentTimeMillis());
        }
        return rssFavoriteInfo;
    }

    private void buyRecommended() {
        String url = urlInfo.getRecommendBuyUrl();
        // One progress dialog is reused across clicks and shown until the recommend thread reports
        // back.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setMessage("正在推荐购买…");
        progressDialog.show();

        // The recommend-buy URL is sent on a background thread.
        PurchaseRecommendThread thread = new PurchaseRecommendThread(this, url);
        thread.start();
    }

    /**
     * Builds the share text within the status limit, which is the room left after reserving space
     * for the app URL. Each field is appended in turn, and a field that would exceed the limit is
     * rolled back to keptLength, but later fields are still tried.
     */
    public void shareToWeibo() {
        Intent shareIntent = new Intent(context, WeiboShareActivity.class);
        StringBuffer content = new StringBuffer();
        final int maxStatusLength = 140;
        // length of the text accepted so far; a part that overflows is cut back to it
        int keptLength = maxStatusLength;
        final int maxContentLength = maxStatusLength - WeiboConfig.apkUpdateUrl.length();
        if (searchResult != null) {
            if(!StringUtil.isEmpty(searchResult.getTitle())) {
                content.append("《").append(searchResult.getTitle()).append("》");
                keptLength = content.length();
                // An overlong title is cut to the limit minus 4, and the 4-character ellipsis plus
                // newline brings it exactly to the limit. The cut is skipped when the limit is
                // below 4.
                if(keptLength > maxContentLength && maxContentLength >= 4) {
                    content.setLength(maxContentLength - 4);
                    content.append("...\n");
                }
            }

            if(!StringUtil.isEmpty(searchResult.getAuthor())) {
                content.append(" ").append("作者:").append(searchResult.getAuthor());
                // Example with a limit of 100: 90 characters so far plus a 15-character author
                // field gives 105, so the text goes back to 90 and the publisher is tried next.
                if(content.length() > maxContentLength) {
                    content.setLength(keptLength);
                } else {
                    keptLength = content.length();
                }
            }

            if(!StringUtil.isEmpty(searchResult.getPublisher())) {
                content.append(" ").append("出版社:").append(searchResult.getPublisher());
                if(content.length() > maxContentLength) {
                    content.setLength(keptLength);
                } else {
                    keptLength = content.length();
                }
            }

            if(!StringUtil.isEmpty(searchResult.getYear())) {
                content.append(" ").append("出版日期:").append(searchResult.getYear());
                if(content.length() > maxContentLength) {
                    content.setLength(keptLength);
                } else {
                    keptLength = content.length();
                }
            }

            if(!StringUtil.isEmpty(searchResult.getIsbn())) {
                content.append(" ").append("ISBN:").append(searchResult.getIsbn());
                if(content.length() > maxContentLength) {
                    content.setLength(keptLength);
                } else {
                    keptLength = content.length();
                }
            }

            if(!StringUtil.isEmpty(searchResult.getPages())) {
                content.append(" ").append("页数:").append(searchResult.getPages());
                if(content.length() > maxContentLength) {
                    content.setLength(keptLength);
                } else {
                    keptLength = content.length();
                }
            }

            if(!StringUtil.isEmpty(searchResult.getCoverUrl())) {
                shareIntent.putExtra("img", searchResult.getCoverUrl());
            }
        }

        shareIntent.putExtra("content", content.toString());
        // Besides the text, the share screen gets the title as the name and the app URL as the
        // link.
        shareIntent.putExtra("name", searchResult.getTitle());
        shareIntent.putExtra("url", "" + WeiboConfig.apkUpdateUrl);
        shareIntent.putExtra("img", searchResult.getCoverUrl());
        startActivity(shareIntent);
        getActivity().overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
    }


    /**
     * Parses the protocol string as a URI query in GBK and reads "ssid" and "usestyle". It returns
     * false when parsing fails or ssid is 0 or missing. When usestyle is 2 and the book is already
     * shelved, it shows a message and returns false. Otherwise it starts the reader request for
     * result code 0 and returns true.
     */
    public boolean openReader(String param, int pageType, int pageNo) {
        List<NameValuePair> paramList;
        boolean handlePathReading = false;

        try {
            java.net.URI uri = new java.net.URI(param);

            paramList = org.apache.http.client.utils.URLEncodedUtils
                    .parse(uri, "gbk");
        } catch (Exception ex) {
            return handlePathReading;
        }

        int ssid = 0;
        int usestyle = -1;

        for (NameValuePair np : paramList) {
            if (np.getName().equals("ssid")) {
                ssid = StringUtil.toInt(np.getValue());
            } else if (np.getName().equals("usestyle")) {
                usestyle = StringUtil.toInt(np.getValue());
            }
        }

        if (ssid != 0) {
            if (usestyle == 2 && shelfDao.isExist(ssid)) {
                // Message dialogs use the parent activity when this one is nested in a parent, and
                // this activity otherwise.
                Context tempContext = ((Activity) context).getParent();
                if (tempContext == null) {
                    tempContext = context;
                }
                DialogUtils.showMessage(tempContext, "这本书已经存在!");
                return handlePathReading;
            }

            try {
                Log.v("PathReader", "--------" + param);
                Intent intent = new Intent();
                // NO_HISTORY keeps the request activity off the back stack once it finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setClass(context, PathRequestActivity.class);

                intent.putExtra("bookProtocal", param);
                intent.putExtra("readerAction", Config.readerAction);
                String pre_userName = FavoriteManager.getInstance().getUserName();

                intent.putExtra("userName", pre_userName);

                intent.putExtra("uniqueId", uniqueId);
                intent.putExtra("page_type", pageType);
                intent.putExtra("page_no", pageNo);
                String extraUserName = pre_userName;
                intent.putExtra("extra_user_name", extraUserName);
                String extraCloudSvr = "http://cloud.example/reader_cloud";
                intent.putExtra("extra_cloud_svr", extraCloudSvr);

                // Request code 0 is the only code that onActivityResult handles.
                startActivityForResult(intent, 0);

            } catch (ActivityNotFoundException e) {
            }
            handlePathReading = true;
        }
        return handlePathReading;
    }

    /**
     * Percent-encodes in GB2312 everything after the last "coverurl=", whose 9 characters are kept
     * as they are. For example, ":" and "/" in the value become %3A and %2F. A URL without that
     * marker is returned unchanged.
     */
    protected String encodeCoverUrl(String url) {
        int index = url.lastIndexOf("coverurl=");
        if (index != -1) {
            int length = url.length();
            String title = url.substring(0, index + 9);
            String topic = url.substring(index + 9, length);
            StringBuffer sb = new StringBuffer(title);

            String encodedParam = null;
            try {
                encodedParam = URLEncoder.encode(topic, "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append(encodedParam);
            url = sb.toString();
        }
        return url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK is passed to pathHandler as an empty message carrying the
        // result code. On success only usestyle 2 does anything: it queues the download and shows
        // the bookshelf prompt if queuing worked.
        if (requestCode == 0) {
            boolean success = resultCode == getActivity().RESULT_OK;
            if (!success) {
                pathHandler.sendEmptyMessage(resultCode);
            } else {
                if (resultCode == getActivity().RESULT_OK) {
                    int usestyle = data.getIntExtra("usestyle", -1);
                    PathResponse response = (PathResponse) data.getSerializableExtra("response");

                    String bookProtocal = data.getStringExtra("bookProtocal");
                    if (usestyle == 1) {
                    } else if (usestyle == 2) {
                        boolean ret = addBookFromResponse(response, bookProtocal);
                        if (ret) {
                            showAlreadyAddedDialog(StringRes.already_add_to_bookshelf);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the given message with a button that opens the bookshelf through
     * ActivityDialogClickListener, and a button that only dismisses.
     */
    private void showAlreadyAddedDialog(int description) {
        Context tempContext = ((Activity) context).getParent();
        if (tempContext == null) {
            tempContext = context;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(tempContext);
        builder.setTitle(StringRes.prompt).setMessage(description)
                .setPositiveButton(StringRes.goto_bookshelf, new ActivityDialogClickListener(this))
                .setNegativeButton(StringRes.i_know, null).create().show();
    }

    /**
     * 打开我的图书馆。
     */
    final void openBookshelf() {
        Intent intent = new Intent(Config.ACTION_BOOKSHELF);
        // CLEAR_TOP brings an existing bookshelf activity to the top instead of stacking another
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        getActivity().overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
    }

    /**
     * Builds a shelf Book from the reader response. The type is 5 for "book/epubpdg" and 0
     * otherwise. A download is queued only with a non-null PDZ URL and a nonzero ssid. It returns
     * true once the download and its record are registered, and false on any IOException in that
     * block.
     */
    private boolean addBookFromResponse(PathResponse response, String bookProtocal) {
        boolean isSuccess = false;

        Book book = new Book();

        book.title = response.getTitle();
        book.author = response.getAuthor();
        book.ssid = StringUtil.toInt(response.getSsid());
        book.publisher = response.getPublisher();
        book.publishdate = response.getPublishDate();
        book.pageNum = response.getPageCount();
        book.bookProtocol = bookProtocal;

        if (response.getMimeType() != null && response.getMimeType().equals("book/epubpdg")) {
            book.bookType = 5;
        } else {
            book.bookType = 0;
        }

        String d = response.getPdzUrl();
        if (d != null && book.ssid != 0) {
            try {
                // encode only the file name part of the address
                int anchor = d.lastIndexOf('/');
                if (anchor > -1) {
                    String tempstr1 = d.substring(0, anchor + 1);
                    String tempstr3 = d.substring(anchor + 1);
                    // URLEncoder turns spaces into "+", so for example ".../a b.pdz" becomes
                    // ".../a+b.pdz" while the directory part stays as it is.
                    String tempstr2 = URLEncoder.encode(tempstr3, "utf-8");

                    d = tempstr1 + tempstr2;
                }
                book.pdzUrl = d;

                // The shelf classification comes from preferences and is null when not set.
                book.classify = preferences.getString("classify", null);

                // Kept in a field so onDestroy can detach it from the manager.
                downloadTask = new PurchaseDownloadCallback(this, book);
                downloadManager.download(book, shelfDao, downloadTask);

                String dKey = getArguments().getString(BookDetailActivity.extraDKey);
                // Records the download against the unit, the dx number, the shelf id and the d
                // key.
                favoriteManager.addDownloadRecord(favoriteManager.getUnitId(), dxNumber, book.getSsid(), dKey);
                isSuccess = true;
            } catch (IOException e) {
                Log.e(tag, "", e);
            }
        }

        return isSuccess;
    }

    /**
     * Copies the cover cached under resourcePath(bookId) to the shelf cover file for ssid, which
     * must be an integer string. It creates only the immediate parent directory, and copies only
     * when the target is missing and the source exists.
     */
    final void copyCachedFile() {
        String path = CachePaths.resourcePath(bookId);

        File file = BookFiles.getCoverFile(Integer.parseInt(ssid));
        File srcFile = new File(path);

        if (!file.getParentFile().exists())
            file.getParentFile().mkdir();
        if (!file.exists() && srcFile.exists()) {
            FileUtil.copyFile(srcFile, file.getParentFile(), file.getName());
        }
    }

    /**
     * Assigned in findViews. onResume and refreshDownloadState write the download button's label
     * through it.
     */
    TextView downloadText;
}
