/*
 * Hosts the best-beautiful-library screen: a title bar of buttons over a single
 * BestBeautifulFragment. The fragment reports page changes through onPageSelected, which hides the
 * buttons and then shows the set that page needs. Clicks close the screen, ask the fragment to
 * reload, or open the about or winning screens. A LoginService binding is held from onCreate to
 * onDestroy, and results under request code 2457 can switch the fragment's tab.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.elnoren.core.AppGlobal;
import com.gartetor.helper.ToastUtil;
import com.gartetor.bestlibs.CancelListener;
import com.gartetor.bestlibs.ErrorListener;
import com.gartetor.school.LoginGuard;
import com.gartetor.school.LoginService;

public class BestBeatifulLibActivity extends AppGlobal implements View.OnClickListener, ErrorListener, PageSelectListener {

	private TextView titleView = null;
	private View titleBar = null;
	private Button cancelButton = null;
	private Button submitButton = null;
	private Button homeButton = null;
	private ImageView aboutButton = null;
	private ImageView winningButton;

	private String pageTag = this.getClass().getName().toString();
	private int currentPage = 0;

	BestBeautifulFragment contentFragment = null;

	private BookServiceConnection loginServiceConnection;
	LoginGuard loginConnection;

	private CancelListener pageCallback = null;
	private FragmentTransaction fragmentTransaction = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_most_beautiful_library);
		initViews();
		/*************************** 切换一个fragment *********/
		FragmentManager fm = getSupportFragmentManager();

		contentFragment = new BestBeautifulFragment();
		fragmentTransaction = fm.beginTransaction();
		// commit is asynchronous, so the fragment may not be attached yet when onPageSelected(0)
		// runs just below.
		fragmentTransaction.add(R.id.fragmentContainer, contentFragment, "BestBeatifulLibActivity").commit();

		// Sets the title bar for page 0 before the fragment has reported any page.
		onPageSelected(0);
		loginServiceConnection = new BookServiceConnection(this);
		// Flags 0 leaves out BIND_AUTO_CREATE, so the connection is only made while LoginService
		// is already running. onDestroy must unbind this same connection.
		bindService(new Intent(this, LoginService.class), loginServiceConnection, 0);

	}

	private void initViews() {
		titleBar = findViewById(R.id.titleBar);

		cancelButton = (Button) findViewById(R.id.btnCancal);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		homeButton = (Button) findViewById(R.id.btnHome);
		aboutButton = (ImageView) findViewById(R.id.ivAbout);
		winningButton = (ImageView) findViewById(R.id.ivWinning);
		titleView = (TextView) findViewById(R.id.tvTitle);

		homeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		winningButton.setOnClickListener(this);

	}

	@Override
	public void onPageSelected(int page) {
		// Resetting first lets each case list only what to show. For example, moving from page 3
		// to page 2 hides winningButton, then shows submit, home and title.
		hideButtons();
		currentPage = page;
		Log.i("wsg", "currentPage >>>>>>>>>> :"+currentPage);
		switch (page) {
		case 0:
		case 1:
			showView(titleBar);
			showView(homeButton);
			showView(titleView);
			showView(aboutButton);
			titleView.setText(R.string.title_best_beautful);
			break;
		case 2:
			showView(submitButton);
			showView(homeButton);
			showView(titleView);
			titleView.setText(R.string.title_best_beautful);
			break;
		case 3:
			showView(titleBar);
			showView(homeButton);
			showView(titleView);
			showView(winningButton);
			titleView.setText(R.string.title_best_beautful);
			break;
		default:
			break;
		}

	}

	private void hideButtons() {
		hideView(cancelButton);
		hideView(submitButton);
		hideView(homeButton);
		hideView(aboutButton);
		hideView(aboutButton);
		hideView(titleView);
		hideView(winningButton);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	if (id == R.id.btnHome) {
			finish();
		} else if (id == R.id.btnSubmit) {
			// Submit asks the fragment to refresh and cancel asks it to load again; both act on
			// the one fragment added in onCreate.
			contentFragment.refreshData();
		} else if (id == R.id.btnCancal) {
			contentFragment.loadData();
		} else if (id == R.id.btnHome) {
			finish();
		} else if (id == R.id.ivWinning) {
			startActivity(new Intent(BestBeatifulLibActivity.this, BestBeautifulLibWinningActivity.class));
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		} else if (id == R.id.ivAbout) {
			// 2457 is the request code that onActivityResult checks, and BestBeautifulLibsAbout
			// also uses it as its result code.
			startActivityForResult(new Intent(BestBeatifulLibActivity.this, BestBeautifulLibsAbout.class), 2457);
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		}

	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the isAction extra set in BestBeautifulLibsAbout.finish matters here, not
		// resultCode; true switches the fragment to tab 2.
		if (requestCode == 2457) {
			if (data != null && data.getBooleanExtra("isAction", false)) {
				// 答题逻辑
				contentFragment.selectTab2(2);
			}
		} else {
			// Every other request code is passed on unchanged to the fragment.
			contentFragment.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * hideView and showView call setVisibility only when the visibility actually changes.
	 */
	private void hideView(View v) {
		if (v.getVisibility() != View.GONE)
			v.setVisibility(View.GONE);
	}

	private void showView(View v) {
		if (v.getVisibility() != View.VISIBLE)
			v.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {

		// Unbinding before super.onDestroy pairs with the bindService call in onCreate.
		unbindService(loginServiceConnection);
		super.onDestroy();
	}

	@Override
	public void showMessage(int message) {
		ToastUtil.showToastById(this, message);

	}

}
