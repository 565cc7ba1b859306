/*
 * Shows one journal article from a parcelable search result passed in the arguments and offers
 * read, transfer, share and collect actions on it. onActivityCreated binds the views, resolves the
 * dxid that keys the favorite state and starts DetailUrlFetcher. The fetcher's messages return
 * through DetailMessageHandler to fill readUrl and transferUrl and reveal the link rows. The
 * helper listeners, handlers and threads in this package reach straight into package-private
 * fields such as searchResult, collected, messageHandler and progressDialog.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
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
import com.elnoren.other.config.Config;
import com.elnoren.other.dao.BookShelfDao;
import com.elnoren.pathserver.PathResponse;
import com.elnoren.pathserver.PathResultHandler;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.DrawableRes;
import com.gartetor.scholarship.FavoriteManager;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.ScholarshipConfig;
import com.gartetor.scholarship.StringRes;
import com.gartetor.ui.TitledWebViewer;
import com.gartetor.weibo.WeiboConfig;
import com.gartetor.weibo.WeiboShareActivity;
import com.gartetor.widget.GestureRelativeLayout;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import roboguice.fragment.RoboFragment;

public class JournalDetailFragment extends RoboFragment {

	@Inject
	protected BookShelfDao shelfDao;
	@Inject
	@Named("uniqueId")
	private String uniqueId;
	/**
	 * Receives non-OK result codes from the path request activity that openBookProtocol starts.
	 */
	private PathResultHandler resultHandler;


	/**
	 * Hidden by DetailMessageHandler when the link fetch result arrives.
	 */
	ProgressBar waitBar;
	
	SearchResultInfo searchResult;
	/**
	 * Written on the UI thread by DetailMessageHandler and read by the click listener and
	 * TransferThread. updateLinkVisibility reveals a row only when its URL is non-empty.
	 */
	String readUrl;
	String transferUrl;
	
	/**
	 * Mirrors whether the resolved dxid is a favorite, and buildFavorite reads it to decide how
	 * much to fill in.
	 */
	boolean collected = false;
	FavoriteManager favoriteManager;
	protected ProgressDialog progressDialog;
	
	/**
	 * When true, the argument's record is not bound at once; the detail fetch posts the record to
	 * show instead.
	 */
	boolean fromFavorite = false;
	
	private View rootView;
	private GestureRelativeLayout gestureLayout;
	private TextView titleView;
	private TextView authorView;
	private TextView journalNameView;
	private TextView publishDateView;
	private TextView stageNumView;
	private TextView pageNumView;
	private TextView keywordView;
	private TextView fromView;
	private TextView nameView;
	private LinearLayout readLayout;
	private LinearLayout transferLayout;
	private LinearLayout introduceLayout;
	private TextView contentView;
	private GestureDetector gestureDetector;
	
	private ImageView shareButton;
	private ImageView collectButton;
	private ImageView backButton;
	private ImageView textButton;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutRes.jouranl_detail, null);
		return rootView;
	}
	
	DetailMessageHandler messageHandler;
	/**
	 * Order matters here: initViews reads the arguments and may start the fetch, then the handler,
	 * gesture detector, click listeners and transfer progress dialog are created.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		favoriteManager = FavoriteManager.getInstance();
		initViews();
		messageHandler = new DetailMessageHandler(this);
		gestureDetector = new GestureDetector(getActivity(), new BackSwipeListener(this,getActivity()));
    	gestureLayout.setGestureDetector(gestureDetector);
    	// Each view gets its own ActionClickListener, and all of them dispatch by view id.
    	readLayout.setOnClickListener(new ActionClickListener(this));
		transferLayout.setOnClickListener(new ActionClickListener(this));
		shareButton.setOnClickListener(new ActionClickListener(this));
		collectButton.setOnClickListener(new ActionClickListener(this));
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(true);
		resultHandler = new ReaderResultHandler(this).createHandler(getActivity());
	}
	
	/**
	 * Finds the views, sets the bottom bar's starting state, reads the arguments, resolves the
	 * dxid for the collect button and starts the link fetch when a detail URL exists.
	 */
	private void initViews() {
		gestureLayout = (GestureRelativeLayout)rootView.findViewById(IdRes.grlContainer);
		titleView = (TextView)rootView.findViewById(IdRes.tvTitle);
		nameView = (TextView)rootView.findViewById(IdRes.tvName);
		authorView = (TextView)rootView.findViewById(IdRes.tvAuthor);
		journalNameView = (TextView)rootView.findViewById(IdRes.tvJourName);
		publishDateView = (TextView)rootView.findViewById(IdRes.tvPublishDate);
		stageNumView = (TextView)rootView.findViewById(IdRes.tvStageNum);
		pageNumView = (TextView)rootView.findViewById(IdRes.tvPageNum);
		keywordView = (TextView)rootView.findViewById(IdRes.tvKeyword);
		fromView = (TextView)rootView.findViewById(IdRes.tvFrom);
		readLayout = (LinearLayout)rootView.findViewById(IdRes.llRead);
		transferLayout = (LinearLayout)rootView.findViewById(IdRes.llTransfer);
		introduceLayout = (LinearLayout)rootView.findViewById(IdRes.llIntroduce);
		contentView = (TextView)rootView.findViewById(IdRes.tvContentData);
		waitBar = (ProgressBar)rootView.findViewById(IdRes.pbWait);

		View bottomBar = rootView.findViewById(IdRes.bottom_bar);
		backButton = (ImageView) bottomBar.findViewById(IdRes.rss_read_back);
		collectButton = (ImageView) bottomBar.findViewById(IdRes.rss_read_collect);
		shareButton= (ImageView) bottomBar.findViewById(IdRes.rss_read_share);
		textButton =(ImageView) bottomBar.findViewById(IdRes.rss_read_text);
    	// Back and text are hidden. Collect shows only when
    	// ScholarshipConfig.isTwoDimensionCodeVesion is set and stays disabled until
    	// updateCollectState runs with a dxid.
    	backButton.setVisibility(View.INVISIBLE);
    	if(!ScholarshipConfig.isTwoDimensionCodeVesion)
    		collectButton.setVisibility(View.GONE);
    	collectButton.setEnabled(false);
    	textButton.setVisibility(View.GONE);
    	shareButton.setVisibility(View.VISIBLE);
		// The arguments must carry searchResultInfo, since the steps below dereference it.
		searchResult = getArguments().getParcelable("searchResultInfo");
		fromFavorite = getArguments().getBoolean("isFromFavorite", false);
		// When opened from favorites, binding waits for DetailUrlFetcher to post the record.
		if (!fromFavorite) {
			bindResult(searchResult);
		} 
		// The dxid is taken from the record if it has one. Otherwise it comes from the dxNumber
		// parameter of its URL, and failing that from the dxid parameter of the first URL or else
		// the reader URL. For example, a first URL ending in ?dxid=123&p=1 yields 123, which is
		// stored back on searchResult so buildFavorite can use it.
		if (!StringUtil.isEmpty(searchResult.getDxid())) {	
			updateCollectState(searchResult.getDxid());
		} else {
			List<NameValuePair> nvList = null;
			String dxNumber = null;
			if (!StringUtil.isEmpty(searchResult.getUrl())) {
				nvList = NetworkUtils.parseUrlParams(searchResult.getUrl());
				dxNumber = NetworkUtils.getParamValue(nvList, "dxNumber");
			}
			if (StringUtil.isEmpty(dxNumber)) {
				if (!StringUtil.isEmpty(searchResult.getFirstUrl())) {
					nvList = NetworkUtils.parseUrlParams(searchResult.getFirstUrl());
				} else if (!StringUtil.isEmpty(searchResult.getReaderUrl())) {
					nvList = NetworkUtils.parseUrlParams(searchResult.getReaderUrl());
				}
				dxNumber = NetworkUtils.getParamValue(nvList, "dxid");	
			}
			// If no dxid is found, collect stays disabled and collected stays false.
			if (!StringUtil.isEmpty(dxNumber)) {
				updateCollectState(dxNumber);
				searchResult.setDxid(dxNumber);
			}
		}
		if (!StringUtil.isEmpty(searchResult.getDetailUrl())) {
			fetchDetail(searchResult.getDetailUrl());
		} 
	}
	
	/**
	 * Each field shows with its label only when non-empty and is hidden otherwise, so binding a
	 * second record hides the fields it lacks. The journal name fills both the unlabeled title
	 * view and the labeled journal view. The introduction row is only ever made visible here.
	 */
	void bindResult(SearchResultInfo book) {		
		setLabeledText(book.getKname(), titleView, "");
		setLabeledText(book.getTitle(), nameView, "");
		setLabeledText(book.getAuthor(), authorView, "作者：");
		setLabeledText(book.getKname(), journalNameView, "刊名：");
		setLabeledText(book.getYear(), publishDateView, "出版日期：");
		setLabeledText(book.getQiHao(), stageNumView, "期号：");
		setLabeledText(book.getPages(), pageNumView, "页码：");
		setLabeledText(book.getKeyword(), keywordView, "关键词：");
		setLabeledText(book.getFrom(), fromView, "来源：");
		if(!StringUtil.isEmpty(book.getIntroduce())){
			contentView.setText(book.getIntroduce());
			introduceLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sets collected and the matching icon from the favorite lookup, and is the only place the
	 * collect button is enabled.
	 */
	private void  updateCollectState(String dxNumber){
		if (favoriteManager.isFavorite(dxNumber)) {
			collected = true;
			collectButton.setImageResource(DrawableRes.rss_collected);
		} else {
			collected = false;
			collectButton.setImageResource(DrawableRes.rss_uncollected);
		} 
		collectButton.setEnabled(true);
	}
	
	
	private void fetchDetail(String url) {
		new DetailUrlFetcher(this,url).start();
	}

	/**
	 * Prefixes the label to the text. For example, "页码：" with "12-15" shows "页码：12-15", while
	 * empty text hides the view.
	 */
	private void setLabeledText(String text, TextView textView, String label) {
		if (!StringUtil.isEmpty(text)) {
			textView.setText(label + text);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only reveals rows; a visible row is never hidden again here.
	 */
	final void updateLinkVisibility() {
		if (!StringUtil.isEmpty(readUrl)) {
			readLayout.setVisibility(View.VISIBLE);
		}
		if (!StringUtil.isEmpty(transferUrl)) {
			transferLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The dxid is set as the title in every case, and the rest is filled only when not yet
	 * collected. The mapping is author from the article title, publisher from the cover URL, cover
	 * URL from the introduction, note from the journal name, source name from the detail URL, and
	 * isbn from year and issue.
	 */
	final RssFavoriteInfo buildFavorite() {
		RssFavoriteInfo favorite = new RssFavoriteInfo();
		favorite.setTitle(searchResult.getDxid());
		if (!collected) {
			// For example, year 2010 and issue 3 give "2010 - 3", and an issue alone gives " - 3".
			StringBuffer isbnOrIssn = new StringBuffer();
			if (!StringUtil.isEmpty(searchResult.getYear())) {
				isbnOrIssn.append(searchResult.getYear());
			}
			if (!StringUtil.isEmpty(searchResult.getQiHao())) {
				isbnOrIssn.append(" - " + searchResult.getQiHao());
			}
			favorite.setAuthor(searchResult.getTitle());
			favorite.setPublisher(searchResult.getCoverUrl());
			if(!StringUtil.isEmpty(searchResult.getIntroduce())){
				favorite.setCoverUrl(searchResult.getIntroduce());
			}
			favorite.setNote(searchResult.getKname());
			favorite.setSourceName(searchResult.getDetailUrl());
			favorite.setIsbn(isbnOrIssn.toString());
			favorite.setFavoriteType(12);
			favorite.setCreateTime(System.currentTimeMillis());
		}
		return favorite;
	}
	
	/**
	 * Runs after the favorite manager has changed; updates the flag and icon and toasts the added
	 * or removed message.
	 */
	void setCollected(boolean collected) {
		if (collected) {
			this.collected = true;
			collectButton.setImageResource(DrawableRes.rss_collected);
			ToastUtil.showToast(getActivity(), getActivity().getString(StringRes.message_add_to_favorite));
		} else {
			this.collected = false;
			collectButton.setImageResource(DrawableRes.rss_uncollected);
			ToastUtil.showToast(getActivity(), getActivity().getString(StringRes.message_remove_from_favorite));
		}
	}

	/**
	 * The limit maxContentLength is 140 minus the length of the app link sent alongside the text.
	 * Journal name and title are cut to maxContentLength - 4 characters plus "...\n" when too
	 * long. For example, with a 40-character link the limit is 100, and a 120-character name
	 * becomes its first 96 characters plus those 4, exactly 100.
	 */
	public void share() {
	Intent intent = new Intent(getActivity(), WeiboShareActivity.class);
	StringBuffer content = new StringBuffer();
	int justLength = 140;
	int urlLength = WeiboConfig.apkUpdateUrl.length();
	// a weibo post holds 140 characters, the link included
	int maxContentLength = 140 - urlLength;
	if (searchResult != null) {
		if (!StringUtil.isEmpty(searchResult.getKname())) {
			content.append(searchResult.getKname());
			justLength = content.length();
			// The >= 4 guard keeps setLength from getting a negative length when the link leaves
			// fewer than four characters.
			if (justLength > maxContentLength && maxContentLength >= 4)
			{
				content.setLength(maxContentLength - 4);
				content.append( "...\n");
				justLength = content.length();
			}	
		}
		if (!StringUtil.isEmpty(searchResult.getTitle())) {
			content.append("《").append(searchResult.getTitle()).append("》");
			justLength = content.length();
			if (justLength > maxContentLength && maxContentLength >= 4) {
				content.setLength(maxContentLength - 4);
				content.append( "...\n");
				justLength = content.length();
			}	
		}
		if (!StringUtil.isEmpty(searchResult.getAuthor())) {
			content.append(" 作者:").append(searchResult.getAuthor());
			// A field that would pass the limit is dropped whole, not cut. The length rolls back
			// to justLength, the last accepted length, and the next field is still tried.
			if (content.length() > maxContentLength) {
				content.setLength(justLength);
			} else {
				justLength = content.length();
			}
		}
		if (!StringUtil.isEmpty(searchResult.getPublisher())) {
			content.append(" 出版社:").append(searchResult.getPublisher());
			if (content.length() > maxContentLength) {
				content.setLength(justLength);
			} else {
				justLength = content.length();
			}
		}
		if (!StringUtil.isEmpty(searchResult.getYear())) {
			content.append(" 出版日期:").append(searchResult.getYear());
			if (content.length() > maxContentLength) {
				content.setLength(justLength);
			} else {
				justLength = content.length();
			}
		}
		if (!StringUtil.isEmpty(searchResult.getIsbn())) {
			content.append(" ISBN:").append(searchResult.getIsbn());
			if (content.length() > maxContentLength) {
				content.setLength(justLength);
			} else {
				justLength = content.length();
			}
		}
		if (!StringUtil.isEmpty(searchResult.getPagenum())) {
			content.append(" 页码:").append(searchResult.getPages());
			if (content.length() > maxContentLength) {
				content.setLength(justLength);
			} else {
				justLength = content.length();
			}
		}
		
		if (!StringUtil.isEmpty(searchResult.getKeyword())) {
			content.append(" 关键字:").append(searchResult.getKeyword());
			if (content.length() > maxContentLength) {
				content.setLength(justLength);
			} else {
				justLength = content.length();
			}
		}
		
		// The cover image goes in its own extra and does not count toward the text limit.
		if (!StringUtil.isEmpty(searchResult.getCoverUrl())) {
			intent.putExtra("img", searchResult.getCoverUrl());
		}	
	}
	intent.putExtra("name", searchResult.getTitle());
	intent.putExtra("url", "" + WeiboConfig.apkUpdateUrl);
	intent.putExtra("content", content.toString());
	startActivity(intent);
	getActivity().overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);

}

	final void onLinkClick(String url) {
		if (url.startsWith(ApiUrls.readUrl)) {
			int index = url.indexOf("book://");
			if (index > -1) {
				openBookProtocol(url.substring(index));
				ActionLogger.readBookOnline(getActivity());
			} else {
				// 8 is the length of "readurl=", so for example "...?readurl=abc" yields "abc".
				url = url.substring(url.indexOf("readurl=") + 8);
				openPdf(url);
			}
		} else if (url.contains(ApiUrls.showNvFlag)) {
			List<NameValuePair> nvList = NetworkUtils.parseUrlParams(url);
			String dxNumber = NetworkUtils.getParamValue(nvList, "dxid");
			Intent intent = new Intent(getActivity(), LoadingJournalActivity.class);
			intent.putExtra("dxid", dxNumber);
			startActivity(intent);
			ActionLogger.readJournalOnline(getActivity());
		} else if (url.contains("eng.m.books.example/")) {
			openPdf(url);
		} else {
			Intent intent = new Intent(getActivity(), TitledWebViewer.class);
			intent.putExtra("url", url);
			intent.putExtra("title", searchResult.getTitle());
			startActivity(intent);
			getActivity().overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
		}
	}
	
	protected void openPdf(String url) {
		Intent intent = new Intent(getActivity(), ReadOnlinePdf.class);
		intent.putExtra("url", url);
		intent.putExtra("deleteAfterRead", true);
		startActivity(intent);
		ActionLogger.readJournalOnline(getActivity());
	}
	
	/**
	 * Parses the query of the book URI as GBK-encoded pairs, reading ssid and usestyle. It returns
	 * false when the URI does not parse, when ssid is missing or parses to 0, or when usestyle 2
	 * names a book already on the shelf. It returns true once it tries to start the path request.
	 */
	private boolean openBookProtocol(String bookProtocol){
		boolean bAbleToOpenBook = false;
		List<NameValuePair> nvList;
		try {
			nvList = URLEncodedUtils.parse(new URI(bookProtocol), "gbk");
		} catch (Exception e) {
			return bAbleToOpenBook;
		}
		int openType = -1;
		int ssId = 0;
		for (NameValuePair nv : nvList) {
			String value=nv.getValue();
			if (nv.getName().equals("ssid")) {
				ssId = StringUtil.toInt(value);
			} else if (nv.getName().equals("usestyle")) {
				openType = StringUtil.toInt(value);
			}
		}

		if (ssId != 0) {
			// When this activity is nested in a parent, the message dialog is shown on the parent
			// instead.
			if (openType == 2 && shelfDao.isExist(ssId)) {
				Activity activity = getActivity().getParent();
				activity = (activity == null ? getActivity() : activity);
				DialogUtils.showMessage(activity, "这本书已经存在!");
				return bAbleToOpenBook;
			}
			bAbleToOpenBook = true;
			try {
				Intent intent = new Intent();
				// NO_HISTORY keeps the path request activity off the back stack once the user
				// leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setClass(getActivity(),
						com.elnoren.pathserver.PathRequestActivity.class);
				intent.putExtra("bookProtocal", bookProtocol);
				intent.putExtra("readerAction", Config.readerAction);
				intent.putExtra("userName", FavoriteManager.getInstance().getUserName());
				intent.putExtra("uniqueId", uniqueId);
				// This request code is matched in onActivityResult. A support fragment takes only
				// codes of 16 bits.
				startActivityForResult(intent, 10265);

			} catch (ActivityNotFoundException e) {
			}
		}
		return bAbleToOpenBook;
	}
	
	/**
	 * Only the path request's code is handled. Non-OK result codes go to resultHandler as empty
	 * messages whose what is the code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 10265) {
			if (resultCode != Activity.RESULT_OK) {
				resultHandler.sendEmptyMessage(resultCode);
			} else {
				if (resultCode == Activity.RESULT_OK) {
					int openType = data.getIntExtra("usestyle", -1);
					PathResponse pathResponse = (PathResponse) data
							.getSerializableExtra("response");
					String bookProtocal = data.getStringExtra("bookProtocal");
				}
			}
		}
	}

	/**
	 * Only the positive button reaches startTransfer, through TransferConfirmListener.
	 */
	final void showTransferDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		Dialog readerDialog = builder.setTitle("提示").setMessage(StringRes.transfer_message)
			.setPositiveButton(StringRes.yes, new TransferConfirmListener(this))
			.setNegativeButton(StringRes.no, null).create();
		readerDialog.show();
	}
	
	/**
	 * The dialog stays up until TransferThread's success or fail message reaches
	 * DetailMessageHandler, though the user may cancel it earlier.
	 */
	final void startTransfer() {
		progressDialog.setMessage("正在进行文献传递…");
		progressDialog.show();
		new TransferThread(this).start();
	}

}
