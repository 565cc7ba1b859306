/*
 * Supplies the shared search screen for channel-specific subclasses: a search box with clear,
 * speech and search buttons above a container holding a ChannelFragment for the channel taken from
 * the intent. A search comes from the button, the search layout or an editor action. It is
 * rejected when empty, forwarded to the current fragment if that fragment is a SearchableFragment,
 * and ends in doSearch, which fills the box and hides the keyboard. finishWithResult returns the
 * box text to the caller together with a finish flag.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.AppGlobal;
import com.gartetor.scholarship.ScholarshipConfig;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.ui.SpeechActivity;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.Logger;
import com.gartetor.helper.StringUtils;
import com.gartetor.helper.ToastUtil;

public abstract class SearchBaseActivity extends AppGlobal implements
		View.OnClickListener, TextView.OnEditorActionListener, SearchInputListener {

	/**
	 * Fixed at class initialisation from the first six entries of ScholarshipConfig.channels, so
	 * that array needs at least six elements.
	 */
	public static final int CHANNEL_FIRST = ScholarshipConfig.channels[0];
	public static final int CHANNEL_SECOND = ScholarshipConfig.channels[1];
	public static final int CHANNEL_THIRD = ScholarshipConfig.channels[2];
	public static final int CHANNEL_FOURTH = ScholarshipConfig.channels[3];
	public static final int CHANNEL_FIFTH = ScholarshipConfig.channels[4];
	public static final int CHANNEL_SIXTH = ScholarshipConfig.channels[5];

	protected int channel;
	protected Fragment currentFragment;
	protected EditText searchEdit;
	private ImageView deleteButton;
	private ImageView searchButton;
	private ImageView speakButton;
	private LinearLayout searchLayout;

	/**
	 * Holds the last submitted or spoken keyword; onResume writes it back into the box.
	 */
	private String keyword;

	private final static String logTag = SearchBaseActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.search_channel);

		initViews();

		searchEdit.setOnEditorActionListener(this);
		searchEdit.setOnClickListener(this);
		speakButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		// Read after the views exist but before createFragment, which builds the fragment from
		// this value; it defaults to CHANNEL_FIRST when the extra is absent.
		channel = getIntent().getIntExtra("channel", CHANNEL_FIRST);
		searchEdit.setHint(getSearchHint());
		
		Fragment fragment = createFragment();
        switchFragment(fragment);
	}
	
	protected abstract String getSearchHint();
	
	@Override
	public void doSearch(String keyword) {
		searchEdit.setText(keyword);
		hideKeyboard();
	}
	
	private Fragment createFragment() {
		return ChannelFragment.newInstance(channel);
	}
	
	/**
	 * Removes the previous fragment and adds the new one in two separate commits. currentFragment
	 * changes at once, before either queued commit runs.
	 */
	protected void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        if (currentFragment != null) {
            fm.beginTransaction().remove(currentFragment).commit();
        }
        currentFragment = fragment;
        fm.beginTransaction().add(IdRes.fragmentContainer, currentFragment).commit();
    }

	private void initViews() {
		speakButton = (ImageView) findViewById(IdRes.ivSpeak);
		searchEdit = (EditText) findViewById(IdRes.etSearch);
		deleteButton = (ImageView) findViewById(IdRes.ivDelete);
		searchButton = (ImageView) findViewById(IdRes.ivSearch);
		searchLayout = (LinearLayout) findViewById(IdRes.llSearch);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == IdRes.ivSearch) {
			submitSearch();

		} else if (vId == IdRes.ivDelete) {
			searchEdit.setText("");

		} else if (vId == IdRes.ivSpeak) {
			Intent intent = new Intent(this, SpeechActivity.class);
			this.startActivityForResult(intent, 100);

		} else if (vId == IdRes.llSearch) {
			submitSearch();
		} else if (vId == IdRes.etSearch) {
			Logger.debug(logTag, "onClick etSearch");
			// Tapping the box brings back a fresh ChannelFragment only when a subclass has swapped
			// in some other fragment.
			if (!(currentFragment instanceof ChannelFragment)) {
				switchFragment(createFragment());
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT
				|| (event != null && event.getAction() == KeyEvent.ACTION_UP && event
						.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			submitSearch();
		}
		// Every editor action is reported as handled, including those that do not submit.
		return true;
	}

	private void submitSearch() {
		String keyword = searchEdit.getText().toString();
		// Only an empty box shows the prompt and stops here; a box holding just spaces still
		// searches.
		if (keyword == null || keyword.equals("")) {
			ToastUtil.showToast(this, "请输入搜索内容");
			return;
		}

		this.keyword = keyword;
		if (currentFragment != null && currentFragment instanceof SearchableFragment) {
			((SearchableFragment) currentFragment).onSearch(keyword);
		}
		doSearch(keyword);
	}

	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
					0);
		}
	}
	
	/**
	 * Passes the path to the started screen under searchPath, then closes this one with isFinish
	 * true.
	 */
	protected void startWithPath(Intent intent, String resPath) {
		intent.putExtra("searchPath", resPath);
		startActivity(intent);
		finishWithResult(true);
	}

	@Override
	protected void onPause() {
		super.onPause();

		ActionLogger.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		ActionLogger.initStatistics(this);
		// The intent's keyword is applied first and the stored keyword second, so after a search
		// or a speech result the stored one wins.
		String keyWord = getIntent().getStringExtra("searchKeyWord");
		if (!StringUtils.isBlank(keyWord)) {
			searchEdit.setText(keyWord);
		}
		if (!StringUtils.isBlank(keyword) && searchEdit != null) {
			searchEdit.setText(keyword);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code used to start SpeechActivity, and the recognised text comes back
		// under result.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			keyword = data.getStringExtra("result");
			searchEdit.setText(keyword);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(ResAnim.hold, ResAnim.alpha_out);
	}

	/**
	 * Returns the box's current text under searchKeyWord and the flag under isFinish, which
	 * SearchVideoActivity's onActivityResult checks, then finishes with the transition set in
	 * finish.
	 */
	public void finishWithResult(boolean resultType) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("searchKeyWord", searchEdit.getText().toString());
		resultIntent.putExtra("isFinish", resultType);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
