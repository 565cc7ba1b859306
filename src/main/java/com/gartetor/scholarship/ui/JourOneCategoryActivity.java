/*
 * Shows one journal category as a scrolling list whose category id and title come from the
 * launching intent. Each load, whether the first or a request for more, starts a fresh
 * JourCategoryLoadThread and marks the previous one cancelled. Reaching the bottom of the list
 * shows the footer spinner and posts message 2 to JourCategoryHandler. Tapping the language label
 * switches between Chinese and foreign listings and reloads from page 1.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.widget.GestureRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JourOneCategoryActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	private GestureRelativeLayout		gestureContainer;
	private TextView					titleView;
	ListView							contentList;
	ProgressBar							waitBar;
	View								footerView;
	RelativeLayout						moreLayout;
	private Button						moreButton;
	private TextView					languageView;
	JourCategoryAdapter					adapter;
	List<Map<String, Object>>			items;
	JourCategoryHandler				handler;
	private JourCategoryLoadThread			loadTask;
	private GestureDetector				gestureDetector;
	String								categoryId;
	private String						title;
	int									startPage		= 0;
	int									page			= 1;
	/**
	 * Guards the bottom-of-list request so repeated onScroll callbacks post message 2 only once;
	 * toggleLanguage resets it to false.
	 */
	boolean								loading			= false;
	/**
	 * Starts true and is flipped only by toggleLanguage, which also updates the label text.
	 */
	boolean								chineseLanguage	= true;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutRes.channel_category);
        // Must run before the adapter and listeners below are attached, since it fills the view
        // fields they use.
        initViews();
        
        handler = new JourCategoryHandler(this);
        items = new ArrayList<Map<String, Object>>();
        adapter = new JourCategoryAdapter(this, items);
		contentList.setAdapter(adapter);
		contentList.setOnScrollListener(this);
		contentList.setOnItemClickListener(new CategoryItemClickListener(this));
		
		languageView.setOnClickListener(this);
		
		gestureDetector = new GestureDetector(this, new JourOneCategoryFinishTask(this, this));
		gestureContainer.setGestureDetector(gestureDetector);
		
		Intent intent = getIntent();
		// The id is kept in a field; the load thread is given this activity, not the id.
		categoryId = intent.getStringExtra("cId");
		title = intent.getStringExtra("title");
		titleView.setText(title);
		
    	loadData(false);
    }
    
	private void initViews() {
    	gestureContainer = (GestureRelativeLayout) findViewById(IdRes.grlContainer);
		titleView        = (TextView) findViewById(IdRes.tvTitle);
		languageView = (TextView) findViewById(IdRes.tvLanguage);
		languageView.setVisibility(View.VISIBLE);
		contentList      = (ListView) findViewById(IdRes.lvContent);
		waitBar          = (ProgressBar) findViewById(IdRes.pbWait);
		
		footerView = LayoutInflater.from(this).inflate(LayoutRes.listview_footer_more, null);
		moreLayout = (RelativeLayout) footerView.findViewById(IdRes.rlWaitMore);
		moreButton = (Button) footerView.findViewById(IdRes.btnMore);
		// The footer is added here, before onCreate calls setAdapter, which is the order older
		// Android list views require.
		contentList.addFooterView(footerView);
		moreButton.setVisibility(View.GONE);
    	moreLayout.setVisibility(View.GONE);
	}
	
	final void loadData(boolean viewMore) {
		// Flag the running thread as cancelled before replacing it, so only the newest thread is
		// left uncancelled.
		if (loadTask != null) {
			loadTask.setCancelled(true);
		}
		loadTask = new JourCategoryLoadThread(this, viewMore);
		loadTask.start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 判断是否滚动到底部 
		if (totalItemCount > 1) {
			// The footer alone counts as one item, so an empty list never requests more. Otherwise
			// the bottom is reached when the last visible position is the last item: 20 rows plus
			// the footer make 21, and a first visible of 15 with 6 visible also gives 21.
			if (totalItemCount == firstVisibleItem + visibleItemCount) {
				if (!loading) {
					loading = true;
					footerView.setVisibility(View.VISIBLE);
					moreLayout.setVisibility(View.VISIBLE);
					contentList.setFooterDividersEnabled(true);
					handler.obtainMessage(2).sendToTarget();
				}
			}
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(ResAnim.scale_in_left, ResAnim.slide_out_right);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.tvLanguage) {
			if (chineseLanguage) {
				toggleLanguage();
			} else {
				toggleLanguage();
			}
		}
	}
	
	private void toggleLanguage() {
		chineseLanguage = !chineseLanguage;
		if (chineseLanguage) {
			languageView.setText("语言/中文");
		} else {
			languageView.setText("语言/外文");
		}
		// Switching language restarts paging: page goes back to 1, the loading guard is lifted and
		// the footer spinner is hidden before a fresh, non-appending load starts.
		page = 1;
		loading = false;
		if (moreLayout.getVisibility() == View.VISIBLE) {
			moreLayout.setVisibility(View.GONE);
		}
		loadData(false);
	}

}
