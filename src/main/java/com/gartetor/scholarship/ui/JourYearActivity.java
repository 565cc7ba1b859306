/*
 * Shows a journal's issues as pages of grids in a ViewPager, with a row of dot indicators.
 * onCreate builds the catalog URL from the magid extra and starts a CatalogLoadThread through
 * showCatalog. refresh then slices catalogList into grid pages of pageSize, rebuilds the dots and
 * installs a new pager adapter. openCatalog turns one issue into a search URL that depends on the
 * language flag and opens SearchJournalCategoryActivity. Swipe gestures reach JourYearFinishTask
 * only while gestureEnabled is true.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.DrawableRes;
import com.gartetor.scholarship.FavoriteManager;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.document.JourCatalogInfo;
import com.gartetor.scholarship.widget.WheelAdapter;
import com.gartetor.scholarship.widget.WheelView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class JourYearActivity extends BaseActivity {
	public ViewListPagerAdapter			pagerAdapter;
 
	private TextView					titleView;
	ProgressBar					        waitBar;
	private CatalogLoadThread			loadTask;
	JourYearHandler				handler;
	WheelView							cityWheel;
	ArrayList<JourCatalogInfo>          sourceCatalogs;
	/** 输出期刊 */
	protected ArrayList<JourCatalogInfo>    catalogList;
	/** 输出内容 */
	protected ArrayList<View>				pageViews;
	/** 全部的适配器 */
	protected ArrayList<JourCatalogAdapter>   adapters;
	/** 全局分页浏览指示图片 */
	protected ArrayList<ImageView>			indicatorViews;
	protected LinearLayout 					indicatorLayout;
	ViewPager							pager;
	WheelAdapter						dataListener;
	private View						currentPage;
	private GridView					gridView;
	GestureDetector						gestureDetector;
	String								baseUrl          = "http://";
	String								pathPrefix       = "";
	/**
	 * Issues per grid page; rebuildPages slices catalogList by this count.
	 */
	protected int						pageSize         = 12;
	/**
	 * Gates the gesture detector in onTouchEvent; starts true.
	 */
	boolean								gestureEnabled   = true;
	private boolean						chineseLanguage = true;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.jour_catalog);
		
		initViews();
		
		sourceCatalogs = new ArrayList<JourCatalogInfo>();
		catalogList     = new ArrayList<JourCatalogInfo>();
		pageViews       = new ArrayList<View>();
		adapters        = new ArrayList<JourCatalogAdapter>();
		indicatorViews  = new ArrayList<ImageView>();
		cityWheel       = (WheelView)findViewById(IdRes.city);
		handler         = new JourYearHandler(this);
		
		gestureDetector = new GestureDetector(this, new JourYearFinishTask(this, this));
		
		Intent intent = getIntent();
		String magid            = intent.getStringExtra("magid");
		String title            = intent.getStringExtra("title");
		chineseLanguage       = intent.getBooleanExtra("language_chinese", true);
		String catalogUrl       = String.format(ApiUrls.jourByMagIdUrl, magid);
		
		if (catalogUrl != null && !catalogUrl.equals("")) {
			showCatalog(catalogUrl, title);
			titleView.setText(title);
		}
			
		cityWheel.addScrollingListener(new WheelChangeListener(this));
		pager.setOnPageChangeListener(new JourYearPageListener(this));
		pager.setCurrentItem(0);
		pager.setOnTouchListener(new JourYearTouchListener(this));	
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		if (gestureEnabled) {
			// The detector sees the event only while gestureEnabled is true, but the event is
			// always handed on to the base class.
			gestureDetector.onTouchEvent(ev);
    	}
    	return super.onTouchEvent(ev);
    }
	
	//建立起要输出的页
	protected void rebuildPages() {
   		// Both lists are cleared so repeated refreshes don't stack old pages onto new ones.
   		pageViews.clear();
   		adapters.clear();
   		
    	int startIndex = 0;
		// Example: 30 issues with pageSize 12 give pages of 12, 12 and 6. The first branch takes a
		// full slice while more issues remain, and the second takes the tail, which for exactly 24
		// issues is also 12 long.
		while (startIndex < catalogList.size()) {
			ArrayList<JourCatalogInfo> currentCatalogList = null;
			if (startIndex + pageSize < catalogList.size()) {
				// subList is copied into a new ArrayList so each page adapter holds its own list,
				// unaffected by later changes to catalogList.
				currentCatalogList = new ArrayList<JourCatalogInfo>(catalogList.subList(startIndex, startIndex + pageSize));
			} else {
				currentCatalogList = new ArrayList<JourCatalogInfo>(
						catalogList.subList(startIndex, catalogList.size()));
			}
			startIndex += pageSize;

			if (gridView != null) {
				gridView.removeAllViewsInLayout();
			}
			currentPage = LayoutInflater.from(this).inflate(LayoutRes.hotbook_page_item, null);
			gridView = (GridView) currentPage.findViewById(IdRes.gvHotBooks);

			JourCatalogAdapter adapter = new JourCatalogAdapter(this, currentCatalogList, LayoutRes.magezine_qihao_item);
   		
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new JourYearCatalogClickListener(this));
			gridView.setOnItemLongClickListener(new JourYearLongClickListener(this));
   		
			adapters.add(adapter);
			pageViews.add(currentPage);
		}
	}

	public void openCatalog(JourCatalogInfo catalog) {
		// Drops a fixed first-page parameter from the issue URL; the Chinese branch appends an
		// empty Pages parameter at the end instead.
		String catalogUrl = catalog.getUrl().replace("&Pages=1", "");
		String openUrl = "";
		if (chineseLanguage) {
			openUrl = baseUrl + ApiUrls.jourHost + "/" + catalogUrl + 
					"&unitid=" + FavoriteManager.getInstance().getUnitId() + "&Pages=";
		} else {
			// For the foreign-language search, the journal and year come from the issue URL's
			// query parameters, and the issue name is sent, URL-encoded, as the issue number.
			List<NameValuePair> params = NetworkUtils.parseUrlParams(catalogUrl);
			String jourid = NetworkUtils.getParamValue(params, "jourid");
			String year = NetworkUtils.getParamValue(params, "year");
			String no = catalog.getName();
			try {
				no = URLEncoder.encode(no, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			openUrl = String.format(ApiUrls.fjourIssueSearchUrl, jourid, year, no);
		}
		Intent intent = new Intent(this, SearchJournalCategoryActivity.class);
		intent.putExtra("isBackToResource", false);
		intent.putExtra("url", openUrl);
		// The new title chains the current one, for example a journal title followed by " > " and
		// the issue name.
		intent.putExtra("title", titleView.getText() + " > " + catalog.getName());
		intent.putExtra("language_chinese", chineseLanguage);
		startActivity(intent);
		overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
	}

	protected void refresh() {
		rebuildPages();
		buildIndicators();
		// A new pager adapter over the freshly built views replaces the old one, and the pager
		// then returns to the first page.
		pagerAdapter = new ViewListPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();

		for (JourCatalogAdapter adapter : adapters) {
			adapter.notifyDataSetChanged();
		}
		pager.setCurrentItem(0);
	}

	protected void buildIndicators() {
		indicatorViews.clear();
		indicatorLayout.removeAllViews();

		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(this);
			// Each dot is 30 by 20 pixels. The first starts white as the selected page and the
			// rest start black; a tap on one is handled by PageButtonListener with its index.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(30, 20);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setVisibility(View.VISIBLE);
			indicatorViews.add(imageView);
			indicatorLayout.addView(imageView);
			if (i == 0) {// 默认选中第一幅图片
				imageView.setImageResource(DrawableRes.guide_dot_white);
			} else {
				imageView.setImageResource(DrawableRes.guide_dot_black);
			}
			imageView.setOnClickListener(new PageButtonListener(this, i));
		}
		
		// With no issues there are no pages and no dots, so the row is hidden.
		if (indicatorLayout.getChildCount() > 0) {
			indicatorLayout.setVisibility(View.VISIBLE);
		} else {
			indicatorLayout.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		titleView  = (TextView) findViewById(IdRes.tvTitle);
		waitBar    = (ProgressBar) findViewById(IdRes.pbCateWait);
		pager      = (ViewPager) findViewById(IdRes.catapage);
		indicatorLayout   = (LinearLayout)findViewById(IdRes.llIndicators);
	}

	private void loadCatalog(String keyword, String orderField, String asc) {
		loadTask = new CatalogLoadThread(this, keyword, orderField, asc);
		loadTask.start();
	}

	void loadCatalog(String url) {
		loadTask = new CatalogLoadThread(this, url);
		loadTask.start();
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
    	// Only replaces the stored intent so later getIntent calls see it; the catalog is not
    	// reloaded.
    	setIntent(intent);
    }
	
	protected void showCatalog(String catalogUrl, String title) {
		// Posts message 3 to the handler, then starts the load. The URL, the title and the string
		// catalog go in as the keyword, order-field and asc arguments of the three-argument
		// loader.
		handler.obtainMessage(3).sendToTarget();
		loadCatalog(catalogUrl, title, "catalog");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(ResAnim.scale_in_left, ResAnim.slide_out_right);
		super.onBackPressed();
	}

}
