/*
 * Viewer for borrowing-information web pages, built on WebViewer. It reads the url and title
 * extras and sets its own layout and gesture detector. It closes with a slide-out only once the
 * web history has nothing left to go back to. paused records whether the activity is between
 * onPause and onResume.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.gartetor.helper.NetworkUtils;

public class BorrowingInformationWebViewer extends WebViewer {
	private TextView titleText;
	private ImageView doneButton;

	private boolean paused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(this, new ViewerBaseView(this, this));
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.borrowing_information_webview);
	}

	@Override
	protected void loadUrlFromIntent() {
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		// Offline, message 1 carries an empty string in place of the url.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			handler.obtainMessage(1, "").sendToTarget();
		} else {
			handler.obtainMessage(1, url).sendToTarget();
		}
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}


	private Handler resultHandler = new ViewerResultHandler(this);

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.tvTitle);
		titleText.setText(getIntent().getStringExtra("title"));

		doneButton = (ImageView) findViewById(R.id.btnDone);
		doneButton.setOnClickListener(new FinishClickListener2(this));
		// The title and done button are set up before the base class's initViews runs.
		super.initViews();
	}

	@Override
	protected void handleBack() {
		// Unlike onBackPressed, this never closes the screen when the history is empty.
		if (webHelper.canGoBack()) {
			webHelper.goBack();
		}
	}

	@Override
	public void onBackPressed() {
		if (webHelper.canGoBack()) {
			webHelper.goBack();
		} else {
			finish();
			overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
		}
	}

	@Override
	protected void onResume() {
		paused = false;
		super.onResume();
	}
	

}
