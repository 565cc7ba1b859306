/*
 * Activity-details screen, opened for a result from BestBeatifulLibActivity. onCreate binds the
 * views, starts AboutLoadThread when the network is up and binds LoginService. Loaded data lives
 * in aboutInfo, and loadCoverImage downloads the image it names to a cache path. Every exit goes
 * through finish, which returns result code 2457 with an isAction extra telling the caller whether
 * the action button was taken.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.elnoren.core.WeiboPlatform;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.StringUtils;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.ImageDownloadTask;
import com.gartetor.image.path.CachePaths;
import com.gartetor.school.LoginGuard;
import com.gartetor.school.LoginService;

import java.util.HashMap;

public class BestBeautifulLibsAbout extends WeiboPlatform implements
		View.OnClickListener {
	private TextView titleView = null;
	private ImageView doneButton = null;
	private Button actionButton = null;
	LinearLayout contentLayout = null;
	TextView tipText = null;
	private FrameLayout loadStateContainer = null;
	ProgressBar progressBar = null;
	ImageView activityImage = null;
	
	// 区分页面加载和点击答题的
	private boolean actionTaken = false;

	@Deprecated
	TextView endDateView;
	@Deprecated
	TextView endDateText;

	@Deprecated
	TextView ruleText;
	@Deprecated
	TextView rewardText;

	WebView contentWebView;

	HashMap<String, StringBuffer> aboutInfo = null;
	BitmapMemoryCache imageCache = null;
	Handler handler = new AboutResultHandler(this);//不能在子线程里初始化handler
	
	private AboutServiceConnection serviceConnection;
	LoginGuard loginGuard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_most_beautiful_library_about);
		imageCache = BitmapMemoryCache.getInstance();
		bindViews();
		setupViews();
		loadAbout();
		
		serviceConnection = new AboutServiceConnection(this);
		bindService(new Intent(this, LoginService.class), serviceConnection, 0);
	}

	private void loadAbout() {
		// A new map on each load, so values from an earlier load never mix in.
		aboutInfo = new HashMap<String, StringBuffer>();
		// The thread is created in both cases but started only when the network is available.
		Thread countThread = new AboutLoadThread(this);
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Online, the content and the tip are both GONE while loading. Offline, the content is
			// INVISIBLE, so it keeps its space, and the tip shows the disconnected message.
			contentLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			countThread.start();
		} else {
			contentLayout.setVisibility(View.INVISIBLE);
			tipText.setText(this
					.getString(R.string.message_network_disconnected));
		}
	}

	/**
	 * Expects aboutInfo to already hold an "image" entry; a blank URL skips the download. The file
	 * path is derived from the URL, so the same URL always maps to the same cached file.
	 */
	final void loadCoverImage() {
		String url = aboutInfo.get("image").toString();

		if (!StringUtils.isBlank(url)) {
			String imagePath = CachePaths.legacyHashedImagePath(url);
			ImageDownloadTask downloadTask = new ImageDownloadTask(this);
			downloadTask.setUseDirectUrl(true);
			downloadTask.setListener(new AboutCoverLoadTask(this, imagePath));
			downloadTask.execute(new String[]{url, imagePath});
		}
	}

	private void bindViews() {
		contentLayout = (LinearLayout) view(R.id.aboutContent);
		tipText = (TextView) view(R.id.tvTip);

		loadStateContainer = (FrameLayout) view(R.id.loadStateContainer);
		actionButton = (Button) view(R.id.btnAction);

		titleView = (TextView) view(R.id.tvTitle);
		doneButton = (ImageView) view(R.id.btnDone);

		endDateView = (TextView) view(R.id.tvEndDate);
		endDateText = (TextView) view(R.id.tvEndDate);
		ruleText = (TextView) view(R.id.tvRule);
		rewardText = (TextView) view(R.id.tvreward);
		contentWebView = (WebView) view(R.id.wvContent);
		activityImage = (ImageView) view(R.id.ivActivity);
		tipText = (TextView) view(R.id.tvTip);
		progressBar = (ProgressBar) view(R.id.pbWait);
	}

	private void setupViews() {
		titleView.setText("活动详情");
		actionButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnDone) {
			actionTaken = false;
			finish();
		} else if (id == R.id.btnAction && loginGuard != null && !loginGuard.requireLogin(this)) {
			actionTaken = true;
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back routes through finish so the result is set on this exit too.
		finish();
	}

	@Override
	public void finish() {

		// The result code is 2457 rather than RESULT_OK. The caller reads only the isAction extra,
		// so actionTaken alone decides whether it switches tabs.
		Intent intent = new Intent();
		intent.putExtra("isAction", actionTaken);
		setResult(2457, intent);

		super.finish();

		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}
	@Override
	protected void onDestroy() {
		// Pairs with the bindService call in onCreate.
		unbindService(serviceConnection);
		super.onDestroy();
	}
	
}
