/*
 * Web viewer with its own title bar. The title comes from the "title" intent extra and the done
 * button is hidden. The back key steps back through web history before leaving with a slide
 * animation.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartetor.R;

public class TitledWebViewer extends WebViewer {

	protected TextView titleView;
	protected String title;
	protected View titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		// titleView is assigned only in initViews, so this line relies on super.onCreate having
		// called it.
		titleView.setText(title);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.titled_webview);
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleBar = findViewById(R.id.title);
		titleView = (TextView) findViewById(R.id.tvTitle);
		findViewById(R.id.btnDone).setVisibility(View.GONE);
	}

	@Override
	protected void handleBack() {
		// Unlike onBackPressed, this only steps back in history and does not close the screen when
		// there is no page to go back to.
		if (webHelper.canGoBack()) {
			webHelper.goBack();
		}
	}

	@Override
	public void onBackPressed() {
		// Each back press goes back one page while history remains; only when there is none does
		// the activity finish with the slide-out transition.
		if (webHelper.canGoBack()) {
			webHelper.goBack();
			return;
		}
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
