/*
 * Login screen for the selected school: onCreate builds the layout, wires the views, fills the
 * field hints from the school's notes, installs a swipe-back gesture detector and calls the
 * initExtra hook, and subclasses can override each of these steps. Login goes through the
 * LoginManager singleton, which is fetched and given a LoginCallback on the first attempt. That
 * callback later reads paused, loggingIn and progressBar to update this screen. School and area
 * are looked up in the local DAOs by their stored ids, with intent extras as the fallback.
 */
package com.gartetor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.core.WeiboPlatform;
import com.elnoren.core.util.StringUtil;
import com.gartetor.R;
import com.gartetor.helper.ToastUtil;
import com.gartetor.school.LoginListener;
import com.gartetor.school.LoginManager;
import com.gartetor.school.UserPrefs;
import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;

public class LoginActivity extends WeiboPlatform implements View.OnClickListener {
	protected TextView titleView;
	protected GestureDetector gestureDetector;
	protected Button backButton;
	EditText accountInput;
	EditText passwordInput;
	ProgressBar progressBar;
	LoginManager loginManager;
	boolean loggingIn;
	boolean paused;
	private TextView noteView;
	/**
	 * One listener per activity instance; doLogin registers it with the manager the first time the
	 * manager is fetched.
	 */
	private LoginListener loginListener = new LoginCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initViews();
		initHints();
		initGestureDetector();
		initExtra();
	}

	protected void initExtra() {
	}

	protected void initLayout() {
		setContentView(R.layout.login);
	}

	protected void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new SwipeBackListener(this, this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector only observes the event, and the event is still dispatched normally, so
		// swipe detection does not block taps on the form.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}

		return super.dispatchTouchEvent(ev);
	}

	protected void initViews() {
		noteView = (TextView) findViewById(R.id.tvLoginNote);
		TextView titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(R.string.login);
		((TextView) findViewById(R.id.tvSchoolName)).setText(getSchoolInfo().getName());
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setText(R.string.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		findViewById(R.id.btnDone).setVisibility(View.GONE);
		accountInput = (EditText) findViewById(R.id.etAccount);
		passwordInput = (EditText) findViewById(R.id.etPassword);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnCacel).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.pbLoginWait);
		this.titleView = (TextView) findViewById(R.id.tvPasswordNote);
	}

	protected void initHints() {
		SchoolInfo school = getSchoolInfo();
		// The default library hints are used only when the school supplies none of the three
		// notes. Otherwise each non-empty note replaces its own field's hint, a missing username
		// or password note leaves the layout hint in place, and the note view is hidden when
		// loginNote is empty.
		if (StringUtil.isEmpty(school.getUsernameNote()) && StringUtil.isEmpty(school.getPasswordNote())
				&& StringUtil.isEmpty(school.getLoginNote())) {
			accountInput.setHint(R.string.account_lend);
			passwordInput.setHint(R.string.passwd_lend);
			noteView.setText(R.string.use_library_id_and_pw_to_login);
		} else {
			if (!StringUtil.isEmpty(school.getUsernameNote()))
				accountInput.setHint(school.getUsernameNote());
			if (!StringUtil.isEmpty(school.getPasswordNote()))
				passwordInput.setHint(school.getPasswordNote());
			if (!StringUtil.isEmpty(school.getLoginNote()))
				noteView.setText(school.getLoginNote());
			else
				noteView.setVisibility(View.GONE);
		}
		accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Only the password field gets the Done listener; the account field's Next action moves
		// focus in the standard way.
		passwordInput.setOnEditorActionListener(new ImeActionListener(this));
	}

	protected void doLogin() {
		// While loggingIn is set, a repeat tap only shows a toast; LoginCallback clears the flag
		// on success, on a message or on an error.
		if (loggingIn) {
			ToastUtil.showToastById(this, R.string.message_logging);
		} else {
			String username = accountInput.getText().toString();
			String password = passwordInput.getText().toString();
			SchoolInfo school = getSchoolInfo();
			AreaInfo area = getAreaInfo();
			// The manager is fetched lazily and the listener is registered in the same step, so
			// registration happens once per activity instance.
			if (loginManager == null) {
				loginManager = LoginManager.getInstance();
				loginManager.registerListener(loginListener);
			}
			// An empty username is rejected with a toast, but an empty password is sent as it is.
			if (!username.equals(""))
				loginManager.login(username, password, school, area, this);
			else
				ToastUtil.showToast(this, "用户名不能为空");
		}
	}

	protected AreaInfo getAreaInfo() {
		// If the DAO has no row for the stored id, the parcelable passed under areaInfo in the
		// launching intent is returned instead, and that value may also be null.
		AreaInfo area = AreaDao.getInstance(this).getById(UserPrefs.getAreaId(this));
		return area == null ? (AreaInfo) getIntent().getParcelableExtra("areaInfo") : area;
	}

	protected SchoolInfo getSchoolInfo() {
		SchoolInfo school = SchoolDao.getInstance(this).getById(UserPrefs.getSchoolId(this));
		return school == null ? (SchoolInfo) getIntent().getParcelableExtra("schoolInfo") : school;
	}

	@Override
	protected void onPause() {
		// LoginCallback checks paused and skips UI updates and navigation while the screen is not
		// in front.
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		paused = false;
		super.onResume();
	}

	void showLoginError(String reason) {
		// The retry button sends the current credentials again through RetryClickListener; the
		// positive button only dismisses the dialog.
		new AlertDialog.Builder(this)
				.setTitle(R.string.error)
				.setMessage(reason)
				.setPositiveButton(R.string.yes, null)
				.setNegativeButton(R.string.retry, new RetryClickListener(this))
				.create().show();
	}

	protected void finishWithResult() {
		// RESULT_OK tells the caller that login finished; the fade transition and finish follow.
		setResult(RESULT_OK);
		finishWithTransition();
	}

	protected void finishWithTransition() {
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		finish();
	}

	protected void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(v.getWindowToken(), 0 /* flags */);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnLogin) {
			doLogin();
			hideKeyboard(v);
		} else if (id == R.id.btnCacel) {
			// Cancel also reports RESULT_OK, the same code that finishWithResult sets.
			setResult(RESULT_OK);
			onBackPressed();
			hideKeyboard(v);
		} else if (id == R.id.btnBack)
			onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit animation is chosen after super.onBackPressed: it slides right when the
		// school-picker flag is set, and otherwise slides down to match the bottom slide-in that
		// LoginDialogListener uses.
		boolean isFromSelectSchoolActivity = getIntent().getBooleanExtra("isFromSelectSchoolActivity", false);
		if (isFromSelectSchoolActivity)
			overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		else
			overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}
}
