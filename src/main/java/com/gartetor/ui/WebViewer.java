/*
 * Base web viewer. onCreate sets the layout, runs initViews, creates the WebViewHelper, lets
 * subclasses add JavaScript interfaces, installs a gesture detector and posts the intent's url to
 * ViewerHandler as message 1. Back presses step back through the page history before finishing,
 * and the helper is destroyed after the activity's own teardown.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elnoren.core.WeiboPlatform;
import com.gartetor.base.R;
import com.gartetor.helper.Logger;

public class WebViewer extends WeiboPlatform {
	private final String TAG = WebViewer.class.getSimpleName();
	protected GestureDetector gestureDetector;
	protected WebViewHelper webHelper;
	protected String url;
	protected Handler handler = new ViewerHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView();
		initViews();
		// webHelper is created after initViews but before addJavascriptInterfaces, so overrides of
		// addJavascriptInterfaces can use it while overrides of initViews cannot.
		webHelper = new WebViewHelper(this);
		addJavascriptInterfaces();
		initGestureDetector();
		loadUrlFromIntent();
	}

	/**
	 * 添加javascript接口.
	 */
	public void addJavascriptInterfaces() {

	}

	public void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new ViewerTask(this, this));
	}

	protected void initContentView() {
		setContentView(R.layout.webviewer);
	}

	protected void loadUrlFromIntent() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		Message msg = handler.obtainMessage(1, url);
		msg.sendToTarget();
	}

	protected void initViews() {
	}

	protected void handleBack() {
		if (webHelper.canGoBack())
			webHelper.goBack();
		else
			finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(TAG, "onResume");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Events that the gesture detector reports as handled are consumed here and do not reach
		// the page.
		if (gestureDetector.onTouchEvent(event))
			return true;
		else
			return super.dispatchTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	protected void onDestroy() {
		Logger.log(TAG, "onDestroy");
		super.onDestroy();
		webHelper.destroy();
	}
}
