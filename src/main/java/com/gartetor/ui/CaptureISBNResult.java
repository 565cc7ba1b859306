/*
 * Shows the page given by the "gcUrl" extra under a fixed title; back steps through the page
 * history before leaving the screen.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.R;

public class CaptureISBNResult extends WebViewer {

	protected TextView titleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		titleView.setText("条码扫描结果");
	}
	
	@Override
	protected void loadUrlFromIntent() {
		Intent intent = getIntent();
		url = intent.getStringExtra("gcUrl");
	}

	
	@Override
	protected void handleBack() {
		if(webHelper.canGoBack())
			webHelper.goBack();
		else
			finish();
	}

	/**
	 * Unlike handleBack here, which finishes directly, the back key falls through to WebViewer's
	 * handleBack once the history is empty.
	 */
	@Override
	public void onBackPressed() {
		if(webHelper.canGoBack())
			webHelper.goBack();
		else
			super.handleBack();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.newspaper_webview);
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
	}
}
