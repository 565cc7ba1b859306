/*
 * Shows an About screen with the app version and contact rows for a phone call, an email chooser
 * and a Weibo share screen, plus an optional check-update button; AppActions flags decide which of
 * these are wired or hidden. The button starts a ClearDataThread unless `checking` is set.
 * checkUpdate compares Global.verName with the installed versionName and either shows a toast or
 * an update dialog. It does nothing while `paused`, which onPause and onResume keep. Every touch
 * goes through a gesture detector before normal dispatch.
 */
package com.gartetor.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;
import com.elnoren.core.BaseActivity;
import com.elnoren.core.util.StringUtil;
import com.elnoren.other.document.Global;
import com.gartetor.AppActions;
import com.gartetor.database.AppSettings;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.Logger;
import com.gartetor.helper.ToastUtil;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.weibo.WeiboShareActivity;

public class AboutSuperlibActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = AboutSuperlibActivity.class.getSimpleName();
	
	private GestureDetector gestureDetector;
	
	private TextView versionView;
	/**
	 * While true, the check-update button only shows a wait toast and no further thread is
	 * started.
	 */
	boolean checking = false;
	/**
	 * True from onPause until the next onResume; checkUpdate shows nothing in that window.
	 */
	private boolean paused;
	private Context context;
	
	/**
	 * Created at construction and given this activity.
	 */
	Handler handler = new AboutSuperlibHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.setting_about);
		initViews();
		initGestureDetector();
	}
	
	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("关于");
		
		View btnDone = findViewById(R.id.btnDone);
		btnDone.setVisibility(View.GONE);
		
		// When the flag is off, btnRight2 gets no listener and keeps whatever visibility the
		// layout gives it.
		if (AppActions.showCheckUpdate) {
			Button btnCheckUpdate = (Button) findViewById(R.id.btnRight2);
			btnCheckUpdate.setVisibility(View.VISIBLE);
			btnCheckUpdate.setText("检测更新");
			btnCheckUpdate.setOnClickListener(this);
		}
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		
		versionView = (TextView) findViewById(R.id.versionNum);
		// The label uses Global.localVerName, not the package versionName that checkUpdate
		// compares against.
		versionView.setText("版本" + Global.localVerName);
		
		findViewById(R.id.contactUsPhone).setOnClickListener(this);
		
		View contactUsEmail = findViewById(R.id.contactUsEmail);
		// The listener is set even when the row is hidden below, but a GONE view gets no clicks.
		contactUsEmail.setOnClickListener(this);
		if (!AppActions.showContactEmail) {
			contactUsEmail.setVisibility(View.GONE);
		}
		
		if (AppActions.showContactWeibo) {
			findViewById(R.id.contactUsWeibo).setOnClickListener(this);
			TextView weiboView = (TextView) findViewById(R.id.tvWeibo);
			weiboView.setText("@" + getString(R.string.contact_us_weibo));
		} else {
			// A hidden Weibo row is given no listener.
			findViewById(R.id.contactUsWeibo).setVisibility(View.GONE);
		}
	}
	
	final void checkUpdate() {
		// Global.verName must already be set; an empty value means no remote version is known and
		// gives the no-network toast.
		if (!paused) {
			String localVersion = getLocalVersion();
			if (StringUtil.isEmpty(Global.verName)) {
				ToastUtil.showToast(context, "当前无网络或服务器无响应");
			} else {
				Logger.log(TAG, "version local:" + localVersion + ", remote:" + Global.verName + ", ignore:" + AppSettings.getIgnoredVersion(context));
				// An exact string match short-circuits the numeric compare, so "2.0" against "2.0"
				// says up to date, while "2.0" local against "2.0.0" remote goes on and, as the
				// longer version, shows the dialog.
				if (Global.verName.equals(localVersion)) {
					ToastUtil.showToast(context, "已是最新版本");
				} else if (isRemoteVersionNewer(localVersion)) {
					showUpdateDialog();
				} else  {
					ToastUtil.showToast(context, "已是最新版本");
				}
			}
		}
	}
	
	private void showUpdateDialog() {
		// The message joins two string resources with the remote version name and
		// Global.updateInfo, separated by blank lines.
		String message = getString(R.string.update_tip1) + Global.verName + "\n\n" + getString(R.string.update_tip2) + "\n" + Global.updateInfo;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Each of the three button listeners is given this activity.
		builder.setTitle(getString(R.string.update_title)).setMessage(message)
				.setPositiveButton(getString(R.string.update_ok), new UpdatePositiveListener(this))
				.setNegativeButton(getString(R.string.update_cancel), new UpdateNegativeListener(this))
				.setNeutralButton(getString(R.string.update_ignore), new AboutVersionClickListener(this));
		builder.create().show();
	}
	
	// Compares dot-separated version parts; if all common parts are equal, the longer version is newer.
	private boolean isRemoteVersionNewer(String localVersion) {
		boolean newer = false;
		// The dot is escaped because split takes a regex. Example: local "3.2.10", remote "3.10":
		// part 0 is equal, part 1 gives 10 > 2, so newer is true. Comparing numerically means "10"
		// beats "2", which a plain string compare would not.
		String[] split1 = localVersion.split("\\.");
		String[] split2 = Global.verName.split("\\.");
		int index = -1;
		int min = Math.min(split2.length, split1.length);
		for (int i = 0; i < min; i++) {
			int version2;
			int version1;
			try {
				version2 = Integer.parseInt(split2[i]);
				version1 = Integer.parseInt(split1[i]);
			} catch (NumberFormatException e) {
				// A part that is not a number cannot be compared; report it as not newer.
				return false;
			}
			if (version2 > version1) {
				newer = true;
				index = i;
				break;
			} else if (version2 < version1) {
				newer = false;
				index = i;
				break;
			}
		}
		// Index -1 means every common part matched: remote "1.2.1" against local "1.2" gives true,
		// the reverse gives false. An empty local version splits to [""] and fails to parse, so
		// the result is false.
		if (index == -1) {
			newer = split2.length > split1.length;
		}
		return newer;
	}
	
	private String getLocalVersion() {
		// If the package lookup throws before an assignment, the empty string is returned.
		String localVersion = "";
		try {
			String packageName = getPackageName();
			PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
			localVersion = packageInfo.versionName;
			// Only the text before the first space is kept, e.g. "2.1 beta" becomes "2.1", so
			// suffixes don't break the numeric compare.
			String[] split = localVersion.split(" ");
			localVersion = split[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localVersion;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}
	
	private void startVersionCheck() {
		if (!checking) {
			new ClearDataThread(this).start();
		} else {
			ToastUtil.showToast(context, "正在获取新版本信息，请稍候");
		}
	}
	
	private void initGestureDetector() {
		// The activity is passed in both constructor slots.
		gestureDetector = new GestureDetector(this, new AboutSuperlibTask(this, this));
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			// The detector's result is ignored, so every touch also reaches normal dispatch.
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// Set right after finish so this close uses the custom exit animation.
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.contactUsPhone) {
			try {
				// The dialable number resource falls back to the displayed number when it is
				// empty.
				String phone = getString(R.string.contact_us_phone_call);
				if (StringUtil.isEmpty(phone)) {
					phone = getString(R.string.contact_us_phone);
				}
				// ACTION_CALL dials straight away and needs the CALL_PHONE permission. A refusal
				// or a missing handler throws, which lands in the catch and shows the permission
				// toast. Logging only runs after a successful start.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				startActivity(intent);
				ActionLogger.callUs(this);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToastById(context, R.string.message_phone_permission_denied);
			}
		} else if (id == R.id.contactUsEmail) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// EXTRA_EMAIL takes an array of addresses; trimming keeps stray resource whitespace
			// out of the recipient.
			String email = getString(R.string.contact_us_email).trim();
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ email });
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_email)));
			ActionLogger.emailUs(this);
		} else if (id == R.id.contactUsWeibo) {
			Intent intent = new Intent(context, WeiboShareActivity.class);
			intent.putExtra("content", "@" + getString(R.string.contact_us_weibo_detail));
			intent.putExtra("name", getString(R.string.contact_us_weibo));
			// The share screen receives the content text, account name and page URL as extras.
			intent.putExtra("url", ApiUrls.apkPageUrl);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			ActionLogger.atUs(this);
		} else if (id == R.id.btnRight2) {
			// This branch only runs when showCheckUpdate wired the button in initViews.
			startVersionCheck();
			ActionLogger.checkUpdate(context);
		} else if (id == R.id.btnBack) {
			onBackPressed();
		}
	}
	
}
