/*
 * Hosts one BookDetailFragment in the activity's content area and copies the launching intent's
 * extras into that fragment's arguments under the same keys. The public static key strings are the
 * shared vocabulary: callers use them to build the intent, and the fragment reads its arguments by
 * them. onResume and onPause open and close an ActionLogger session around the visible period.
 * Back navigation finishes with a slide-out animation.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elnoren.core.BaseFragmentActivity;
import com.gartetor.helper.ActionLogger;
import com.gartetor.scholarship.ResAnim;

public class BookDetailActivity extends BaseFragmentActivity{	
	
	
	/**
	 * Each key serves as both the intent extra name and the fragment argument name. These fields
	 * are not final, so reassigning one changes both sides at once.
	 */
	public static String extraType = "type";
	public static String extraSearchResultInfo = "searchResultInfo";
	public static String extraBookType = "bookType";
	public static String extraDxNumberUrl = "dxNumberUrl";
	public static String extraDKey = "d";
	public static String extraLanguage = "language";
	public static String extraBookDetailUrlInfo = "bookDetailUrlInfo";
	public static String extraJsonString = "jsonString";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentById(android.R.id.content);
		// After a configuration change the fragment manager restores the existing fragment. The
		// null check limits creation to first launch; without it a second fragment would be
		// stacked on the first.
		if (fragment == null) {
			fragment = new BookDetailFragment();
			Bundle args = new Bundle();
			// Defaults when the caller omits an extra: type 0, bookType 1, language true.
			// Parcelable and String extras are stored as null when absent.
			args.putInt(extraType, getIntent().getIntExtra(extraType,0));
			args.putParcelable(extraSearchResultInfo, getIntent().getParcelableExtra(extraSearchResultInfo));
			args.putInt(extraBookType, getIntent().getIntExtra(extraBookType, 1));
			args.putString(extraDxNumberUrl, getIntent().getStringExtra(extraDxNumberUrl));
			args.putString(extraDKey, getIntent().getStringExtra(extraDKey));
			args.putBoolean(extraLanguage, getIntent().getBooleanExtra(extraLanguage, true));
			args.putParcelable(extraBookDetailUrlInfo, getIntent().getParcelableExtra(extraBookDetailUrlInfo));
			args.putString(extraJsonString, getIntent().getStringExtra(extraJsonString));
			fragment.setArguments(args);
			fragmentManager.beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	
	@Override
	public void onPause() {
		
		super.onPause();
		ActionLogger.endSession(this);
	}

	@Override
	public void onResume() {
		
		super.onResume();
		ActionLogger.initStatistics(this);
	}

	@Override
	public void onBackPressed() {
		this.finish();
		// Set right after finish() so the closing transition uses these animations instead of the
		// default ones.
		overridePendingTransition(ResAnim.scale_in_left, ResAnim.slide_out_right);
		super.onBackPressed();
	}
	
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	
	
	
	
}
