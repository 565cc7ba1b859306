/*
 * Main screen: a sliding menu with a side list of labelled tabs, a body that shows the home
 * fragment, and a header with the user's name and email. SlidingMenuAdapter owns the tabs, and
 * clicks are dispatched by comparing label text, so the labels in addSidebarItems,
 * selectHomeFragment and onItemClick must stay identical. The back and menu keys first move the
 * sliding menu toward its home screen. Borrowing info is started for result 500, and its reply
 * picks the next screen. A receiver for "email_modify_success" lives from onCreate to onDestroy,
 * and the push service is told about onStart and onStop.
 */
package com.gartetor.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.R;
import com.baidu.android.pushservice.PushManager;
import com.elnoren.core.AppGlobal;
import com.gartetor.AppActions;
import com.gartetor.listener.OnSchoolChangeListener;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.DisplayUtil;
import com.gartetor.helper.Logger;
import com.gartetor.school.SchoolDistrictActivity;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.settings.LoginInfoActivity;
import com.gartetor.ui.settings.RssDownloadActivity;
import com.gartetor.ui.settings.RssFavoriteActivity;
import com.gartetor.ui.settings.ScannedRecordsActivity;
import com.gartetor.ui.settings.SettingsActivity;
import com.gartetor.weibo.WeiboManagerActivity;
import com.gartetor.widget.SlidingMenuView;

public class MainActivity extends AppGlobal implements AdapterView.OnItemClickListener,
		Refreshable {

	protected static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Screens are indexed: back and menu snap to the next index until isAtHomeScreen, and refresh
	 * snaps to index 0.
	 */
	protected SlidingMenuView slidingMenu;

	protected SlidingMenuAdapter fragmentSwitcher;
	ListView bottomTabs;
	/**
	 * True from onPause until the next onResume.
	 */
	boolean paused;

	private TextView userEmailView;
	private TextView userAccountView;

	private FrameLayout slidingBody;
	/**
	 * Registered for the "email_modify_success" action in onCreate and unregistered in onDestroy.
	 */
	private ConnectivityReceiver emailModifyReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_gartetor);

		Logger.debug(TAG, "width px:" + DisplayUtil.getWidthPx(this) + ", height px:"
				+ DisplayUtil.getHeightPx(this));
		Logger.debug(TAG, "width dp:" + DisplayUtil.getWidthDp(this) + ", height dp:"
				+ DisplayUtil.getHeightDp(this));

		slidingMenu = (SlidingMenuView) findViewById(R.id.sliding_menu_view);

		bottomTabs = (ListView) findViewById(R.id.bottom_sliding_tab);

		initHeader();

		slidingBody = (FrameLayout) findViewById(R.id.sliding_body);
		// Swaps fragments inside slidingBody and fills bottomTabs with the tab labels.
		fragmentSwitcher = new SlidingMenuAdapter(this, slidingBody,
				bottomTabs, getSupportFragmentManager());

		fragmentSwitcher.setSlidingMenu(slidingMenu);
		// The tabs must exist before selectHomeFragment looks up the home label; otherwise the
		// lookup fails and only an error is logged.
		addSidebarItems();

		bottomTabs.setOnItemClickListener(this);

		selectHomeFragment();

		emailModifyReceiver = new ConnectivityReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("email_modify_success");
		registerReceiver(emailModifyReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	/**
	 * Adds seven tabs, and only the home tab, added last, carries a fragment class. The others
	 * have no fragment and are served by onItemClick, which matches on these exact labels.
	 */
	protected void addSidebarItems() {
		fragmentSwitcher.addTab("我的收藏", null, null);

		fragmentSwitcher.addTab("扫描历史", null, null);

		fragmentSwitcher.addTab("借阅信息", null, null);

		fragmentSwitcher.addTab("账户绑定", null, null);

		fragmentSwitcher.addTab("离线下载", null, null);

		fragmentSwitcher.addTab("设置", null, null);

		fragmentSwitcher.addTab("我的图书馆", getHomeFragmentClass(), null);
	}

	/**
	 * Subclasses can override this to put a different fragment under the home tab.
	 */
	protected Class<? extends Fragment> getHomeFragmentClass() {
		return SubscriptionFragment.class;
	}

	private void initHeader() {
		View header = findViewById(R.id.header);
		header.setOnClickListener(new MainClickListener(this));

		userEmailView = (TextView) header.findViewById(R.id.userEmail);
		userAccountView = (TextView) header.findViewById(R.id.userAccount);
	}

	/**
	 * When logged out, the header shows the not-logged-in string and an empty email. Otherwise it
	 * shows the display name, or the username when the name is empty, plus the stored email.
	 * Called from onResume so changes made on other screens show on return.
	 */
	final void updateUserInfo() {
		String name = null;
		String email = null;
		if (UserPrefs.getMode(this) == UserPrefs.MODE_LOGGED_OUT) {
			name = getString(R.string.unlogin);
			email = "";
		} else {
			name = UserPrefs.getName(this);
			if (TextUtils.isEmpty(name)) {
				name = UserPrefs.getUsername(this);
			}
			email = UserPrefs.getEmail(this);
		}

		userAccountView.setText(name);
		userEmailView.setText(email);
	}

	private void selectHomeFragment() {
		int index = fragmentSwitcher.indexOfTab("我的图书馆");
		if (index >= 0) {
			fragmentSwitcher.showTab(index);
		} else {
			Logger.error(TAG, "error!! no main fragment to show call janedoe!");
		}
	}

	@Override
	public void onBackPressed() {
		// While the menu is not at its home screen, back only moves it one screen.
		if (!slidingMenu.isAtHomeScreen()) {
			slidingMenu.snapToScreen(slidingMenu.getCurrentScreen() + 1);
		} else {
			// A fragment that handles school changes first gets the chance to go back to its
			// school list; only when it declines does the exit dialog appear. Other fragments get
			// the default back behavior.
			if (fragmentSwitcher.getCurrentFragment() instanceof OnSchoolChangeListener) {
				boolean toSchoolList = ((OnSchoolChangeListener) fragmentSwitcher
						.getCurrentFragment()).backToSchoolList();
				if (!toSchoolList) {
					showExitDialog();
				}
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Yes is handled by ExitClickListener; no just dismisses the dialog.
	 */
	public void showExitDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage(
				R.string.sure_to_exit).setPositiveButton(R.string.yes,
				new ExitClickListener(this)).setNegativeButton(R.string.no, null)
				.create().show();
	}

	final void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The drawable's resource id serves as the notification id, so only a notification posted
		// under that id is removed.
		notificationManager.cancel(R.drawable.video_view_play);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(emailModifyReceiver);
	}

	@Override
	protected void onResume() {
        super.onResume();
		paused = false;
		updateUserInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dispatch is by label text; a label without a branch below, such as the home tab, starts
		// nothing here.
		String tab = (String) fragmentSwitcher.getItem(position);
		if (tab.equals("我的收藏")) {
			startActivity(new Intent(this, RssFavoriteActivity.class));
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
			ActionLogger.openRssFavorite(this);
		} else if (tab.equals("扫描历史")) {
			// Scan history and borrowing info need a login; checkLoggedIn shows the login dialog
			// and returns false otherwise.
			if (checkLoggedIn()) {
				startActivity(new Intent(this, ScannedRecordsActivity.class));
				overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
				ActionLogger.openScanHistory(this);
			}
		} else if (tab.equals("借阅信息")) {
			if (checkLoggedIn()) {
				// Request 500 is answered in onActivityResult.
				startActivityForResult(new Intent(this,
						BorrowingInformationLoading.class), 500);
				overridePendingTransition(R.anim.alpha_in, R.anim.hold);
				ActionLogger.openBorrowInfo(this);
			}
		}
		else if (tab.equals("账户绑定")) {
			Intent intent = new Intent(this, WeiboManagerActivity.class);
			intent.putExtra("from", "MainActivity");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
			ActionLogger.openBindAccount(this);
		} else if (tab.equals("离线下载")) {
			startActivity(new Intent(this, RssDownloadActivity.class));
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		} else if (tab.equals("设置")) {
			startActivity(new Intent(this, SettingsActivity.class));
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		}
	}

	/**
	 * When logged in, this opens the account details. When logged out, it opens
	 * AppActions.loginAction if that is set, and otherwise the school district picker.
	 */
	final void openAccountPage() {
		if (UserPrefs.getMode(this) != UserPrefs.MODE_LOGGED_OUT) {
			startActivity(new Intent(this, LoginInfoActivity.class));
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		} else {
			Intent intent = new Intent();
			if (AppActions.loginAction != null) {
				intent.setAction(AppActions.loginAction);
			} else {
				intent.setClass(this, SchoolDistrictActivity.class);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		}
	}

	public boolean checkLoggedIn() {
		boolean loggedIn = true;
		if (UserPrefs.getMode(this) == UserPrefs.MODE_LOGGED_OUT) {
			// The dialog is shown without waiting, so callers get false at once; choosing yes is
			// handled by LoginDialogListener.
			new AlertDialog.Builder(this).setTitle(R.string.please_login)
					.setMessage(R.string.please_login_msg).setPositiveButton(
							R.string.yes, new LoginDialogListener(this))
					.setNegativeButton(R.string.no, null).create().show();
			loggedIn = false;
		}

		return loggedIn;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 500) {
			// Result 1 carries a url and title for a web view, and result 2 carries a parcelable
			// list under "pcInfo" for the personal center; any other result code opens nothing.
			if (resultCode == 1) {
				Intent intent = new Intent(this,
						BorrowingInformationWebViewer.class);
				intent.putExtra("url", data.getStringExtra("url"));
				intent.putExtra("title", data.getStringExtra("title"));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
			} else if (resultCode == 2) {
				Intent intent = new Intent(this, PersonalCenter.class);
				intent.putParcelableArrayListExtra("pcInfo", data
						.getParcelableArrayListExtra("pcInfo"));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
			}
		}
		// Every result, including request 500, is also passed on to the fragment currently shown.
		fragmentSwitcher.getCurrentFragment().onActivityResult(requestCode,
				resultCode, data);
	}

	@Override
	public void refresh() {
		// Snaps the sliding menu to its first screen.
		slidingMenu.snapToScreen(0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The push service is told about start and stop in step with the activity's visible span.
		PushManager.activityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PushManager.activityStoped(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventConsumed = false;
		// The menu key is always consumed: it moves the sliding menu one screen as back does, or
		// calls refresh at the home screen. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (!slidingMenu.isAtHomeScreen()) {
				slidingMenu.snapToScreen(slidingMenu.getCurrentScreen() + 1);
			} else {
				refresh();
			}
			eventConsumed = true;
		} else {
			eventConsumed = super.onKeyDown(keyCode, event);
		}
		return eventConsumed;
	}
}
