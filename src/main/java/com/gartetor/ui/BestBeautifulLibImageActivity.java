/*
 * Full-screen pager over library images. The from extra chooses which static list held by another
 * fragment it shows. The pager opens at the position extra, reacts to the notifyDataAction
 * broadcast and holds a LoginService binding for its lifetime. On back it returns the page shown
 * and the addToGood flag as its result.
 */
package com.gartetor.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.R;
import com.elnoren.core.AppGlobal;
import com.gartetor.AppActions;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.bestlibs.BestLibsFragment;
import com.gartetor.bestlibs.BestLibsFragment2;
import com.gartetor.bestlibs.MyBestLibsFragment;
import com.gartetor.bestlibs.RankingFragment;
import com.gartetor.school.LoginGuard;
import com.gartetor.school.LoginService;

import java.util.List;
import java.util.Map;

public class BestBeautifulLibImageActivity extends AppGlobal{
	private ViewPager viewPager;

	List<Map<String, BestLibsInfo>> imageInfos;
	LibImagePagerAdapter adapter;
	LoginGuard loginGuard;
	private ImageServiceConnection serviceConnection;
	private final String imageSize = "big";
	private final int defaultPosition = 0;
	boolean addToGood = false;
	String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_best_library_image);
		from = getIntent().getStringExtra("from");
		
		// from picks which static list from another fragment the pager shows. With any other
		// value, imageInfos stays null.
		if (from.equals("ranking")) {
			imageInfos = RankingFragment.rankingList;
		} else if (from.equals("newest")) {
			imageInfos = BestLibsFragment2.libsList;
		} else if (from.equals("my")) {
			imageInfos = MyBestLibsFragment.bestLibsList;
		} else if (from.equals("search")) {
			imageInfos = BestLibsFragment.bestLibsList;
		}

		viewPager = (ViewPager) findViewById(R.id.pager);
		adapter = new LibImagePagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// -1 means no position was passed, which leaves the pager on its first page.
		int currentItem = getIntent().getIntExtra("position", -1);
		if (currentItem != -1) {
			viewPager.setCurrentItem(currentItem);
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppActions.notifyDataAction);
		// refreshReceiver is set by a field initializer, so it already exists here even though it
		// is declared at the bottom of the class.
		registerReceiver(refreshReceiver, intentFilter);

		serviceConnection = new ImageServiceConnection(BestBeautifulLibImageActivity.this);
		// Flags 0: the connection is made only if LoginService is already running.
		bindService(new Intent(this, LoginService.class), serviceConnection, 0);

	}

	@Override
	public void onBackPressed() {
		// The result carries the current page, for example 4 after swiping from page 2 to page 4,
		// and whether addToGood was set while the screen was open.
		Intent intent = new Intent();
		intent.putExtra("position", viewPager.getCurrentItem());
		intent.putExtra("addToGood", addToGood);
		setResult(RESULT_OK, intent);
		Log.i("wsg", "onBackPressed() >>>>>>>>>>>  "+viewPager.getCurrentItem());
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		// Undoes both registrations from onCreate before super.onDestroy.
		unregisterReceiver(refreshReceiver);
		unbindService(serviceConnection);
		super.onDestroy();
	}

	private BroadcastReceiver refreshReceiver = new ImageUpdateReceiver(this);

}
