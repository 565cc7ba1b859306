/*
 * Winning-information screen. onCreate creates WinningResultHandler on the main thread, binds the
 * views, and then starts WinningLoadThread with this activity, whose resultHandler is by then
 * already set. The done button and back both close the screen with a slide-out-bottom animation.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.elnoren.core.WeiboPlatform;

public class BestBeautifulLibWinningActivity extends WeiboPlatform
		implements View.OnClickListener {

	LinearLayout winInfoLayout;
	ImageView awaitImage;
	private ImageView doneButton;
	ProgressBar progressBar;
	TextView contentText;

	private final int stateWaiting = 0;
	private final int stateDone = 1;
	WinningResultHandler resultHandler;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.best_libs_winning);
		// Must run before loadWinning so the thread never meets a null resultHandler.
		resultHandler = new WinningResultHandler(this);//不能在子线程里初始化handler
		initViews();
		loadWinning();
	}

	private void initViews() {
		awaitImage = (ImageView) findViewById(R.id.ivAwait);
		winInfoLayout = (LinearLayout) findViewById(R.id.llWinInfo);
		doneButton = (ImageView) findViewById(R.id.btnDone);
		doneButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.pbWait);
		contentText = (TextView) findViewById(R.id.tvContent);

		TextView tView = (TextView) findViewById(R.id.tvTitle);
		tView.setText("获奖信息");
	}

	private void loadWinning() {
		// Each call starts a new thread; the only call is the one in onCreate.
		new WinningLoadThread(this).start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnDone) {
			// Done goes through onBackPressed so both exits use the same animation.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}
}
