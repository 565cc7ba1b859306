/*
 * Hosts a BookDetailFragment in the content area and forwards the launching intent's extras to it
 * as fragment arguments under the same keys. Statistics are started in onResume and the session is
 * ended in onPause, so the two calls bracket each period the screen is in the foreground.
 */
package com.gartetor.opds;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.app.R;
import com.elnoren.core.AppGlobal;
import com.gartetor.helper.ActionLogger;

/**
 * opds图书详情Activity
 */
public class OpdsBookDetailActivity extends AppGlobal {
	// 图书搜索结果信息
	public static String SEARCH_RESULT_INFO = "searchResultInfo";
	// 图书类型
	public static String BOOK_TYPE = "bookType";
	/**
	 * These keys, like the commented ones, are read from the intent and written to the arguments
	 * unchanged.
	 */
	public static String DX_NUMBER_URL = "dxNumberUrl";
	public static String EXTRA_D = "d";
	public static String LANGUAGE = "language";
	// 图书详情地址
	public static String BOOK_DETAIL_URL_INFO = "bookDetailUrlInfo";
	
	public static String JSON_STRING = "jsonString";
	// 书源名称
	public static String EXTRA_SITE = "site";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(android.R.id.content);
		// A fragment already in the content container after the activity is recreated is kept, so
		// a second one is not stacked on top.
		if (fragment == null) {
			BookDetailFragment detailFragment = new BookDetailFragment();
			Bundle bundle = new Bundle();
			
			bundle.putParcelable(SEARCH_RESULT_INFO, getIntent().getParcelableExtra(SEARCH_RESULT_INFO));
			// Defaults apply when an extra is missing: book type 1 and language true.
			bundle.putInt(BOOK_TYPE, getIntent().getIntExtra(BOOK_TYPE, 1));
			bundle.putString(DX_NUMBER_URL, getIntent().getStringExtra(DX_NUMBER_URL));
			bundle.putString(EXTRA_D, getIntent().getStringExtra(EXTRA_D));
			bundle.putBoolean(LANGUAGE, getIntent().getBooleanExtra(LANGUAGE, true));
			bundle.putParcelable(BOOK_DETAIL_URL_INFO, getIntent().getParcelableExtra(BOOK_DETAIL_URL_INFO));
			bundle.putString(JSON_STRING, getIntent().getStringExtra(JSON_STRING));
			bundle.putString(EXTRA_SITE, getIntent().getStringExtra(EXTRA_SITE));
			
			detailFragment.setArguments(bundle);
			fm.beginTransaction().add(android.R.id.content, detailFragment).commit();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ActionLogger.endSession(OpdsBookDetailActivity.this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ActionLogger.initStatistics(this);
	}
	
	@Override
	public void onBackPressed() {
		// The custom transition is set right after finish so it replaces the default exit
		// animation.
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
