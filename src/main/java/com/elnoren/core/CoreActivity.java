/*
 * Base of every screen. onStart and onStop feed ActivityMonitor's count of started screens, and
 * onResume applies the saved brightness to this window. Subclasses that override these methods
 * must call super, or the count and the brightness go wrong.
 */
package com.elnoren.core;

import android.view.View;
import android.view.WindowManager;

import com.elnoren.core.activity.ActivityMonitor;
import com.elnoren.core.util.ActionConstants;

import roboguice.activity.RoboFragmentActivity;

/**
 * Base of every screen: a RoboGuice fragment activity that reports its start and stop to the
 * ActivityMonitor and shows the brightness saved in the settings.
 */
public class CoreActivity extends RoboFragmentActivity {

	@Override
	protected void onStart() {
		super.onStart();
		ActivityMonitor.onActivityStarted(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		float brightness = ActionConstants.getBrightnessSetting(this);
		// -1 means nothing is saved, so the window keeps the system brightness.
		if (brightness != -1) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Maps a saved 0..1 onto 0.039215688..1, so a saved 0 still gives a positive value;
			// 0.5 gives 0.5 × 0.039215688 + 0.5 ≈ 0.52.
			lp.screenBrightness = (1.0f - brightness) * 0.039215688f + brightness;
			getWindow().setAttributes(lp);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityMonitor.onActivityStopped(getApplicationContext());
	}

	/**
	 * Shorthand of findViewById.
	 */
	protected View view(int id) {
		return findViewById(id);
	}
}
