/*
 * Hosts RssDownloadFragment in the content container and routes every touch through a gesture
 * detector that can swallow it. finish adds a slide-out animation.
 */
package com.gartetor.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.app.R;
import com.elnoren.core.BaseFragmentActivity;

public class RssDownloadActivity extends BaseFragmentActivity {

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(android.R.id.content);
		// After recreation the fragment manager has already restored the fragment, so adding is
		// skipped and no duplicate appears.
		if (fragment == null) {
			fragment = new RssDownloadFragment();
			fm.beginTransaction().add(android.R.id.content, fragment).commit();
		}
		initGestureDetector();
	}

	private void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new RssDownloadTask(this,
				this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A gesture the detector consumes is not dispatched further, unlike the other settings
		// screens. The detector is never null here because onCreate sets it.
		if (gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}

}
