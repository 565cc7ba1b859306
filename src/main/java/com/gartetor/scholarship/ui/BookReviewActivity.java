/*
 * Shows the reviews of a book, identified by the "dxid" extra, in a ListView. The list has a
 * header holding the compose box and two footers: a load-more row and a no-reviews text.
 * loadReviews runs BookReviewLoadThread and marks any earlier loader cancelled first. Reaching the
 * list bottom posts message 2 to BookReviewHandler. Submitting URL-encodes the trimmed text and
 * sends it through SubmitReviewThread, with the sending flag held while a submission is active. A
 * character counter below the box is recomputed after every edit.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.helper.ToastUtil;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.FavoriteManager;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.StringRes;
import com.gartetor.scholarship.document.BookReview;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BookReviewActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener {
	
	private View headerView;
	private RelativeLayout sendingLayout;
	private TextView limitText;
	private CheckBox shareCheck;
	private Button submitButton;
	private Button moreButton;
	private View noInfoView;
	ListView reviewList;
	InputMethodManager inputMethodManager;
	RelativeLayout moreLayout;
	View footerView;
	View loadingView;
	TextView noInfoText;
	List<BookReview> reviews;
	BookReviewAdapter reviewAdapter;
	int reviewTotal;
	BookReviewHandler messageHandler;
	private BookReviewLoadThread loadTask;
	/**
	 * The review length budget shown by the counter. remainingChars starts at this value.
	 */
	private int maxLength = 500;
	/**
	 * Pages are numbered from 1 for the pageQuery paging parameters.
	 */
	int currentPage = 1;
	private String dxid;
	private String userToken;
	private GestureDetector gestureDetector;
	/**
	 * Set when a bottom-of-list load is requested and checked in onScroll to suppress repeats.
	 */
	protected boolean loadingMore = false;

	private String commentsUrl = "http://mc.m.library.example/api/note/comment/getComments.jspx?dxid=";
	String pageQuery = "&pageSize=20&pageNum=";
	private int remainingChars = maxLength;
	String commentUrl;
	boolean sending = false;
	EditText reviewEdit;
	int pageOffset;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.book_review);
		initViews();
		initGestureDetector();
		reviews = new ArrayList<BookReview>();
		messageHandler = new BookReviewHandler(this);
		reviewAdapter = new BookReviewAdapter(this, reviews);
		reviewList.setAdapter(reviewAdapter);
		dxid = getIntent().getStringExtra("dxid");
		commentUrl = getIntent().getStringExtra("commentUrl");
		// Reviews load only when a commentUrl extra is present. Otherwise the loading view set
		// visible in initViews stays shown.
		if((commentUrl!=null)&&(!commentUrl.equals(""))){
			loadReviews(false);
		}
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// The user name from FavoriteManager fills the user slot of addCommentUrl.
		userToken = FavoriteManager.getInstance().getUserName();
		reviewEdit.addTextChangedListener(this);
		reviewList.setOnScrollListener(this);
		submitButton.setOnClickListener(this);
	}

	private void initViews() {
		reviewList = (ListView)findViewById(IdRes.lvReview);
		sendingLayout = (RelativeLayout)findViewById(IdRes.rlSending);
		loadingView = findViewById(IdRes.pbLoading);
		loadingView.setVisibility(View.VISIBLE);
		// The header and footers are added in initViews, which runs before setAdapter in onCreate;
		// older Android versions require that order for addHeaderView and addFooterView.
		headerView = LayoutInflater.from(this).inflate(LayoutRes.book_review_list_item_header_view, null);
		reviewEdit = (EditText)headerView.findViewById(IdRes.etBookReview);
		limitText = (TextView)headerView.findViewById(IdRes.tvReviewLimit);
		limitText.setText(String.format(getResources().getString(StringRes.book_review_num_limit), maxLength));
		shareCheck = (CheckBox)headerView.findViewById(IdRes.cbShareTo);
		submitButton = (Button)headerView.findViewById(IdRes.ibtnReview);
		reviewList.addHeaderView(headerView);
		footerView = LayoutInflater.from(this).inflate(LayoutRes.listview_footer_more, null);
		moreLayout = (RelativeLayout)footerView.findViewById(IdRes.rlWaitMore);
		moreButton = (Button)footerView.findViewById(IdRes.btnMore);
		reviewList.addFooterView(footerView);
		moreButton.setVisibility(View.GONE);
		reviewList.setFooterDividersEnabled(false);
		moreLayout.setVisibility(View.GONE);
		noInfoView = LayoutInflater.from(this).inflate(LayoutRes.book_review_no_infor, null);
		noInfoText = (TextView)noInfoView.findViewById(IdRes.tvNoInfor);
		noInfoText.setVisibility(View.GONE);
		// Added after footerView, so the no-reviews text sits below the load-more row.
		reviewList.addFooterView(noInfoView);
	}
	
	private void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new ReviewLoadTask(this, this)); 
	}
	
	protected void loadReviews(boolean loadMore) {
		// Marks the previous loader cancelled before replacing the reference, so only the newest
		// loader stays referenced here.
		if(loadTask!=null){
			loadTask.setCancelled(true);
		}
		loadTask = new BookReviewLoadThread(this, loadMore);
		loadTask.start();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(remainingChars==0){
			s.subSequence(0, start);
		}else if(count>remainingChars){
			s.subSequence(0, start+remainingChars);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Example: 120 characters typed leaves 500 - 120 = 380 shown in the counter.
		remainingChars = maxLength - s.length();
		limitText.setText(String.format(getResources().getString(StringRes.book_review_num_limit), remainingChars));
	}
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisiblePosition, int visibleItemCount,int totalItemCount) {
		// totalItemCount includes the header and both footers, so rows are shown only above 3.
		// loadingMore keeps repeated scroll callbacks from sending more than one message while it
		// is set.
		if ((totalItemCount>3)&&(totalItemCount==firstVisiblePosition+visibleItemCount)&&!loadingMore) {
			loadingMore = true;
			moreLayout.setVisibility(View.VISIBLE);
			messageHandler.obtainMessage(2).sendToTarget();
		}
	}
	@Override
	public void onClick(View view) {
		if(view.getId()==IdRes.ibtnReview){
			String comment = reviewEdit.getText().toString();
			// Trimmed first, so a review of only spaces counts as empty.
			comment = comment.trim();
			if((comment==null)||(comment.equals(""))){
				ToastUtil.showToast(this, "评论内容不能为空！");
			}else{
				if((dxid!=null)&&(!dxid.equals(""))&&!sending){
					try {
						// UTF-8 form encoding; for example, a space becomes "+".
						String commentEnc = URLEncoder.encode(comment, "utf-8");
						// Arguments fill addCommentUrl in the order dxid, user name, encoded text.
						String addUrl = String.format(ApiUrls.addCommentUrl, dxid,userToken,commentEnc);
						// Set before the thread starts, so a second tap during a send takes the
						// else branch instead of starting another submission.
						sending = true;
						new SubmitReviewThread(this, addUrl, null).start();;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else{
					// This branch is taken when dxid is missing or a send is in progress. It
					// resets pageOffset and posts message 4 to the handler.
					pageOffset = 0;
					messageHandler.obtainMessage(4).sendToTarget();
				}
			}
				
		}
	}

	@Override
	public void onBackPressed() {
		// finish() alone closes the activity here, followed by the slide-out animation.
		this.finish();
		overridePendingTransition(ResAnim.scale_in_left, ResAnim.slide_out_right);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A touch consumed by the detector is not passed on to the list or the compose box.
		if(gestureDetector.onTouchEvent(event)){
			return true;
		}else {
			return super.dispatchTouchEvent(event);
		}
	}
}
