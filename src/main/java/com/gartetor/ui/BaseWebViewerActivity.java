/*
 * Shows a web page in an activity that closes by back navigation or by a swipe. onCreate calls the
 * initContentView and initViews hooks, then builds a WebViewHelper with this activity as its page
 * listener. It then reads the "url" extra through readIntentUrl and loads the page only when the
 * value is non-null. Subclasses change the layout, the views or the source of the URL by
 * overriding those three hooks, which always run in that order. The helper is destroyed in
 * onDestroy.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.gartetor.R;

public class BaseWebViewerActivity extends GestureActivity implements GestureDetector.OnGestureListener, WebViewListener{

	protected WebViewHelper webViewHelper;
	protected String url;
	
	private final String TAG = BaseWebViewerActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initContentView();
		initViews();
		
		webViewHelper = new WebViewHelper(this);
		webViewHelper.setListener(this);
		readIntentUrl();
		if(url != null){
			webViewHelper.loadPageUrl(url);
		}
	}
	
	protected void initContentView(){
		setContentView(R.layout.webviewer);
	}
	
	protected void readIntentUrl(){
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
	}
	
	protected void initViews(){}
	
	/**
	 * Back first walks the helper's page history and finishes only when none is left. It then uses
	 * the same pair of animations as the fling close in onFling, so both exits look alike.
	 */
	protected void handleBack(){
		if(webViewHelper.canGoBack()){
			webViewHelper.goBack();
		}else{
			finish();
			overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		}
	}
	
	@Override 
	public void onBackPressed() { 
		handleBack();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webViewHelper.destroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	// a fast horizontal swipe to the right closes the viewer
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Worked case: a fling from (100, 200) to (220, 240) has dx 120 and dy 40, so it counts as
		// horizontal and passes the 50 px distance test. A leftward fling has a negative dx and
		// fails both tests. Velocity is compared as an absolute value.
		boolean horizontal = e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY());
		boolean toRight = e2.getX() - e1.getX() > 50.0F;
		boolean fastEnough = Math.abs(velocityX) > 50.0F;
		if (toRight && fastEnough && horizontal) {
			finish();
			overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
			return true;
		}
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Every intercepted URL is loaded in the same view, whatever its scheme.
	 */
	@Override
	public void onOverridUrlLoading(WebView view, String url) {
		view.loadUrl(url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {}

	@Override
	public void onPageFinished(WebView view, String url) {}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
	}
}
