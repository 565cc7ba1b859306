/*
 * Shows one journal's details above a list of search results. The launching intent supplies a
 * parcelable JourCategoryInfo, which bindInfo copies into header views and fields, and a language
 * flag; a JourOneCategoryInfoLoadThread then fills the list. The list has a header with name,
 * ISSN, period and cover, plus a footer spinner, so list positions are one ahead of indexes into
 * items. Scrolling to the bottom posts message 3 to JourOneCategoryInfoHandler. A row tap opens
 * JournalDetailActivity, and the header's detail button opens JourYearActivity for the journal.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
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
import com.elnoren.core.util.StringUtil;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.path.CachePaths;
import com.gartetor.scholarship.DrawableRes;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.document.JourCategoryInfo;
import com.gartetor.widget.GestureRelativeLayout;

import java.util.ArrayList;
import java.util.Map;

/**
 * 期刊一级目录详细信息
 */
public class JourOneCategoryInfoActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
																AdapterView.OnItemClickListener{
	private GestureRelativeLayout   gestureLayout;
	private TextView                titleView;                  //标题
	ListView                        listView;
	ProgressBar					    waitBar;             
	ArrayList<Map<String,Object>>	items;          
	ResultListAdapter				listAdapter;
	private BitmapMemoryCache		imageCache;
	JourOneCategoryInfoHandler				loadHandler;
	private View					headerView;
	View							footerView;
	RelativeLayout					moreLayout;
	private Button					moreButton;
	private GestureDetector			gestureDetector;
	
	private JourCategoryInfo		journalInfo;
	private TextView			    nameView;                    //刊名
	private TextView			    issnView;                    //ISSN
	private TextView			    publishDateView;             //出版周期
	TextView                        issueView;                   //期号
	private Button                  detailButton;
	private ImageView				coverView;                   //封面
	
	String							magazineId;                  //杂志ID
	private String					journalTitle;                //期刊名称
	private String					issueNo;
	
	RelativeLayout                  headerLayout;
	/**
	 * Passed to the adapter's setViewType in onCreate and not used anywhere else in this class.
	 */
	private int					    pageSize = 8;
	boolean						    loading = false;
	int						        page = 1;
	public int                      lastScrollPosition = 0;
	/**
	 * Taken from the intent's language_chinese extra, defaulting to true, and forwarded unchanged
	 * to JourYearActivity.
	 */
	boolean 						chineseLanguage = true;      //中外文
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutRes.channel_category);
		initViews();
		
		loadHandler = new JourOneCategoryInfoHandler(this);
		items       = new ArrayList<Map<String,Object>>();
		journalInfo = new JourCategoryInfo();
		imageCache  = BitmapMemoryCache.getInstance();
		listAdapter = new ResultListAdapter(this, items, LayoutRes.search_results_journal_list_item);
		listAdapter.setViewType(pageSize);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this); 
		detailButton.setOnClickListener(this);
		
		gestureDetector = new GestureDetector(this, new JourOneCategoryInfoFinishTask(this, this));
		gestureLayout.setGestureDetector(gestureDetector);
		
		Intent intent = getIntent();
		// Replaces the empty JourCategoryInfo created above; bindInfo dereferences it, so the
		// intent must carry jourCateInfo.
		journalInfo = intent.getParcelableExtra("jourCateInfo");
		chineseLanguage = intent.getBooleanExtra("language_chinese", true);
		bindInfo(journalInfo);
		
		loadData(false);
	}
	
	private void bindInfo(JourCategoryInfo journalInfo) {
		magazineId = journalInfo.getId();
		journalTitle = journalInfo.getName();
		titleView.setText(journalTitle);
		nameView.setText("刊名：" + journalTitle);
		issnView.setText("ISSN：" + journalInfo.getIssn());
		publishDateView.setText("出版周期：" + journalInfo.getPeriod());
		issueNo = journalInfo.getIssueNo();
		// With an empty magazine id, the cover keeps whatever image the header layout declares.
		// Otherwise it shows the cached bitmap for that id's resource path, or the placeholder
		// cover when the cache has none.
		if (!StringUtil.isEmpty(magazineId)) {
			Bitmap coverBitmap = imageCache.getBitmap(CachePaths.resourcePath(magazineId));
			if (coverBitmap != null) {
				coverView.setImageBitmap(coverBitmap);
			} else {
				coverView.setImageResource(DrawableRes.newspaper_cover_content);
			}
		}
	}
	
	public void initViews() {
		gestureLayout   = (GestureRelativeLayout) findViewById(IdRes.grlContainer);
		titleView       = (TextView) findViewById(IdRes.tvTitle);
		listView        = (ListView) findViewById(IdRes.lvContent);
		waitBar         = (ProgressBar) findViewById(IdRes.pbWait);
		
		headerView = LayoutInflater.from(this).inflate(LayoutRes.jour_content_head, null);
	   	nameView        = (TextView)headerView.findViewById(IdRes.jcName);
	   	issnView        = (TextView)headerView.findViewById(IdRes.jcIssn);
	   	publishDateView = (TextView)headerView.findViewById(IdRes.jcPublishDate);
	   	coverView       = (ImageView)headerView.findViewById(IdRes.jourCover);
	   	detailButton    = (Button)headerView.findViewById(IdRes.jcButton);
	   	issueView       = (TextView)headerView.findViewById(IdRes.jcqihao);
	   	headerLayout    = (RelativeLayout)headerView.findViewById(IdRes.view1);
	   	// Header and footer are added before onCreate calls setAdapter, as older list views
	   	// require. They make position 0 the header row and the last position the footer.
	   	listView.addHeaderView(headerView);
	   	
	   	footerView   = LayoutInflater.from(this).inflate(LayoutRes.listview_footer_more, null);
		moreLayout   = (RelativeLayout) footerView.findViewById(IdRes.rlWaitMore);
		moreButton   = (Button) footerView.findViewById(IdRes.btnMore);
		listView.addFooterView(footerView);
		moreButton.setVisibility(View.GONE);
		moreLayout.setVisibility(View.GONE);
	}
	
	public void loadData(boolean viewMore) {
		// Each call starts a new thread and keeps no reference to it, so a running load cannot be
		// cancelled from here.
		JourOneCategoryInfoLoadThread loadThread = new JourOneCategoryInfoLoadThread(this, viewMore);
		loadThread.start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Opens the issue browser for this journal, passing its id, title and language flag.
		if (id == IdRes.jcButton) {
			Intent intent = new Intent(this, JourYearActivity.class);
			intent.putExtra("magid", magazineId);
			intent.putExtra("title", journalTitle);
    		intent.putExtra("language_chinese", chineseLanguage);
			startActivity(intent);
			overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 判断是否滚动到底部 
		if (totalItemCount > 2) {
			// Header and footer make up two items, so a list with no results never requests more;
			// past that, the bottom is reached when the last visible position equals the item
			// count.
			if (totalItemCount == firstVisibleItem + visibleItemCount) {
				if (!loading) {
					// Setting loading first keeps later scroll callbacks from repeating the
					// request; nothing in this class sets it back to false.
					loading = true;
					footerView.setVisibility(View.VISIBLE);
					moreLayout.setVisibility(View.VISIBLE);
					listView.setFooterDividersEnabled(true);
					loadHandler.obtainMessage(3).sendToTarget();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and position items.size() + 1 is the footer. With 8 items, rows
		// sit at positions 1 to 8 and the footer at 9, and taps on the header or footer are
		// ignored.
		if (position > items.size() || position == 0) {
			return;
		}
		
		if (items != null) {
			// Shift by one for the header, so position 1 reads items.get(0). The item map must
			// hold a SearchResultInfo under the key resultInfo.
			Map<String, Object> item = items.get(position - 1);
			SearchResultInfo resultInfo = (SearchResultInfo) item.get("resultInfo");
			
			String from = resultInfo.getFrom();
			
			Intent intent = new Intent(this, JournalDetailActivity.class);
			intent.putExtra("searchResultInfo", resultInfo);
			// The result's from value travels as the jsonString extra, next to the result itself.
			intent.putExtra("jsonString", from);
			startActivity(intent);
			overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(ResAnim.scale_in_left, ResAnim.slide_out_right);
		super.onBackPressed();
	}

}
