/*
 * Hosts a ChannelListFragment configured by the bundle in the intent's "bundle" extra, with
 * isTitleBarShow forced on. Leaving by back returns RESULT_OK with that bundle's groupPosition.
 */
package com.gartetor.ui.contentcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.R;
import com.elnoren.core.AppGlobal;

public class NPCommonListFragmentActivity extends AppGlobal{

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		// A fragment already in the content container, such as one restored after recreation, is
		// kept, and no second one is added.
		if (fm.findFragmentById(android.R.id.content) == null) {
			ChannelListFragment frag = new ChannelListFragment();
			Bundle bundle = getIntent().getBundleExtra("bundle");
			// The intent must carry this bundle, because both onCreate and finishWithResult read
			// it.
			bundle.putBoolean("isTitleBarShow", true);
			frag.setArguments(bundle);
			fm.beginTransaction().add(android.R.id.content, frag).commit();
		}
		setupGestureDetector();
	}

	private void setupGestureDetector() {
		gestureDetector = new GestureDetector(this, new NPCommonListTask(this, this));
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	/**
	 * 使用手势返回上一级的实现方式
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// gestureDetector is created in onCreate, so it exists before any touch arrives.
		if (gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	final void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("groupPosition", this.getIntent().getBundleExtra("bundle").getInt("groupPosition"));
		setResult(Activity.RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

}
