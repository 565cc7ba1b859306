/*
 * Shows where a book, identified by the "dxNumber" extra, is held nationwide, as an expandable
 * list of provinces with a list of entries under each. onCreate creates the two empty lists, hands
 * them to ProvinceSchoolAdapter and then starts CollectedLoadThread. appendProvinces and
 * appendCities move each loaded batch into those same list instances. Touch events go to a gesture
 * detector before normal dispatch.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;

import java.util.ArrayList;
import java.util.List;

public class BookNationwideCollected extends BaseActivity{
	
	private TextView titleView;
	private Button backButton;
	private ExpandableListView provinceList;
	private ArrayList<String> provinceNames;
	private ArrayList<List<String>> cityLists;
	private CollectedLoadThread loadTask;
	private GestureDetector gestureDetector;
	
	/**
	 * Static, so every instance shares this search URL.
	 */
	static String collectedUrl = ApiUrls.otherGcSearchUrl;
	
	/**
	 * Built in a field initializer, so the handler exists before onCreate starts the loader
	 * thread.
	 */
	Handler handler = new CollectedMessageHandler(this); 
	ProgressBar waitProgress;
	ProvinceSchoolAdapter adapter;
	String dxNumber; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.book_detail_collected);
		initViews();
		// Read before startLoading so the value is already set when the thread runs.
		dxNumber = getIntent().getStringExtra("dxNumber");
		gestureDetector = new GestureDetector(this,new CollectedLoadTask(this, this));
		provinceNames = new ArrayList<String>();
		cityLists = new ArrayList<List<String>>();
		// The adapter keeps these list instances. Data appended into them later is what the list
		// shows.
		adapter = new ProvinceSchoolAdapter(this, provinceNames, cityLists);
		provinceList.setAdapter(adapter);
		// Called last so that every field the thread may touch is already set.
		startLoading();
	}

	private void initViews() {
		titleView = (TextView)findViewById(IdRes.tvTitle);
		titleView.setText("全国馆藏");
		backButton = (Button)findViewById(IdRes.btnBack);
		backButton.setOnClickListener(new CollectedBackClickListener(this));
		provinceList = (ExpandableListView) findViewById(IdRes.exlvProvince);
		waitProgress = (ProgressBar)findViewById(IdRes.pbWait);
	}
	
	private void startLoading() {
		loadTask = new CollectedLoadThread(this);
		loadTask.start();
	}
	
	/**
	 * Copies the batch in and then clears the caller's list. An empty batch leaves both lists
	 * unchanged.
	 */
	final void appendProvinces(ArrayList<String> province){
		if(province.size()>0){
			provinceNames.addAll(province);
			province.clear();
		}
	}
	
	/**
	 * provinceNames and cityLists are filled by separate calls and handed to the adapter together,
	 * so batches are meant to be appended in matching order.
	 */
	final void appendCities(ArrayList<List<String>> cities){
		if(cities.size()>0){
			cityLists.addAll(cities);
			cities.clear();
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector consumes a touch, child views never receive it.
		if(gestureDetector.onTouchEvent(ev)){
			return true;
		}else {
			return super.dispatchTouchEvent(ev);
		}
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(ResAnim.scale_in_left, ResAnim.slide_out_right);
		super.onBackPressed();
	}
	
	

}
