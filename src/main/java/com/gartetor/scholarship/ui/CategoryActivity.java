/*
 * Lists the categories of one channel, with title, channel and cateUrl taken from the intent, and
 * opens a channel-specific screen when one is tapped. onResume starts CategoryLoadThread only
 * while cateInfos is empty, and the list shows that same list through CategoryAdapter. For the
 * newspaper channel, scrolling to the bottom loads the next page while totalCount exceeds the
 * number loaded. fetchCategories is a separate helper that loads video categories through
 * SearchResult on the calling thread.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.video.model.VideoCategory;
import com.elnoren.video.parser.SearchResult;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.document.CateInfo;
import com.gartetor.document.NPCategoryInfo;
import com.gartetor.widget.GestureRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
	private String tag=CategoryActivity.class.getSimpleName();
	
	private GestureRelativeLayout gestureLayout;
	private TextView titleView;
	ListView listView;
	ProgressBar progressBar;
	RelativeLayout moreLayout;
	/**
	 * The same instance is given to CategoryAdapter, so filling it is what the list displays.
	 */
	List<CateInfo> cateInfos;
	CategoryHandler categoryHandler;
	CategoryAdapter categoryAdapter;
	private GestureDetector gestureDetector;
	private CategoryLoadThread loadTask;
	
	private String title;
	String channel;
	View footerView;
	
	private Button moreButton;
	
	String cateUrl;
	int currentPage = 1;
	/**
	 * Total number of categories available. onScroll compares it with cateInfos.size() to decide
	 * whether another page exists.
	 */
	int totalCount = 0;
	boolean loadingMore = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.channel_category);
		initViews();
		
		title = getIntent().getStringExtra("title");
		channel = getIntent().getStringExtra("channel");
		cateUrl = getIntent().getStringExtra("cateUrl");
		
		
		cateInfos = new ArrayList<CateInfo>();
		categoryHandler = new CategoryHandler(this);
		categoryAdapter = new CategoryAdapter(this, cateInfos);
		listView.setAdapter(categoryAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		gestureDetector = new GestureDetector(this, new CategoryInitTask(this, this));
		// The container layout passes touches to this detector, which is driven by
		// CategoryInitTask.
		gestureLayout.setGestureDetector(gestureDetector);
		titleView.setText(title);
		
	}
	
	
	private void initViews() {
		gestureLayout = (GestureRelativeLayout) findViewById(IdRes.grlContainer);
		titleView = (TextView)findViewById(IdRes.tvTitle);
		listView = (ListView)findViewById(IdRes.lvContent);
		progressBar = (ProgressBar)findViewById(IdRes.pbWait);
		footerView = LayoutInflater.from(this).inflate(LayoutRes.listview_footer_more, null);
		moreLayout = (RelativeLayout)footerView.findViewById(IdRes.rlWaitMore);
		moreButton = (Button)footerView.findViewById(IdRes.btnMore);
		listView.addFooterView(footerView);
		moreButton.setVisibility(View.GONE);
		moreLayout.setVisibility(View.GONE);
	}
	
	private void startLoad(boolean loadMore){
		loadTask = new CategoryLoadThread(this, loadMore);
		loadTask.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row sits at position cateInfos.size(), so this bound ignores taps on it.
		if(position<cateInfos.size()){
			CateInfo catInfo = cateInfos.get(position);
			String cId = catInfo.getId();
			Intent intent = null;
			// channel is expected to be non-null here; it is compared by reference first and then
			// by value.
			if(channel=="book"||channel.equals("book")){
				intent = new Intent(this, SearchCategoryActivity.class);
				intent.putExtra("isBackToResource", false);
			}else if(channel=="journal"||channel.equals("journal")){
				////////////////////////////////期刊////////////////
				intent= new Intent(this, JourOneCategoryActivity.class);
				intent.putExtra("title", catInfo.getName());
			}else if(channel=="video"||channel.equals("video")){
				////////////////////////////////视频///////////////
				intent = new Intent(this, SearchVideoActivity.class);
				intent.putExtra("isBackToResource", false);
			}else if(channel=="newspaper"||channel.equals("newspaper")){
				////////////////////////////////报纸///////////////////
				Intent npIntent = new Intent(this,
						NewspaperOneCategoryInfoActivity.class);
				// The newspaper branch builds its own intent carrying an NPCategoryInfo and
				// returns early, so it never receives the shared title and cId extras below.
				NPCategoryInfo npCategoryInfo = new NPCategoryInfo();
				npCategoryInfo.setId(catInfo.getId());
				npCategoryInfo.setName(catInfo.getName());
				npIntent.putExtra("npCategoryInfo", npCategoryInfo);
				startActivity(npIntent);
				overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
				return;
			}
			// The book, journal and video branches all end here with the category name and id.
			intent.putExtra("title", catInfo.getName());
			intent.putExtra("cId", cId);
			startActivity(intent);
			overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
		}
		
	}

	@Override
	protected void onResume() {

		// Loading only when the list is empty stops returning to this screen from reloading data
		// already shown.
		if(cateInfos.isEmpty()){
			startLoad(false);
		}
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(ResAnim.scale_in_left, ResAnim.slide_out_right);
		super.onBackPressed();
	}

    ArrayList<VideoCategory> fetchCategories(String url) {
        // Stays null unless the status is 0, and also when an exception is thrown, so callers must
        // handle a null result.
        ArrayList<VideoCategory> listCategory = null;
        try {
            Log.d(tag, "get-CategoryName");
            SearchResult search = new SearchResult();
            search.load(url);
            int responseCode = search.getStatus();
            // Status 0 takes the parsed categories. -1, 1, 2 and any other value are logged as
            // init, download, empty-data and parse failures.
            switch (responseCode) {
                case 0:
                    listCategory = search.getVideoCategories();
                    if (listCategory != null) {
                        int serListSearch_length = listCategory.size();
                        Log.d(tag, "get-CategoryName serListCate length is:"
                                + serListSearch_length);
                    }
                    break;
                case -1:
                    Log.d(tag, "初始化失败！-get-CategoryName");
                    break;
                case 1:
                    Log.d(tag, "下载失败！-get-CategoryName");
                    break;
                case 2:
                    Log.d(tag, "数据长度为0-get-CategoryName");
                    break;
                default:
                    Log.d(tag, "解析失败！-get-CategoryName");
                    break;
            } // end switch
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listCategory;
    }


	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}


	@Override
	public void onScroll(AbsListView view, int firstVisiblePosition, int visibleItemCount,int totalItemCount) {
		// Paging applies only to the newspaper channel. totalItemCount includes the footer, so
		// more than 1 means at least one category row exists.
		if((channel=="newspaper"||channel.equals("newspaper"))&&
				totalItemCount>1&&(totalItemCount==firstVisiblePosition+visibleItemCount)&&!loadingMore){
			// Example: totalCount 45 with 20 loaded moves currentPage from 1 to 2 and starts a
			// load-more. Once 45 are loaded, reaching the bottom does nothing.
			if(totalCount>cateInfos.size()){
				moreLayout.setVisibility(View.VISIBLE);
				loadingMore = true;
				currentPage++;
				startLoad(true);
				
			}
		}
		
		
	}
}
