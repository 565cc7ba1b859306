/*
 * Shows the logged-in account's name, school, phone and email from UserPrefs, read-only by
 * default. Edit, cancel and back switch an `editing` mode that enables only the fields UserPrefs
 * marks as editable. Submit validates the fields and leaves edit mode. It runs SubmitResultTask
 * with an EmailModifyTask listener only when some value differs from the stored one. Logout stores
 * guest credentials and the logged-out mode, syncs web apps, unregisters the push client and
 * closes. fillInfo reloads and disables every field on each resume and before each button toggle,
 * so unsaved edits are dropped.
 */
package com.gartetor.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.R;
import com.elnoren.core.BaseActivity;
import com.elnoren.core.util.StringUtil;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.Logger;
import com.gartetor.helper.ToastUtil;
import com.gartetor.logic.PushMessageHandler;
import com.gartetor.logic.SubmitResultTask;
import com.gartetor.school.LoginManager;
import com.gartetor.school.UserPrefs;

public class LoginInfoActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
	protected static final String TAG = LoginInfoActivity.class.getSimpleName();

	private ScrollView scrollView;
	private TextView titleView, accountView;
	private ImageView doneButton;
	private Button cancelButton, editButton, submitButton, logoutButton;
	private EditText nameEdit, emailEdit, phoneEdit, schoolEdit;
	
	private GestureDetector gestureDetector;
	
	/**
	 * False means view mode; onBackPressed, toggleEditMode and the button handlers branch on it.
	 */
	private boolean editing = false;
	
	InputMethodManager inputMethodManager;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setupContentView();
		initViews();
		initGestureDetector();
	}
	
	protected void setupContentView() {
		// initViews runs right after this and needs every id it looks up to exist in the layout
		// set here.
		setContentView(R.layout.setting_bind_info);
	}

	@Override
	protected void onResume() {
		super.onResume();
		fillInfo();
	}
	
	private void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new LoginInfoTask(this, this));
	}
	
	@Override
	public void onBackPressed() {
		// Back in edit mode discards the edits by reloading stored values and returns to view mode
		// instead of closing.
		if (editing) {
			fillInfo();
			toggleEditMode();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every close, including done and logout, uses the slide-out-bottom animation.
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	final void fillInfo() {
		accountView.setText(UserPrefs.getUsername(this));
		// The phone is stored as a number; a value of 0 or below shows an empty field instead of a
		// number.
		if (UserPrefs.getPhone(this) > 0) {
			phoneEdit.setText("" + UserPrefs.getPhone(this));
		} else {
			phoneEdit.setText("");
		}
		phoneEdit.setEnabled(false);
		nameEdit.setText(UserPrefs.getName(this));
		nameEdit.setEnabled(false);
		schoolEdit.setText(UserPrefs.getSchool(this));
		schoolEdit.setEnabled(false);
		emailEdit.setText(UserPrefs.getEmail(this));
		emailEdit.setEnabled(false);
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(R.string.login_account);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		accountView = (TextView) findViewById(R.id.tvAccount);
		doneButton = (ImageView) findViewById(R.id.btnDone);
		doneButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btnLeft);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(this);
		editButton = (Button) findViewById(R.id.btnEdit);
		editButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(this);
		logoutButton = (Button) findViewById(R.id.btnLogout);
		logoutButton.setOnClickListener(this);
		
		LinearLayout nameInfo = (LinearLayout) findViewById(R.id.infoName);
		// All four rows share the child ids labelInfo and editInfo, so each lookup is scoped to
		// its row view.
		TextView nameLabel = (TextView) nameInfo.findViewById(R.id.labelInfo);
		nameLabel.setText(R.string.name_label);
		nameEdit = (EditText) nameInfo.findViewById(R.id.editInfo);
		nameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		
		View schoolInfo = findViewById(R.id.infoSchool);
		schoolEdit = (EditText) schoolInfo.findViewById(R.id.editInfo);
		TextView schoolLabel = (TextView) schoolInfo.findViewById(R.id.labelInfo);
		schoolLabel.setText(R.string.school_label);
		schoolEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		
		View phoneInfo = findViewById(R.id.infoPhone);
		phoneEdit = (EditText) phoneInfo.findViewById(R.id.editInfo);
		TextView phoneLabel = (TextView) phoneInfo.findViewById(R.id.labelInfo);
		phoneLabel.setText(R.string.phone_label);
		phoneEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		
		View emailInfo = findViewById(R.id.infoEmail);
		emailEdit = (EditText) emailInfo.findViewById(R.id.editInfo);
		TextView emailLabel = (TextView) emailInfo.findViewById(R.id.labelInfo);
		emailLabel.setText(R.string.email_label);
		// Only the last field ends with DONE and has the editor listener, so only it can submit
		// from the keyboard.
		emailEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emailEdit.setOnEditorActionListener(this);
	}
	
	private void toggleEditMode() {
		// Fetched lazily on the first toggle.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		if (!editing) {
			editing = true;
			titleView.setText(R.string.edit_account);
			editButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.GONE);
			
			// Each editable field requests focus in turn, so focus ends on the last editable one
			// in this order: name if editable, otherwise school, then phone, then email.
			setFieldEditable(emailEdit, UserPrefs.isEmailEditable(context));
			setFieldEditable(phoneEdit, UserPrefs.isPhoneEditable(context));
			setFieldEditable(schoolEdit, UserPrefs.isSchoolEditable(context));
			setFieldEditable(nameEdit, UserPrefs.isNameEditable(context));
			// Posted to the scroll view's queue, so the keyboard change runs after this toggle has
			// returned.
			scrollView.post(new ShowSoftInputRunnable(this));
		} else {
			editing = false;
			titleView.setText(R.string.login_account);
			editButton.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			logoutButton.setVisibility(View.VISIBLE);
			
			phoneEdit.setEnabled(false);
			nameEdit.setEnabled(false);
			schoolEdit.setEnabled(false);
			emailEdit.setEnabled(false);
			scrollView.post(new HideSoftInputRunnable(this));
		}
	}
	
	private void setFieldEditable(View field, boolean editable) {
		field.setEnabled(editable);
		if (editable) {
			field.requestFocus();
		}
	}
	
	private void submitInfo() {
		String name = nameEdit.getText().toString();
		String number = phoneEdit.getText().toString();
		String school = schoolEdit.getText().toString();
		String email = emailEdit.getText().toString();
		String hint = null;
		// Later checks overwrite hint, so the toast names the last failing check: with every field
		// empty the school message wins over phone, name and email.
		if (email.equals("")) {
			hint = "邮箱不能为空";
		} else if (!isValidEmail(email)) {
			hint = "邮箱格式不合法";
		}
		if (name.equals("")) {
			hint = "姓名不能为空";
		}
		if (number.equals("")) {
			hint = "电话不能为空";
		}
		if (school.equals("")) {
			hint = "院系不能为空";
		}
		if (hint != null) {
			ToastUtil.showToast(context, hint);
		} else {
			// The screen goes back to view mode before the submit task starts, whatever the task's
			// outcome.
			toggleEditMode();
			// The phone is compared as text against the stored number, so "0138…" differs from a
			// stored 138… and is submitted.
			if (!UserPrefs.getName(context).equals(name) || !String.valueOf(UserPrefs.getPhone(context)).equals(number) ||
					!UserPrefs.getSchool(context).equals(school) || !UserPrefs.getEmail(context).equals(email)) {
				SubmitResultTask submitTask = new SubmitResultTask();
				// The listener takes school, name, email, number, a different order from the task
				// arguments below.
				submitTask.setListener(new EmailModifyTask(this, school, name, email, number));
				// Task arguments are name, number, school, email in that order.
				submitTask.execute(new String[]{ name, number, school, email });
				Logger.log(TAG, "name:" + name + ", " + number + ", " + school);
			}
		}
	}
	
	private boolean isValidEmail(String email) {
		// Only non-empty with an '@' is required; "a@" passes.
		return (!StringUtil.isEmpty(email) && email.contains("@"));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// View does not override equals, so these compare identity with the stored buttons.
		if (v.equals(doneButton)) {
			finish();
		} else if (v.equals(cancelButton) || v.equals(editButton)) {
			// Edit and cancel both reload stored values before toggling, so edit mode always
			// starts from the saved data and cancel drops changes.
			fillInfo();
			toggleEditMode();
		} else if (v.equals(submitButton)) {
			submitInfo();
		} else if (v.equals(logoutButton)) {
			// Credentials and mode are saved before syncWebApps, so the sync reads the guest
			// account and the stored school id.
			UserPrefs.saveCredentials(context, "guest", "", -1L, "");
			UserPrefs.saveMode(context, UserPrefs.MODE_LOGGED_OUT);
			LoginManager.getInstance().syncWebApps(UserPrefs.getSchoolId(context), UserPrefs.getUsername(context), context);
			PushMessageHandler xiaoyouHandler = new PushMessageHandler();
			xiaoyouHandler.unregisterClient(getApplicationContext());
			finish();
			
			ActionLogger.userLogout(this);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Other editor actions return false and keep their default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			submitInfo();
			handled = true;
		}
		return handled;
	}

}
