/*
 * Micro-video screen hosting a TittleVideoFragment, with a back button that closes it and an edit
 * button shown only on page 2. Toggling edit switches the button label and turns off paging in the
 * fragment while editing. The fragment is removed in onDestroy, and finish adds a slide-out
 * transition.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.R;
import com.elnoren.core.AppGlobal;
import com.gartetor.helper.Logger;

public class TittleVideoActivity extends AppGlobal implements View.OnClickListener, PageSelectListener {

	private static final String TAG = TittleVideoActivity.class.getSimpleName();

	private TextView titleView;
	private Button editButton;
	private TittleVideoFragment videoFragment;
	private boolean editMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tittlevideo_activity);

		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("微视频");

		Button backButton = (Button) findViewById(R.id.btnBack);
		backButton.setText("首页");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		editButton = (Button) findViewById(R.id.btnEdit);
		editButton.setOnClickListener(this);

		// Kept so that onClick and onDestroy can reach the fragment.
		videoFragment = TittleVideoFragment.attachTo(getSupportFragmentManager(), R.id.fragmentContainer);

		Logger.info(TAG, "onCreate");
	}

	@Override
	protected void onDestroy() {
		if (videoFragment != null) {
			// commitAllowingStateLoss is used because the state may already be saved by now, and a
			// plain commit would throw.
			getSupportFragmentManager().beginTransaction().remove(videoFragment).commitAllowingStateLoss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btnBack) {
			finish();
		} else if (id == R.id.btnEdit) {
			// Each click flips the mode. While editing, the label reads done and the list loads
			// no further page.
			editMode = !editMode;
			if(editMode){
				editButton.setText(R.string.done);
			} else {
				editButton.setText(R.string.edit);
			}
			videoFragment.setPagingEnabled(!editMode);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		// Exits through finish, including the back button, use this transition.
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onPageSelected(int position) {
		// Leaving page 2 hides the edit button but keeps editMode and paging as they were, so
		// returning to page 2 shows the same label.
		boolean isCollection = (position == 2);
		editButton.setVisibility(isCollection ? View.VISIBLE : View.GONE);
	}

	
	
}
