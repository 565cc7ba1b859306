/*
 * Base screen for a paged list of results under one journal or category. onCreate builds the list
 * with a header for the journal details and a footer for the loading row. It then hooks up item
 * clicks, endless scrolling and a swipe gesture. Loading runs on OneCategoryLoadThread, which is
 * started with a flag for whether to fetch the next page. Subclasses supply the data through
 * prepareResults, the header binding through bindCategoryInfo, and the actions through
 * onMoreClicked and onResultClicked, which are empty here. pageNo, totalCount and listUrl are the
 * paging state shared with those overrides.
 */
package com.gartetor.scholarship.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.path.CachePaths;
import com.gartetor.scholarship.DrawableRes;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.document.JourCategoryInfo;
import com.gartetor.document.NPCategoryInfo;
import com.gartetor.widget.GestureRelativeLayout;

import java.util.ArrayList;
import java.util.Map;

/**
 * 期刊列表
 */
public class OneCategoryInfoAcitvity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	private GestureRelativeLayout gestureLayout;
	
	/**
	 * Each map holds a SearchResultInfo under "resultInfo"; list position n, counted after the
	 * header, maps to index n - 1.
	 */
	ArrayList<Map<String, Object>> resultItems; //解析出来的信息
	ResultListAdapter resultAdapter;     //绑定的信息
	protected OneCategoryHandler resultHandler;
	protected JourCategoryInfo journalInfo;
	protected NPCategoryInfo categoryInfo;
	protected String listUrl;
	/**
	 * Pages count from 1; the newspaper subclass formats listUrl with this value.
	 */
	protected int pageNo = 1;
	protected int totalCount = 0;
	private int pageSize = 8;
	
	protected ProgressDialog progressDialog;
	ProgressBar progressBar;
	protected TextView titleView;
	protected TextView nameView;
	protected ImageView coverView;
	protected TextView issnView;
	protected TextView publishDateView;
	protected TextView issueView;
	protected String categoryName;
	protected String journalCoverId;
	
	private Button headerButton;
	private Button moreButton;
	
	private View headerView;
	RelativeLayout headerLayout;
	View footerView;
	RelativeLayout footerLoadingLayout;
	ListView listView;
	private GestureDetector gestureDetector;
	
	/**
	 * Set when the footer spinner is shown, so repeated scroll callbacks at the bottom send only
	 * one load request.
	 */
	boolean loadingMore = false;

	/**
	 * 生命周期函数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.channel_category);

		// initViews adds the header and footer before setAdapter is called below, and the list
		// view must exist before the adapter is attached.
		initViews();

		resultHandler = new OneCategoryHandler(this);
		resultItems = new ArrayList<Map<String, Object>>();
		journalInfo = new JourCategoryInfo();
		categoryInfo = new NPCategoryInfo();

		// The adapter is given this same resultItems list, so rows added to it are the rows it
		// shows.
		resultAdapter = new ResultListAdapter(this, resultItems,
				LayoutRes.search_results_journal_list_item);
		resultAdapter.setViewType(pageSize);
		listView.setAdapter(resultAdapter);

		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		headerButton.setOnClickListener(this);
		// Gestures on the container go through this detector to OneCategoryNavigator.
		gestureDetector = new GestureDetector(this, new OneCategoryNavigator(
				this, this));

		gestureLayout.setGestureDetector(gestureDetector);

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
	}

	protected void bindCategoryInfo() {
		// Default binding from journalInfo, which onCreate leaves empty; the newspaper subclass
		// overrides this with its own data.
		journalCoverId = journalInfo.getId();
		categoryName = journalInfo.getName();
		titleView.setText(categoryName);
		nameView.setText("刊名：" + categoryName);
		issnView.setText("ISSN：" + journalInfo.getIssn());
		publishDateView.setText("出版周期：" + journalInfo.getPeriod());

		BitmapMemoryCache cacheLoader = BitmapMemoryCache.getInstance();
		Bitmap coverBmp = cacheLoader.get(CachePaths
				.resourcePath(journalCoverId));
		// The cover comes only from the memory cache; a miss shows the placeholder drawable.
		if (coverBmp != null) {
			coverView.setImageBitmap(coverBmp);
		} else {
			coverView.setImageResource(DrawableRes.newspaper_cover_content);
		}
	}

	public void initViews() {
		gestureLayout = (GestureRelativeLayout) findViewById(IdRes.grlContainer);
		titleView = (TextView) findViewById(IdRes.tvTitle);
		listView = (ListView) findViewById(IdRes.lvContent);
		progressBar = (ProgressBar) findViewById(IdRes.pbWait);

		headerView = LayoutInflater.from(this).inflate(
				LayoutRes.jour_content_head, null);
		nameView = (TextView) headerView.findViewById(IdRes.jcName);
		issnView = (TextView) headerView.findViewById(IdRes.jcIssn);
		publishDateView = (TextView) headerView
				.findViewById(IdRes.jcPublishDate);
		coverView = (ImageView) headerView.findViewById(IdRes.jourCover);
		headerButton = (Button) headerView.findViewById(IdRes.jcButton);
		issueView = (TextView) headerView.findViewById(IdRes.jcqihao);
		headerLayout = (RelativeLayout) headerView.findViewById(IdRes.view1);
		// The header is list position 0, which onItemClick skips.
		listView.addHeaderView(headerView);

		footerView = LayoutInflater.from(this).inflate(
				LayoutRes.listview_footer_more, null);
		footerLoadingLayout = (RelativeLayout) footerView
				.findViewById(IdRes.rlWaitMore);
		moreButton = (Button) footerView.findViewById(IdRes.btnMore);
		listView.addFooterView(footerView);

		// Both the more button and the loading row start hidden; onScroll shows the loading row.
		moreButton.setVisibility(View.GONE);
		footerLoadingLayout.setVisibility(View.GONE);
	}

	public void loadResults(boolean isLoadNextPage) {
		new OneCategoryLoadThread(this, isLoadNextPage).start();
	}

	protected void prepareResults(ArrayList<Map<String, Object>> resultItems) {
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == IdRes.jcButton) {
			onMoreClicked();
			overridePendingTransition(ResAnim.slide_in_right,
					ResAnim.scale_out_left);
		}
	}

	protected void onMoreClicked() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The header and footer count in totalItemCount, so more than 2 means at least one result
		// row. The load fires when the last item is in view: first 5 plus 4 visible equals a total
		// of 9.
		if (totalItemCount > 2
				&& (totalItemCount == firstVisibleItem + visibleItemCount)) {
			if (loadingMore) {

			} else {
				// The flag is raised before the message is sent, so a scroll event that arrives
				// before the load finishes sees it and does nothing.
				loadingMore = true;
				footerView.setVisibility(View.VISIBLE);
				footerLoadingLayout.setVisibility(View.VISIBLE);
				listView.setFooterDividersEnabled(true);
				// ask the handler to load the next page
				resultHandler.obtainMessage(3)
						.sendToTarget();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header and position size + 1 is the footer, and both are ignored. With
		// 3 results, positions 1 to 3 open items 0 to 2.
		if (position <= resultItems.size() && position != 0
				&& resultItems != null) {
			onResultClicked((SearchResultInfo) resultItems.get(position - 1)
					.get("resultInfo"));
			overridePendingTransition(ResAnim.slide_in_right,
					ResAnim.scale_out_left);
		}
	}

	protected void onResultClicked(SearchResultInfo resultInfo) {
	}

	@Override
	public void onBackPressed() {
		finish();
		// The closing transition is applied right after finish, so it replaces the default exit
		// animation.
		overridePendingTransition(ResAnim.scale_in_left,
				ResAnim.slide_out_right);
		super.onBackPressed();
	}
}
